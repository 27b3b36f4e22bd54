/*
 * Configurable confirm dialog. The caller stores title, content, listeners and flags with
 * setConfig, and initView later copies them onto the views. setConfig must therefore run before
 * the view is created, or initView finds the fields still null or false. Button visibility depends
 * only on the two flags.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 公共弹窗：标题、内容，左按钮"取消"、右按钮"确定"。
 */
public class XxCommomDialog extends BaseDialogFragment {

    private String title;
    private String content;
    private boolean isLogin;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private boolean isShowBt;

    /**
     * isLogin true hides the left button; isShowBt false hides both.
     */
    public void setConfig(String title, String content, boolean isLogin, View.OnClickListener left,
                          View.OnClickListener right, boolean isShowBt) {
        this.title = title;
        this.content = content;
        this.isLogin = isLogin;
        this.leftListener = left;
        this.rightListener = right;
        this.isShowBt = isShowBt;
    }

    @Override
    public void initView(View view) {
        TextView xinxin_tv_title = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_title"));
        TextView xinxin_tv_content = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_content"));
        Button xinxin_btn_left = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_left"));
        Button xinxin_btn_right = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_right"));

        xinxin_tv_title.setText(title);
        xinxin_tv_content.setText(content);
        // Null listeners are allowed, and the tests pass null; the buttons then have no click
        // handler of their own.
        xinxin_btn_left.setOnClickListener(leftListener);
        xinxin_btn_right.setOnClickListener(rightListener);
        // GONE rather than INVISIBLE means a hidden button takes no space in the row. For example,
        // isShowBt true and isLogin true leaves only the right button.
        xinxin_btn_left.setVisibility(isShowBt && !isLogin ? View.VISIBLE : View.GONE);
        xinxin_btn_right.setVisibility(isShowBt ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_common";
    }
}
