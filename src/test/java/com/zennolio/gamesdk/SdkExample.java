/*
 * Plays the game's part under Robolectric and prints the visible texts of each dialog and of the
 * float button. Each step shows something, then print drains the main looper, finds the dialog by
 * its fragment tag and walks its views. click presses a view by resource id and drains the looper
 * again. gContext is set first because every id lookup goes through it.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.GetGiftCodeDialog;
import com.zennolio.gamesdk.floatView.XxFloatView;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Example, not a test: plays the game's part under Robolectric and prints what each job shows.
 * Run: mvn -q test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    private Activity activity;

    @Test
    public void run() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        XxBaseInfo.gContext = activity;
        DialogManager manager = DialogManager.getDefault();

        manager.showPreventIndulgenceTipsDialog(activity, new String[]{"我知道了"}, "您今日游戏时间已满");
        print("防沉迷", "showPreventIndulgenceTipsDialog");
        // This bean has no buttons, so the dialog shows only the message; the tests expect this
        // overload to allow that.
        HeartArrivedBean.InfoBean info = new HeartArrivedBean.InfoBean();
        info.setSm_message("未成年人每日游戏时间有限");
        HeartArrivedBean bean = new HeartArrivedBean();
        bean.setInfo(info);
        manager.showPreventIndulgenceTipsDialog(activity, bean);
        print("防沉迷-另一类型", "showPreventIndulgenceTipsDialog");

        // A first flag of false and a last flag of true leave both buttons visible; the dialog is
        // found under the tag showTipDialog.
        manager.showCommonDialog(activity, "提示", "确定退出游戏吗？", false, true, true, new ClickCallback() {
            @Override
            public void onLeftClick() {
                System.out.println("  game: left pressed");
            }

            @Override
            public void onRightClick() {
                System.out.println("  game: right pressed");
            }
        });
        // Pressing the right button calls onRightClick, which prints the game's line, and closes
        // the dialog.
        click(print("公共弹窗", "showTipDialog"), "xinxin_btn_right");

        manager.showBindPhone(activity, null);
        DialogFragment bind = print("绑定手机", "XxBindingPhoneDialog");
        ((TextView) find(bind.getView(), "xinxin_et_phone")).setText("13800138000");
        click(bind, "xinxin_btn_bind");
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("  reported: " + ShadowLog.getLogsForTag("DataReport").get(0).msg);

        // With the default flavor, the constructor's code is what shows and what the copy button
        // puts on the clipboard.
        new GetGiftCodeDialog("GIFT-2026").show(activity.getFragmentManager(), "gift");
        click(print("礼包码", "gift"), "xinxin_getgiftcode_copy");
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        XxBaseInfo.gFlavorName = "ui_maoxian";
        // Under ui_maoxian the code, gift name and usage come from the arguments, so the
        // constructor's empty code is not what shows.
        GetGiftCodeDialog gift = new GetGiftCodeDialog("");
        Bundle args = new Bundle();
        args.putString("code", "MX-2026");
        args.putString("gift_name", "新手礼包");
        args.putString("usage", "进入游戏后在邮箱领取");
        gift.setArguments(args);
        gift.show(activity.getFragmentManager(), "gift_mx");
        print("礼包码 ui_maoxian", "gift_mx");
        // Reset so the float button steps and any later code see the default flavor again.
        XxBaseInfo.gFlavorName = "";

        LoginConfigBean.DataBean config = new LoginConfigBean.DataBean();
        config.setRed_tip(1);
        // The config goes in before startFloatView; red_tip 1 is expected to leave the red dot
        // visible.
        XxFloatView.getInstance().setConfig(config);
        XxFloatView.getInstance().startFloatView(activity);
        ShadowLooper.idleMainLooper();
        System.out.println("悬浮按钮 showing: " + XxFloatView.getInstance().isShowing() + ", red dot: "
                + (find(XxFloatView.getInstance().getContentView(), "xinxin_red_dot_float").getVisibility() == View.VISIBLE));
        XxFloatView.getInstance().onDestroyFloatView();
        System.out.println("悬浮按钮 after onDestroyFloatView showing: " + XxFloatView.getInstance().isShowing());
    }

    /**
     * Returns the dialog so a caller can click in it. walk needs its view, so a tag with no
     * fragment fails here.
     */
    private DialogFragment print(String title, String tag) {
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        StringBuilder texts = new StringBuilder();
        walk(dialog.getView(), texts);
        System.out.println(title + ":" + texts);
        return dialog;
    }

    private static void walk(View view, StringBuilder texts) {
        // Only visible TextViews are printed. Buttons and EditTexts are TextViews too, so shown
        // labels and typed text appear while GONE buttons do not. A ViewGroup is walked whatever
        // its visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View root, String id) {
        return root.findViewById(XxUtils.addRInfo("id", id));
    }

    /**
     * The looper is drained after the click so dismissals and toasts land before the next step
     * reads them.
     */
    private static void click(DialogFragment dialog, String id) {
        find(dialog.getView(), id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
