/*
 * Shows the SDK's dialogs from a single shared instance. The tips dialog is the only one the
 * manager keeps a reference to: each request dismisses the previous one if it is showing and
 * replaces it with a new dialog built from a HeartArrivedBean. The common dialog and the phone
 * binding dialog are created fresh on each call and added to the given activity's fragment
 * manager. The binding dialog class depends on the global flavor name.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.slg.dialog.XxBindingPhoneDialog_slg;

public class DialogManager {

    /**
     * Holds the latest tips dialog, so the next request can close it before showing its
     * replacement.
     */
    private XxPreventIndulgenceTipsDialog xxPreventIndulgenceTipsDialog;

    private static DialogManager defaultInstance;

    /**
     * Created lazily on first use; the class lock makes sure concurrent first calls create only
     * one instance.
     */
    public static DialogManager getDefault() {
        if (defaultInstance == null) {
            synchronized (DialogManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DialogManager();
                }
            }
        }
        return defaultInstance;
    }


    /**
     * 防沉迷
     *
     * @param context
     */
    public void showPreventIndulgenceTipsDialog(Context context, String[] sm_buttons, String sm_message) {
        // A null context falls back to the global one, but either way it must be an Activity,
        // because it is cast for its fragment manager.
        if (context == null) {
            context = XxBaseInfo.gContext;
        }
        // Nothing is shown without buttons; the message itself may be null here.
        if (sm_buttons == null || sm_buttons.length == 0) {
            return;
        }
        HeartArrivedBean.InfoBean infoBean = new HeartArrivedBean.InfoBean();
        infoBean.setSm_buttons(sm_buttons);
        infoBean.setSm_message(sm_message);
        HeartArrivedBean heartArrivedBean = new HeartArrivedBean();
        heartArrivedBean.setInfo(infoBean);
        // Only a dialog that is actually showing is dismissed. The state-loss variant lets this
        // run even after the activity has saved its state.
        if (xxPreventIndulgenceTipsDialog != null && xxPreventIndulgenceTipsDialog.getDialog() != null &&
                xxPreventIndulgenceTipsDialog.getDialog().isShowing()) {
            xxPreventIndulgenceTipsDialog.dismissAllowingStateLoss();
        }
        xxPreventIndulgenceTipsDialog = new XxPreventIndulgenceTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HeartArrivedBean", heartArrivedBean);
        xxPreventIndulgenceTipsDialog.setArguments(bundle);
        // The dialog reads the bean back from its arguments under the key "HeartArrivedBean".
        xxPreventIndulgenceTipsDialog.show(((Activity) context).getFragmentManager(), "showPreventIndulgenceTipsDialog");
    }

    /**
     * 防沉迷-另一类型
     * @param context
     * @param heartArrivedBean
     */
    public void showPreventIndulgenceTipsDialog(Context context, HeartArrivedBean heartArrivedBean) {
            if (context == null) {
                context = XxBaseInfo.gContext;
            }
            // Unlike the button overload, this one requires a non-empty message and does not check
            // the buttons.
            if (heartArrivedBean == null || heartArrivedBean.getInfo() == null|| TextUtils.isEmpty(heartArrivedBean.getInfo().getSm_message())) {
                return;
            }
            if (xxPreventIndulgenceTipsDialog != null && xxPreventIndulgenceTipsDialog.getDialog() != null &&
                    xxPreventIndulgenceTipsDialog.getDialog().isShowing()) {
                xxPreventIndulgenceTipsDialog.dismissAllowingStateLoss();
            }
            xxPreventIndulgenceTipsDialog = new XxPreventIndulgenceTipsDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("HeartArrivedBean", heartArrivedBean);
            xxPreventIndulgenceTipsDialog.setArguments(bundle);
            xxPreventIndulgenceTipsDialog.show(((Activity) context).getFragmentManager(), "showPreventIndulgenceTipsDialog");
    }


    /**
     * 公共弹窗
     *
     * @param mActivity
     * @param title
     * @param content_tv
     * @param isLogin
     * @param isFull
     * @param isShowBt
     */
    public void showCommonDialog(Activity mActivity, String title, String content_tv, boolean isLogin, boolean isFull, boolean isShowBt, ClickCallback clickCallback) {
        // Returns without showing anything for a missing or finishing activity, since a finishing
        // activity cannot host a new fragment.
        if (mActivity == null || mActivity.isFinishing()) {
            LogUtil.e("mActivity is null");
            return;
        }
        final XxCommomDialog xxCommomDialog = new XxCommomDialog();
        // Each button first calls the matching callback method, if a callback was given, and then
        // dismisses the dialog.
        xxCommomDialog.setConfig(title, content_tv, isLogin, new View.OnClickListener() {
            // 左按钮监听器
            @Override
            public void onClick(View view) {
                if (clickCallback != null) {
                    clickCallback.onLeftClick();
                }
                xxCommomDialog.dismiss();
            }
        }, new View.OnClickListener() {
            // 右按钮监听器
            @Override
            public void onClick(View view) {
                if (clickCallback != null) {
                    clickCallback.onRightClick();
                }
                xxCommomDialog.dismiss();
            }
        }, isShowBt);
        //是否可以点击返回键退出  true:可以 false：不可以
        xxCommomDialog.setCancelable(isFull);
        // The dialog is added through a transaction committed with commitAllowingStateLoss, so a
        // call made after the activity has saved its state does not throw.
        if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible() && !xxCommomDialog.isRemoving() && xxCommomDialog.getTag() == null) {
            FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
            transaction.add(xxCommomDialog, "showTipDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    public void showBindPhone(Activity mActivity, Bundle bundle) {
        if (mActivity == null || mActivity.isFinishing()) {
            LogUtil.e("mActivity is null");
            return;
        }
        // A switch on a string throws if the flavor name is null, so it must be set before this is
        // called.
        switch (XxBaseInfo.gFlavorName) {
            case "ui_sanguo":
                XxBindingPhoneDialog_slg bindingPhoneDialogSlg = new XxBindingPhoneDialog_slg();
                if (bundle != null) {
                    bindingPhoneDialogSlg.setArguments(bundle);
                }
                if (!bindingPhoneDialogSlg.isAdded() && !bindingPhoneDialogSlg.isVisible() && !bindingPhoneDialogSlg.isRemoving() && bindingPhoneDialogSlg.getTag() == null) {
                    FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
                    transaction.add(bindingPhoneDialogSlg, "XxBindingPhoneDialog_slg");
                    transaction.commitAllowingStateLoss();
                }
                break;
            default:
                // Arguments are attached only when a bundle is given. This branch uses show(),
                // which commits normally, unlike the "ui_sanguo" branch.
                XxBindingPhoneDialog bindingPhoneDialog = new XxBindingPhoneDialog();
                if (bundle != null) {
                    bindingPhoneDialog.setArguments(bundle);
                }
                bindingPhoneDialog.show(mActivity.getFragmentManager(),"XxBindingPhoneDialog");
                break;
        }
    }

}
