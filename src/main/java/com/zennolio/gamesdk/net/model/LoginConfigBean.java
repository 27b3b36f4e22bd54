/*
 * Wraps login configuration fields; only the float button's red_tip is held here.
 */
package com.zennolio.gamesdk.net.model;

public class LoginConfigBean {

    public static class DataBean {

        // 1 shows the float button's red dot.
        private int red_tip;

        public int getRed_tip() {
            return red_tip;
        }

        public void setRed_tip(int red_tip) {
            this.red_tip = red_tip;
        }
    }
}
