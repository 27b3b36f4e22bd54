/*
 * Drags the float view with the finger and snaps it to the nearer side edge on release, using one
 * lazily created shared instance. setTwFloatViewOntouch must supply the activity, handler and view
 * before the first touch. Down saves the finger and window origins and returns false, so plain
 * taps still reach the click listener. Moves past the touch slop become a consumed drag, and up
 * after a drag snaps the view and tells the handler which side it is on. mScreenX and mScreenY
 * persist across gestures until onDestory resets them.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * Function：悬浮按钮的触摸监听，拖动悬浮窗并在松手时吸附到较近的左右边缘
 */
public class FloatViewOntouch implements View.OnTouchListener {

    private static FloatViewOntouch mInstance;

    private Activity mContext;
    private Handler mHandler;
    private XxFloatView mFloatView;

    // 悬浮窗左上角的位置
    private int mScreenX;
    public int mScreenY;

    // 按下时手指和悬浮窗的位置
    private float mDownRawX;
    private float mDownRawY;
    private int mDownScreenX;
    private int mDownScreenY;
    // 本次触摸是否是拖动
    private boolean mIsMove;
    // 悬浮按钮是否是小的状态
    private boolean mIsFloatSmall;
    // 选择框是否展开
    private boolean mIsPopShow;

    public static FloatViewOntouch getInstance() {
        // The instance is created on the first call only, so every caller shares one set of
        // position and state fields.
        if (mInstance == null) {
            mInstance = new FloatViewOntouch();
        }
        return mInstance;
    }

    public void setTwFloatViewOntouch(Activity context, Handler handler, XxFloatView floatView) {
        mContext = context;
        mHandler = handler;
        mFloatView = floatView;
    }

    public void setmScreenX(int screenX) {
        mScreenX = screenX;
    }

    public void setmScreenY(int screenY) {
        mScreenY = screenY;
    }

    public void setIsFloatSmall(boolean isFloatSmall) {
        mIsFloatSmall = isFloatSmall;
    }

    public void isStartTimer(boolean isStartTimer) {
        // Nothing in the touch handling depends on a restarted countdown.
    }

    public void setIsTimeGet(boolean isTimeGet) {
        // Nothing in the touch handling depends on the moment just before the shrink.
    }

    public void setIsPopShow(boolean isPopShow) {
        mIsPopShow = isPopShow;
    }

    /**
     * 清除选择框和拖动的状态；下次开启时悬浮窗从左上角开始
     */
    public void onDestory() {
        mIsPopShow = false;
        mIsMove = false;
        mScreenX = 0;
        mScreenY = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsMove = false;
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownScreenX = mScreenX;
                mDownScreenY = mScreenY;
                // 停止变小的倒计时
                mHandler.sendEmptyMessage(10023);
                if (mIsFloatSmall) {
                    // 恢复正常大小
                    mHandler.sendEmptyMessage(10021);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsPopShow) {
                    return false;
                }
                int dx = (int) (event.getRawX() - mDownRawX);
                int dy = (int) (event.getRawY() - mDownRawY);
                int slop = ViewConfiguration.get(mContext).getScaledTouchSlop();
                // Until the finger leaves the slop square the gesture may still be a tap. Once
                // mIsMove is set, even moving back inside the slop keeps dragging.
                if (!mIsMove && Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
                    return false;
                }
                mIsMove = true;
                // The position is rebuilt from the saved origin plus the total finger offset
                // rather than by adding each step, so rounding never accumulates.
                mScreenX = mDownScreenX + dx;
                mScreenY = mDownScreenY + dy;
                mFloatView.update(mScreenX, mScreenY, -1, -1);
                return true;
            case MotionEvent.ACTION_UP:
                if (!mIsMove) {
                    // 点击，交给点击监听
                    return false;
                }
                mIsMove = false;
                int screenWidth = XxUtils.getScreenWidth(mContext);
                int width = mFloatView.getContentView().getWidth();
                // Compares the view's centre with the screen's centre. For example, with screen
                // 1080 and width 120, mScreenX 500 gives 560 > 540 and snaps right to x 960;
                // mScreenX 400 gives 460 and snaps to 0.
                boolean toRight = mScreenX + width / 2 > screenWidth / 2;
                mScreenX = toRight ? screenWidth - width : 0;
                mFloatView.update(mScreenX, mScreenY, -1, -1);
                mHandler.sendEmptyMessage(toRight ? 10022 : 10026);
                return true;
            default:
                return false;
        }
    }
}
