/*
 * Dialog for binding a phone number. initView wires the close icon and the bind button, and the
 * bind button passes the trimmed field text to bindPhone. bindPhone refuses empty input locally;
 * otherwise it hands the number to the account server, always toasts the callback's message, and
 * closes the dialog only on success. The layout named by getLayoutId, which subclasses override,
 * must contain every id that initView looks up.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennolio.gamesdk.net.AccountServer;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 绑定手机：号码发给账号服务器，提示它的回答，成功后关闭。
 */
public class XxBindingPhoneDialog extends BaseDialogFragment {

    private EditText xinxin_et_phone;

    @Override
    public void initView(View view) {
        ImageView xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_et_phone = view.findViewById(XxUtils.addRInfo("id", "xinxin_et_phone"));
        Button xinxin_btn_bind = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind"));

        xinxin_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        xinxin_btn_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the text is trimmed, a field of only spaces counts as empty, and
                // surrounding spaces never reach the server.
                bindPhone(xinxin_et_phone.getText().toString().trim());
            }
        });
        addViewInflateFinishReport(view, "bind_phone_show");
    }

    private void bindPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(mContext, "请输入手机号");
            return;
        }
        AccountServer.getDefault().bindPhone(phone, new AccountServer.BindCallback() {
            @Override
            public void onResult(boolean success, String message) {
                ToastUtils.toastShow(mContext, message);
                // Only a successful result closes the dialog; on failure it stays open so the user
                // can correct the number and try again.
                if (success) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_binding_phone";
    }
}
