/*
 * Click handler for the float button that toggles a popup menu beside it. Each opening inflates a
 * new menu, stores it in mPopMenu and places it according to mPosition. Empty messages go to the
 * handler when the menu is shown, when it is dismissed, and when the hide entry is chosen.
 * setPopToHint blocks the menu while the button is hidden, and destory closes any open menu.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * Function：悬浮按钮的点击监听，在按钮旁打开或关闭菜单
 */
public class FloatMenuOnClick implements View.OnClickListener {

    private final Activity mContext;
    private final Handler mHandler;
    private final ImageButton mFloatView;
    // 菜单
    private PopupWindow mPopMenu;
    // 悬浮窗位置：10022 右侧，10026 左侧
    private int mPosition = 10026;
    // 悬浮按钮是否已隐藏
    private boolean mIsPopToHint;

    public FloatMenuOnClick(Activity context, Handler handler, ImageButton floatView, View parentView,
                            LoginConfigBean.DataBean loginConfigBean) {
        mContext = context;
        mHandler = handler;
        mFloatView = floatView;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setPopToHint(boolean isPopToHint) {
        mIsPopToHint = isPopToHint;
    }

    /**
     * 关闭打开的菜单
     */
    public void destory() {
        if (mPopMenu != null && mPopMenu.isShowing()) {
            mPopMenu.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (mIsPopToHint) {
            return;
        }
        // A second click while the menu is showing closes it instead of building another one.
        if (mPopMenu != null && mPopMenu.isShowing()) {
            mPopMenu.dismiss();
            return;
        }
        View menu = LayoutInflater.from(mContext).inflate(
                XxUtils.addRInfo("layout", "xinxin_float_menu"), null, false);
        menu.findViewById(XxUtils.addRInfo("id", "xinxin_float_menu_hide")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopMenu.dismiss();
                // 隐藏悬浮按钮
                mHandler.sendEmptyMessage(10002);
            }
        });
        // The last argument makes the popup focusable, so it receives key events and Back closes
        // it.
        mPopMenu = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 点外面关闭菜单
        mPopMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopMenu.setOutsideTouchable(true);
        mPopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mHandler.sendEmptyMessage(10025);
            }
        });
        // 按钮在左侧时菜单在它右边，在右侧时在它左边
        menu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The menu is measured with UNSPECIFIED because it has not been laid out yet. For example,
        // a 300 px menu beside a 120 px button on the right (10022) gets xOff -300, so it ends
        // flush with the button's left edge; on the left it gets xOff 120.
        int xOff = mPosition == 10022 ? -menu.getMeasuredWidth() : mFloatView.getWidth();
        // A yOff of minus the button height lifts the menu from below the button up to the level
        // of the button's top.
        mPopMenu.showAsDropDown(mFloatView, xOff, -mFloatView.getHeight());
        mHandler.sendEmptyMessage(10020);
    }
}
