/*
 * A gift code dialog that shows a code and copies it to the clipboard. The code comes from the
 * constructor or from saved state. For the "ui_maoxian" and "ui_mori" flavors it is read from the
 * arguments together with the gift name and usage text. Layout and view lookups depend on the
 * flavor.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

public class GetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView xinxin_iv_close_dia;

    /**
     * Restored in onCreate before initView runs, so the text view gets the saved value.
     */
    private String code;

    private TextView xinxin_tv_giftcode;
    private Button xinxin_getgiftcode_copy;
    private TextView xinxin_giftname_detail;
    private TextView tv_gift_text;
    private String gift_name = "";
    private String usage = "";


    /**
     * Passes the code directly instead of through arguments.
     */
    public GetGiftCodeDialog(String code) {
        this.code = code;
    }

    /**
     * Android uses this to re-create the dialog with its activity; the code comes back from the
     * saved state.
     */
    public GetGiftCodeDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated dialog has saved state, and this overrides whatever the constructor
        // set.
        if (savedInstanceState != null) {
            code = savedInstanceState.getString("code");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("code", code);
    }

    @Override
    public void initView(View view) {
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_tv_giftcode = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_giftcode"));

        xinxin_getgiftcode_copy = view.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        xinxin_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("xinxin_getgiftcode_copy", "code=" + code);
                // Copies the current code under the label "kkk", shows a toast and then closes the
                // dialog.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("kkk", code));
                ToastUtils.toastShow(getActivity(), "复制成功！");
                dismiss();
            }
        });

        // Only these two flavors show the gift name and usage text. Their layouts contain those
        // views; the default layout is not assumed to.
        switch (XxBaseInfo.gFlavorName) {
            case "ui_maoxian":
            case "ui_mori":
                tv_gift_text = view.findViewById(XxUtils.addRInfo("id", "tv_gift_text"));

                xinxin_giftname_detail = view.findViewById(XxUtils.addRInfo("id", "xinxin_giftname_detail"));

                // When arguments exist, they replace code, gift_name and usage, so a key that is
                // missing sets the field to null.
                if (getArguments() != null) {
                    code = getArguments().getString("code");
                    gift_name = getArguments().getString("gift_name");
                    usage = getArguments().getString("usage");
                    xinxin_giftname_detail.setText(gift_name);
                    tv_gift_text.setText(usage);
                }

                break;

            default:
                break;
        }

        // Runs for every flavor, after any override from the arguments.
        xinxin_tv_giftcode.setText(code);
    }

    @Override
    public String getLayoutId() {
        // The names match the flavor cases in initView, so the views looked up there exist in the
        // chosen layout.
        switch (XxBaseInfo.gFlavorName) {
            case "ui_maoxian":
                return "mx_xinxin_dialog_getgift_code";
            case "ui_mori":
                return "mr_xinxin_dialog_getgift_code";
            default:
                return "xinxin_dialog_getgift_code";
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon uses this listener; the copy button has its own.
        dismiss();
    }
}
