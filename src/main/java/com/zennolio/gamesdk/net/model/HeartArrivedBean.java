/*
 * Holds an anti-addiction notice, a message plus optional button labels, in a nested info object
 * that the tips dialog reads.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * 防沉迷提示：DialogManager 把它放进弹窗参数里传递，所以必须可序列化。
 */
public class HeartArrivedBean implements Serializable {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * The nested class must be Serializable too, or serializing the outer bean fails on its info
     * field.
     */
    public static class InfoBean implements Serializable {

        private String[] sm_buttons;
        private String sm_message;

        public String[] getSm_buttons() {
            return sm_buttons;
        }

        public void setSm_buttons(String[] sm_buttons) {
            this.sm_buttons = sm_buttons;
        }

        public String getSm_message() {
            return sm_message;
        }

        public void setSm_message(String sm_message) {
            this.sm_message = sm_message;
        }
    }
}
