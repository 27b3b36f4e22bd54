/*
 * Anti-addiction notice built from a HeartArrivedBean that arrives serialized in the fragment
 * arguments. initView shows the bean's message and adds one button per entry. The dialog itself is
 * every button's click listener, so pressing any button closes it.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 防沉迷提示：显示 sm_message，每个 sm_buttons 一个按钮，点任一按钮关闭。
 */
public class XxPreventIndulgenceTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void initView(View view) {
        TextView xinxin_tv_tips_message = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_tips_message"));
        LinearLayout xinxin_ll_tips_buttons = view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_tips_buttons"));

        // The arguments must carry a HeartArrivedBean with non-null info under this key.
        HeartArrivedBean.InfoBean info = ((HeartArrivedBean) getArguments().getSerializable("HeartArrivedBean")).getInfo();
        xinxin_tv_tips_message.setText(info.getSm_message());
        // With no buttons the message alone shows, and Back closes the dialog.
        if (info.getSm_buttons() != null) {
            for (String text : info.getSm_buttons()) {
                Button button = new Button(mContext);
                button.setText(text);
                button.setOnClickListener(this);
                // Width 0 with weight 1 splits the row equally, so two buttons each take half the
                // width.
                xinxin_ll_tips_buttons.addView(button, new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_prevent_indulgence_tips";
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }
}
