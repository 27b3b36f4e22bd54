/*
 * Shows a draggable floating button over the host activity as a single shared PopupWindow, with a
 * red dot set from the login config. startFloatView stores the activity, inflates the layout and
 * picks the flavor's drawable, wires the FloatViewOntouch singleton and a FloatMenuOnClick to
 * mHandler, shows the popup, then starts a 100 ms timer that shrinks the button after 3 s.
 * mHandler takes message codes from those helpers to hide or show the layout, pause or restart the
 * countdown, record the left or right edge, and restore normal size. State is shared with the
 * touch singleton: small and popup-shown flags, and the mScreenY used when repositioning.
 * setConfig has to come before startFloatView, because only initView reads the config.
 */
package com.zennolio.gamesdk.floatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Function：悬浮按钮窗口显示类
 */

public class XxFloatView extends PopupWindow{
    //悬浮按钮
    private ImageButton mFloatView;
    //悬浮按钮的小红点
    private ImageView mFloatRedDot;
    //悬浮按钮的主视图
    private View mFloatLayout;
    //计数器
    private int mCnt;
    //实例化定时器
    private Timer mTimer;
    //上下文
    private Activity mContext;
    //悬浮按钮点击事件
    private FloatMenuOnClick mFloatViewOnClick;
    //选择框是否显示了
    private boolean mIsPopMenuShow;
    //悬浮栏是否是小的状态
    private boolean mIsFloatViewSmall;
    //视图
    private View mParentView;
    //本类的实例
    private static XxFloatView mInstance;
    //第一次开启timer时不通知触摸监听
    private boolean mIsFirLogin = true;
    //悬浮按钮背景的drawableId
    private String drawableId;
    /**
     * Resource name of the small, edge-docked drawable, set when the timer shrinks the button;
     * drawableId plays the same part when message 10021 restores normal size.
     */
    private String drawableIdSmall;

    //配置信息
    private LoginConfigBean.DataBean loginConfigBean;

    // 悬浮窗位置常量
    private final int POSITIONLEFT = 10026;
    /**
     * Both position constants also serve as Handler message codes and as the values passed to
     * FloatMenuOnClick.setPosition.
     */
    private final int POSITIONRIGHT = 10022;
    // 当前悬浮窗位置（左侧或者右侧）
    private int mPosition = POSITIONLEFT;
    // 当前悬浮窗是否是在右侧靠边 true -- 是 ； false -- 否
    private boolean isPopInRight = false;

    /**
     * 构造函数
     */
    public XxFloatView(){


    }

    /**
     * 获取本类实例的静态方法
     */
    public static XxFloatView getInstance(){
        // Created lazily on first call; every later call returns the same object, so fields such
        // as mIsFirLogin and the position carry over between startFloatView calls.
        if(mInstance == null){
            mInstance = new XxFloatView();
        }
        return mInstance;
    }

    /**
     * Function:开启悬浮视图
     * Parameters
     * Param:mContext 上下文
     */
    public void startFloatView(final Activity context){
        // Stored first because initView inflates, loads resources and finds the decor child
        // through this activity.
        this.mContext = context;
        initView();
        //开启倒计时
        startTimer();
    }

    /**
     * 设置config
     * @param bean
     */
    public void setConfig(LoginConfigBean.DataBean bean){
        // Only read inside initView, so a bean set after startFloatView changes neither the red
        // dot nor the click handler until the view is started again.
        this.loginConfigBean = bean;
    }

    /**
     * Function:初始化视图以及点击事件
     */
    private void initView(){
        // Layout, view and drawable IDs all come from XxUtils.addRInfo given a resource type and a
        // name.
        mFloatLayout = LayoutInflater.from(mContext).inflate(
                XxUtils.addRInfo("layout", "xinxin_service_floatwindow"), null, false);
        //绑定视图
        mFloatView = mFloatLayout.findViewById(XxUtils.addRInfo("id" , "img_floatwindows"));
        //绑定视图
        mFloatRedDot = mFloatLayout.findViewById(XxUtils.addRInfo("id" , "xinxin_red_dot_float"));

        //获取项目渠道标记
        Resources resources = mContext.getResources();
        Drawable drawable;
        // The flavor name picks the normal-size button image; any flavor not listed falls through
        // to the default drawable.
        switch (XxBaseInfo.gFlavorName){
            case "ui_sanguo":
                drawable = resources.getDrawable(XxUtils.addRInfo("drawable", "slg_xinxin_toolbar_normalbtn"));
                break;
            case "ui_maoxian":
                drawable = resources.getDrawable(XxUtils.addRInfo("drawable", "mx_xinxin_toolbar_normalbtn"));
                break;
            case "ui_mori":
                drawable = resources.getDrawable(XxUtils.addRInfo("drawable", "mr_xinxin_toolbar_normalbtn"));
                break;
            default:
                drawable = resources.getDrawable(XxUtils.addRInfo("drawable", "xinxin_toolbar_normalbtn"));
                break;
        }
        mFloatView.setBackground(drawable);
        //获取视图
        mParentView = ((ViewGroup)mContext.getWindow().getDecorView()).getChildAt(0);
        //设置点击事件
        mFloatViewOnClick = new FloatMenuOnClick(mContext,mHandler, mFloatView, mParentView, loginConfigBean);
        //设置悬浮按钮的触摸监听
        FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
        //悬浮按钮的触摸监听
        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());
        //悬浮按钮的点击时间监听
        mFloatView.setOnClickListener(mFloatViewOnClick);
        //设置悬浮按钮宽度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置悬浮按钮高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置主视图
        setContentView(mFloatLayout);
        //初始化悬浮按钮
        showPop();

        // The dot shows only when a config is present and red_tip is exactly 1; a missing config
        // or any other value hides it.
        if(loginConfigBean != null){
            if(loginConfigBean.getRed_tip()==1){
                mFloatRedDot.setVisibility(View.VISIBLE);
            }else{
                mFloatRedDot.setVisibility(View.GONE);
            }
        }else{
            mFloatRedDot.setVisibility(View.GONE);
        }

    }
    /**
     * 显示悬浮按钮
     */
    public void showPop() {
        // Does nothing while the popup is already showing or before initView has found a parent
        // view, so repeated calls never add a second window.
        if (mParentView != null && !isShowing()) {
            // The position mode is re-read into the global on every show, under the key
            // XINXIN_FLOATVIEW.
            XxBaseInfo.gFloatViewPosition = XXHttpUtils.getIntFromMateData(mContext, "XINXIN_FLOATVIEW");
            // x and y start at 0, so any mode other than 2 leaves them there.
            int x = 0;
            int y = 0;
            // Value 2 places the button at the right edge at half the screen height. It also syncs
            // the touch listener's stored coordinates, the right-side flag and the click handler's
            // position so that later drags, updates and the menu start there.
            if(XxBaseInfo.gFloatViewPosition == 2){
                x = XxUtils.getScreenWidth(mContext);
                y = XxUtils.getScreenHeight(mContext)/2;
                isPopInRight = true;
                mPosition = POSITIONRIGHT;
                mFloatViewOnClick.setPosition(POSITIONRIGHT);

                FloatViewOntouch.getInstance().setmScreenX(XxUtils.getScreenWidth(mContext));
                FloatViewOntouch.getInstance().setmScreenY(XxUtils.getScreenHeight(mContext)/2);
            }
            // On API 24 and up, with a mode other than 1, TOP|LEFT places the popup at exactly (x,
            // y): mode 2 gives the right edge at mid height, other modes the top-left corner.
            // Older APIs or mode 1 use plain LEFT with the computed x and y 0, which the existing
            // note describes as left middle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && XxBaseInfo.gFloatViewPosition != 1) {
                showAtLocation(mParentView, Gravity.TOP|Gravity.LEFT, x, y);
            }else{
                //设置悬浮按钮的位置以及大小(左边中部)
                showAtLocation(mParentView, Gravity.LEFT, x, 0);
            }
        }
    }
    /**
     * 开启定时器
     */
    @SuppressLint("NewApi")
    private void startTimer() {
        // Each start clears the touch listener's small flag, resets the tick count and cancels the
        // previous timer, so only one countdown runs from the latest call.
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        //计数器置零
        mCnt = 0;
        //判断timer是否实例化
        if (mTimer != null) {
            //停止timer
            mTimer.cancel();
        }
        // The first start after creation skips notifying the touch listener; each later start
        // calls isStartTimer(true).
        if(!mIsFirLogin){
            FloatViewOntouch.getInstance().isStartTimer(true);
        }else{
            //第一次登录不计时
            mIsFirLogin = false;
        }
        //实例化timer
        mTimer = new Timer();
        // The task cancels through this local copy, so it stops the timer that scheduled it,
        // whatever mTimer refers to by then.
        final Timer timer = mTimer;
        //执行task
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //计数器累加
                mCnt++;

                // At tick 28, about 2.8 s, the touch listener is flagged as time-reached and
                // small, 200 ms before the shrink itself; tick 30 clears the time flag again.
                if(mCnt ==28){
                    FloatViewOntouch.getInstance().setIsTimeGet(true);
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                // At 3 s (30 ticks of 100 ms) the button shrinks and this timer stops. A timer
                // that startTimer has created meanwhile keeps running.
                if (mCnt >= 30) { // 3s
                    FloatViewOntouch.getInstance().setIsTimeGet(false);
                    //切换到UI线程刷新
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            //获取项目渠道标记
                            Resources resources = mContext.getResources();
                            Drawable drawable;
                            // The same flavor switch as in initView, but choosing the "_left"
                            // small variant and remembering its name in drawableIdSmall.
                            switch (XxBaseInfo.gFlavorName){
                                case "ui_sanguo":
                                    drawableIdSmall = "slg_xinxin_toolbar_normalbtn_left";
                                    drawable = resources.getDrawable(XxUtils.addRInfo("drawable", drawableIdSmall));
                                    break;
                                case "ui_maoxian":
                                    drawableIdSmall = "mx_xinxin_toolbar_normalbtn_left";
                                    drawable = resources.getDrawable(XxUtils.addRInfo("drawable", drawableIdSmall));
                                    break;
                                case "ui_mori":
                                    drawableIdSmall = "mr_xinxin_toolbar_normalbtn_left";
                                    drawable = resources.getDrawable(XxUtils.addRInfo("drawable", drawableIdSmall));
                                    break;
                                default:
                                    drawableIdSmall = "xinxin_toolbar_normalbtn_left";
                                    drawable = resources.getDrawable(XxUtils.addRInfo("drawable", drawableIdSmall));
                                    break;
                            }

                            // Marking the button small makes message 10017 skip restarting the
                            // timer, since there is nothing left to shrink.
                            mFloatView.setBackground(drawable);
                            mIsFloatViewSmall = true;
                            Drawable drawableRedDot = resources.getDrawable(XxUtils.addRInfo("drawable", "xinxin_red_dot_small"));
                            mFloatRedDot.setImageDrawable(drawableRedDot);

                            // 在悬浮窗处于右侧时需要调整窗口位置
                            if(isPopInRight){

                                // Measured with UNSPECIFIED specs to get the new content width
                                // before layout. Multiplying before dividing keeps integer
                                // precision: with a 162 px width on a 1080 px screen, xPos = 1080
                                // - 162*80/162 = 1000, leaving 80 px visible and the rest past the
                                // right edge. The -1 sizes keep the current width and height.
                                getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                int xPos = XxUtils.getScreenWidth(mContext)
                                        - getContentView().getMeasuredWidth() * 80 / 162;

                                update(xPos, FloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }
                        }
                    });
                    //停止timer
                    timer.cancel();
                }
            }
        }, 0, 100);
    }

    /**
     * 取消timer
     */
    private void cancelTimer() {
        //判断timer是否实例化
        if (mTimer != null) {
            //停止timer
            mTimer.cancel();
        }
        //计数器置零
        mCnt = 0;
    }

    /**
     * Function:销毁悬浮按钮
     */
    public void onDestroyFloatView() {
        // Tears down in order: click handler, window, the right-side state back to left, touch
        // listener state, then the timer. The next startFloatView therefore begins on the left
        // unless the mode says 2.
        if (mFloatViewOnClick != null) {
            //销毁悬浮按钮的监听
            mFloatViewOnClick.destory();
        }
        //判断悬浮按钮是否显示
        if (isShowing()) {
            //隐藏悬浮按钮
            dismiss();
        }

        if(mFloatViewOnClick!=null){
            mFloatViewOnClick.setPosition(POSITIONLEFT);
        }
        mPosition = POSITIONLEFT;
        isPopInRight = false;
        //销毁定时器
        FloatViewOntouch.getInstance().setIsPopShow(false);
        FloatViewOntouch.getInstance().onDestory();
        cancelTimer();
    }

    /**
     *隐藏红点
     */
    public void hideRedDot() {
        // Guarded because it may be called before initView has bound the dot.
        if (mFloatRedDot != null) {
            mFloatRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * 创建事件处理Handler
     */
    private Handler mHandler = new Handler() {
        // The Handler is built without a Looper, so it runs on the looper of the thread that
        // constructs the instance. It is handed to FloatMenuOnClick and FloatViewOntouch in
        // initView, and those send it the codes handled below.
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            //msg.what为定值，相当于标志位
            switch (msg.what) {
                // 10002 hides only the layout's contents; the popup window itself stays showing,
                // so 10017 can bring it back without calling showPop.
                case 10002:
                    //隐藏悬浮按钮
                    //隐藏悬浮按钮的主布局
                    mFloatLayout.setVisibility(View.GONE);
                    //未在显示悬浮按钮
                    mFloatViewOnClick.setPopToHint(true);
                    break;
                // 10017 restarts the countdown only if the button is still full size, then makes
                // it visible and resets the menu to closed.
                case 10017:
                    //显示悬浮按钮
                    if(!mIsFloatViewSmall){
                        // 如果悬浮窗没变小，则启动timer，变小了就不需要启动更改悬浮窗状态
                        startTimer();
                    }
                    //显示悬浮按钮的主布局
                    mFloatLayout.setVisibility(View.VISIBLE);
                    //悬浮按钮不处于隐藏状态
                    mFloatViewOnClick.setPopToHint(false);
                    // 让显示选项重置为合上选择项
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                // 10020 marks the menu open, and the check after the switch then cancels the timer
                // after every message until 10025 arrives.
                case 10020:
                    //停止Timer
                    cancelTimer();
                    // 显示PopMenu
                    mIsPopMenuShow = true;
                    // 设置当前选择项为展开
                    FloatViewOntouch.getInstance().setIsPopShow(true);
                    break;
                // 10023 pauses the countdown without touching any flags.
                case 10023:
                    //停止Timer
                    cancelTimer();
                    break;
                case 10024:
                    // 设置当前选择项为合上
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;

                // 10025 clears the menu flag before restarting, so the check after the switch does
                // not cancel the new timer.
                case 10025:
                    // 关闭PopMenu并启动Timer
                    mIsPopMenuShow = false;
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;

                // The touch listener sends the position itself, which is also passed to the click
                // handler.
                case POSITIONRIGHT:
                    // 悬浮窗移到右侧
                    isPopInRight = true;
                    // The side is recorded for later repositioning, and the countdown restarts so
                    // the button shrinks 3 s after reaching an edge.
                    mFloatViewOnClick.setPosition(POSITIONRIGHT);
                    startTimer();
                    break;

                case POSITIONLEFT:
                    // 悬浮窗移到左侧
                    isPopInRight = false;
                    mFloatViewOnClick.setPosition(POSITIONLEFT);
                    startTimer();
                    break;

                case 10021:
                    // 悬浮窗恢复正常大小
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //获取项目渠道标记
                            Resources resources = mContext.getResources();
                            switch (XxBaseInfo.gFlavorName){
                                case "ui_sanguo":
                                    drawableId = "slg_xinxin_toolbar_normalbtn";
                                    break;
                                case "ui_maoxian":
                                    drawableId = "mx_xinxin_toolbar_normalbtn";
                                    break;
                                case "ui_mori":
                                    drawableId = "mr_xinxin_toolbar_normalbtn";
                                    break;
                                default:
                                    drawableId = "xinxin_toolbar_normalbtn";
                                    break;
                            }

                            mFloatView.setBackground(resources.getDrawable(XxUtils.addRInfo("drawable", drawableId)));
                            mFloatRedDot.setImageResource(XxUtils.addRInfo("drawable", "xinxin_red_dot"));
                            if (isPopInRight) {
                                getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                update(XxUtils.getScreenWidth(mContext) - getContentView().getMeasuredWidth(),
                                        FloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }
                        }
                    });
                    // These run straight after the runnable is handed off, so the flags and the
                    // new countdown may be set before the restore runs if this handler is not on
                    // the UI thread.
                    mIsFloatViewSmall = false;
                    FloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break;
                // Other codes do nothing here. After every message the timer is cancelled again
                // while mIsPopMenuShow is true, so the position and restore codes cannot start a
                // countdown while the menu is open.
                default:
                    break;
            }
            //判断选择的popmenu是否展开
            if(mIsPopMenuShow){
                //关闭启动定时器
                cancelTimer();
            }
        }
    };
}
