/*
 * Bind-phone dialog with the same behaviour but a different layout, which must define the same
 * view ids.
 */
package com.zennolio.slg.dialog;

import com.zennolio.gamesdk.dialog.XxBindingPhoneDialog;

/**
 * 三国风格（ui_sanguo）的绑定手机弹窗：只换布局。
 */
public class XxBindingPhoneDialog_slg extends XxBindingPhoneDialog {

    @Override
    public String getLayoutId() {
        return "slg_xinxin_dialog_binding_phone";
    }
}
