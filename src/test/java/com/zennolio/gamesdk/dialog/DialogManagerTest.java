/*
 * Robolectric tests of the dialogs shown through DialogManager. Each test shows a dialog, drains
 * the main looper and looks it up by the fragment tag the manager uses. It then checks texts,
 * visibility, toasts, report logs and whether the fragment is still added. setUp builds a fresh
 * activity, points gContext at it and resets gFlavorName, because both are static and would
 * otherwise carry over between tests. click drains the looper so a dismissal has taken effect
 * before isAdded is read.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.slg.dialog.XxBindingPhoneDialog_slg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    private Activity activity;
    /**
     * getDefault is shared by every test; only the activity and the two static fields are renewed
     * per test.
     */
    private final DialogManager manager = DialogManager.getDefault();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        XxBaseInfo.gContext = activity;
        XxBaseInfo.gFlavorName = "";
    }

    private DialogFragment shown(String tag) {
        ShadowLooper.idleMainLooper();
        // Returns null when nothing is shown under the tag, which the refusal test asserts.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private View view(DialogFragment dialog, String id) {
        return dialog.getView().findViewById(XxUtils.addRInfo("id", id));
    }

    private void click(DialogFragment dialog, String id) {
        view(dialog, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Varargs: bean("x") yields an empty button array, not null.
     */
    private static HeartArrivedBean bean(String message, String... buttons) {
        HeartArrivedBean.InfoBean info = new HeartArrivedBean.InfoBean();
        info.setSm_message(message);
        info.setSm_buttons(buttons);
        HeartArrivedBean bean = new HeartArrivedBean();
        bean.setInfo(info);
        return bean;
    }

    @Test
    public void tipsShowTheMessageAndOneButtonPerEntryAndAnyButtonCloses() {
        manager.showPreventIndulgenceTipsDialog(activity, new String[]{"我知道了", "退出游戏"}, "您今日游戏时间已满");
        DialogFragment dialog = shown("showPreventIndulgenceTipsDialog");

        assertEquals("您今日游戏时间已满", ((TextView) view(dialog, "xinxin_tv_tips_message")).getText());
        ViewGroup buttons = (ViewGroup) view(dialog, "xinxin_ll_tips_buttons");
        assertEquals(2, buttons.getChildCount());
        // Buttons are added in array order, so index 1 holds the second label.
        assertEquals("退出游戏", ((TextView) buttons.getChildAt(1)).getText());

        buttons.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void tipsNeedButtonsInTheFirstOverloadAndAMessageInTheSecond() {
        // Both refusals leave nothing under the tag: an empty array stops the first overload, and
        // an empty message stops the second.
        manager.showPreventIndulgenceTipsDialog(activity, new String[0], "无按钮");
        assertNull(shown("showPreventIndulgenceTipsDialog"));
        manager.showPreventIndulgenceTipsDialog(activity, bean(""));
        assertNull(shown("showPreventIndulgenceTipsDialog"));

        // The second overload lets no buttons through: the message alone shows and Back closes it.
        manager.showPreventIndulgenceTipsDialog(activity, bean("仅提示"));
        DialogFragment dialog = shown("showPreventIndulgenceTipsDialog");
        assertEquals("仅提示", ((TextView) view(dialog, "xinxin_tv_tips_message")).getText());
        assertEquals(0, ((ViewGroup) view(dialog, "xinxin_ll_tips_buttons")).getChildCount());
        // onBackPressed cancels the Dialog, which also removes the fragment.
        dialog.getDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void commonDialogShowsItsTextsAndEachButtonCallsTheGameAndCloses() {
        final StringBuilder pressed = new StringBuilder();
        ClickCallback callback = new ClickCallback() {
            @Override
            public void onLeftClick() {
                pressed.append("left");
            }

            @Override
            public void onRightClick() {
                pressed.append("right");
            }
        };
        // A first flag of false and a last flag of true leave both buttons visible.
        manager.showCommonDialog(activity, "提示", "确定退出游戏吗？", false, true, true, callback);
        DialogFragment dialog = shown("showTipDialog");
        assertEquals("提示", ((TextView) view(dialog, "xinxin_tv_title")).getText());
        assertEquals("确定退出游戏吗？", ((TextView) view(dialog, "xinxin_tv_content")).getText());
        click(dialog, "xinxin_btn_right");
        assertEquals("right", pressed.toString());
        // Each button both calls the game back and closes the dialog.
        assertFalse(dialog.isAdded());

        manager.showCommonDialog(activity, "提示", "内容", false, true, true, callback);
        click(shown("showTipDialog"), "xinxin_btn_left");
        // The dialog is shown again because the first one closed; the buffer keeps the earlier
        // press, hence "rightleft".
        assertEquals("rightleft", pressed.toString());
    }

    @Test
    public void commonDialogButtonsFollowIsShowBtAndIsLogin() {
        // A third flag of false hides both buttons; the first flag true below hides only the left
        // one, matching isShowBt and isLogin.
        manager.showCommonDialog(activity, "t", "c", false, true, false, null);
        DialogFragment dialog = shown("showTipDialog");
        assertEquals(View.GONE, view(dialog, "xinxin_btn_left").getVisibility());
        assertEquals(View.GONE, view(dialog, "xinxin_btn_right").getVisibility());
        // Closed before the next dialog is shown under the same tag.
        dialog.dismiss();

        manager.showCommonDialog(activity, "t", "c", true, true, true, null);
        dialog = shown("showTipDialog");
        assertEquals(View.GONE, view(dialog, "xinxin_btn_left").getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "xinxin_btn_right").getVisibility());
    }

    @Test
    public void bindPhoneRefusesAnEmptyFieldAndABadNumberAndClosesOnSuccess() {
        manager.showBindPhone(activity, null);
        DialogFragment dialog = shown("XxBindingPhoneDialog");
        TextView phone = (TextView) view(dialog, "xinxin_et_phone");

        click(dialog, "xinxin_btn_bind");
        // An empty field is refused inside the dialog without a server call, and the dialog stays
        // open.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());

        phone.setText("2380013800");
        click(dialog, "xinxin_btn_bind");
        // A non-empty number reaches AccountServer, so this refusal text is the callback's
        // message; a failure leaves the dialog open.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("手机号格式不正确"));
        assertTrue(dialog.isAdded());

        phone.setText("13800138000");
        click(dialog, "xinxin_btn_bind");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Success toasts the returned message and closes the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void sanguoGetsItsOwnBindPhoneDialog() {
        // With the ui_sanguo flavor the manager is expected to pick the _slg subclass, under a tag
        // matching its simple name.
        XxBaseInfo.gFlavorName = "ui_sanguo";
        manager.showBindPhone(activity, null);
        assertTrue(shown("XxBindingPhoneDialog_slg") instanceof XxBindingPhoneDialog_slg);
    }

    @Test
    public void showingTheBindPhoneDialogReportsItsActionOnce() {
        manager.showBindPhone(activity, null);
        DialogFragment dialog = shown("XxBindingPhoneDialog");
        // A new layout pass must not send a second report, so the action is reported once per
        // show, not once per layout.
        dialog.getView().requestLayout();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowLog.getLogsForTag("DataReport").size());
        assertEquals("bind_phone_show", ShadowLog.getLogsForTag("DataReport").get(0).msg);
    }
}
