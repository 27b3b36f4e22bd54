/*
 * A base dialog for the SDK: it inflates the layout named by the subclass, clears the window
 * background and title, then hands the view to initView. When the dialog starts, its size is set
 * from the display's shorter side, scaled by factors that depend on the flavor. Subclasses can
 * also ask for report actions to be sent once the dialog's view has been laid out while visible.
 * The navigation bar helpers read system resources and a system property.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

import java.lang.reflect.Method;

public abstract class BaseDialogFragment extends DialogFragment {

    protected static final float ALPHA=1.0f;

    /**
     * Set in onAttach, so it stays null until the fragment is attached.
     */
    public Activity mContext;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The name from getLayoutId is resolved with the "layout" type through XxUtils.addRInfo to
        // get the resource id to inflate.
        View view = inflater.inflate(XxUtils.addRInfo("layout",getLayoutId()), container);
        // 设置背景色为全透明，否则dialog的边角会带出白色背景

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 不需要标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // initView runs after the window has been set up, so subclasses look up their views in the
        // newly inflated layout.
        initView(view);
        return view;
    }

    /**
     * 设置对话框尺寸
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕宽、高用
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The shorter side is used in both orientations; for example, on a 1920x1080 screen the
        // default gives 864x918, and "ui_maoxian" gives 1026x864.
        double scaleMin=0.8;//宽
        double scaleMax=0.85;//高
        if ("ui_maoxian".equals(XxBaseInfo.gFlavorName)){
            scaleMin=0.95;
            scaleMax=0.8;
        }
        // Both checks guard against a fragment that has no dialog or no window yet.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // 设置宽带和高度
            if(dm.widthPixels>dm.heightPixels){//横屏
                getDialog().getWindow().setLayout((int) (dm.heightPixels * scaleMin), (int) (dm.heightPixels * scaleMax));

            }else{
                getDialog().getWindow().setLayout((int) (dm.widthPixels * scaleMin), (int) (dm.widthPixels * scaleMax));
            }
        }
    }

    public  abstract void initView(View view);

    public  abstract String getLayoutId();


    /**
     * Returns 0 when no navigation bar is detected or the system has no "navigation_bar_height"
     * dimension.
     */
    private int getNavigationBarHeight() {
        if (hasNavBar()) {
            Resources resources = getActivity().getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * A "1" override turns off the configured bar and a "0" turns it on. With no config resource,
     * a device without a permanent menu key is taken to have a bar.
     */
    private boolean hasNavBar() {
        Resources res = getActivity().getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool",
                "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
        }
    }
    /**
     * Reads "qemu.hw.mainkeys" through reflection, on KitKat and above only. Any failure is
     * swallowed and returns null, which leaves the configured value in place.
     */
    @SuppressLint("PrivateApi")
    private  static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class systemProperties = Class.forName("android.os.SystemProperties");
                Method m = systemProperties.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * The actions are reported when the view is laid out while the dialog is visible.
     */
    protected void addViewInflateFinishReport(final View view, final String... actions) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewGlobalLayoutListener(view, actions));
    }

    /**
     * The listener needs removeOnGlobalLayoutListener, which exists only from Jelly Bean. On those
     * versions it reports and then unregisters itself. On older versions it stays registered, and
     * mIsReport keeps the actions from being reported again.
     */
    private class ViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        View mView;
        boolean mIsReport;
        String[] mAction;

        ViewGlobalLayoutListener(View view, String... action) {
            mView = view;
            mAction = action;
        }

        @Override
        public void onGlobalLayout() {
            // Layouts that happen while the dialog is hidden are ignored, and the listener stays
            // registered for a later pass.
            if (!isVisible()) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                for (String action : mAction) {
                    DataReportUtils.getDefault().onIntervalReport(action);
                }
                if (mView != null) {
                    mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            } else if (!mIsReport) {
                for (String action : mAction) {
                    DataReportUtils.getDefault().onIntervalReport(action);
                }
            }
            mIsReport = true;
        }
    }
}
