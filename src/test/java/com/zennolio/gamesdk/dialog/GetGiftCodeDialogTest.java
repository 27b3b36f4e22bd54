/*
 * Robolectric tests of GetGiftCodeDialog. setUp makes a fresh activity, points gContext at it and
 * resets the flavor. show adds the dialog under the tag "gift" and drains the main looper so its
 * view exists. The tests cover copying the code to the clipboard, keeping the code across activity
 * recreation, and taking the code, gift name and usage from the arguments under the ui_maoxian and
 * ui_mori flavors.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetGiftCodeDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        XxBaseInfo.gContext = activity;
        XxBaseInfo.gFlavorName = "";
    }

    private GetGiftCodeDialog show(GetGiftCodeDialog dialog) {
        dialog.show(activity.getFragmentManager(), "gift");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private CharSequence text(View root, String id) {
        return ((TextView) root.findViewById(XxUtils.addRInfo("id", id))).getText();
    }

    @Test
    public void copyPutsTheCodeOnTheClipboardToastsAndCloses() {
        GetGiftCodeDialog dialog = show(new GetGiftCodeDialog("GIFT-2026"));
        assertEquals("GIFT-2026", text(dialog.getView(), "xinxin_tv_giftcode"));

        // One click is expected to set the clipboard, show the toast and close the dialog.
        dialog.getView().findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy")).performClick();
        ShadowLooper.idleMainLooper();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2026", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aRecreatedActivityShowsTheSameCodeAgain() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Here the code goes only to the constructor, yet the restored fragment still shows it
        // after recreate. The dialog must therefore keep the code in a form that survives
        // recreation.
        new GetGiftCodeDialog("GIFT-2026").show(controller.get().getFragmentManager(), "gift");
        ShadowLooper.idleMainLooper();
        // recreate destroys the activity and builds a new one, so the fragment is looked up again
        // in the new activity's manager.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        View root = ((GetGiftCodeDialog) controller.get().getFragmentManager().findFragmentByTag("gift")).getView();
        assertEquals("GIFT-2026", text(root, "xinxin_tv_giftcode"));
    }

    @Test
    public void maoxianAndMoriTakeCodeNameAndUsageFromTheArgumentsAndTheCloseIconCloses() {
        for (String flavor : new String[]{"ui_maoxian", "ui_mori"}) {
            XxBaseInfo.gFlavorName = flavor;
            // For these flavors the constructor's code is ignored and the arguments take its
            // place.
            GetGiftCodeDialog dialog = new GetGiftCodeDialog("ignored");
            Bundle args = new Bundle();
            args.putString("code", "MX-1");
            args.putString("gift_name", "新手礼包");
            args.putString("usage", "进入游戏后在邮箱领取");
            dialog.setArguments(args);
            View root = show(dialog).getView();

            assertEquals("MX-1", text(root, "xinxin_tv_giftcode"));
            assertEquals("新手礼包", text(root, "xinxin_giftname_detail"));
            assertEquals("进入游戏后在邮箱领取", text(root, "tv_gift_text"));

            // These layouts have a close icon, which must close the dialog for both flavors.
            root.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia")).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(flavor, dialog.isAdded());
        }
    }
}
