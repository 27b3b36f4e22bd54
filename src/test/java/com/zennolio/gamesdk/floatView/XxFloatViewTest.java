/*
 * Robolectric tests that start the XxFloatView instance with a config, idle the main looper so
 * posted work runs, then inspect its content view, window layout params and background widths.
 * setUp points XxBaseInfo at a fresh activity, and tearDown destroys the view after every test.
 * Inside each test, setConfig always comes before startFloatView. Touches are dispatched straight
 * to the button, and the looper is idled after each one.
 */
package com.zennolio.gamesdk.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class XxFloatViewTest {

    private Activity activity;
    /**
     * Each test instance takes the view from getInstance, so tearDown must destroy whatever a test
     * started.
     */
    private final XxFloatView floatView = XxFloatView.getInstance();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The static context and flavor name are reset before any test starts the view, so it
        // never sees an earlier test's activity.
        XxBaseInfo.gContext = activity;
        XxBaseInfo.gFlavorName = "";
    }

    @After
    public void tearDown() {
        // Runs even after a test has already destroyed and restarted the view, so the next test
        // begins with nothing shown.
        floatView.onDestroyFloatView();
    }

    /**
     * The config is set before the start call, and the looper is idled afterwards so work posted
     * during start has run before the content view is returned.
     */
    private View start(int redTip) {
        LoginConfigBean.DataBean config = new LoginConfigBean.DataBean();
        config.setRed_tip(redTip);
        floatView.setConfig(config);
        floatView.startFloatView(activity);
        ShadowLooper.idleMainLooper();
        return floatView.getContentView();
    }

    private View find(View root, String id) {
        return root.findViewById(XxUtils.addRInfo("id", id));
    }

    private void touch(View view, int action, float x) {
        // The arguments are down time 0, event time now, the action, x, a fixed y of 100 and meta
        // state 0, so only the horizontal position varies.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The intrinsic width tells which drawable is the background, which only works because the
     * full and shrunk drawables differ in width.
     */
    private int drawableWidth(String name) {
        return activity.getResources().getDrawable(XxUtils.addRInfo("drawable", name)).getIntrinsicWidth();
    }

    /**
     * Polls every 100 ms of wall-clock time and idles the looper after each sleep so work posted
     * meanwhile runs. After 8000 ms it stops, and the final assertion fails.
     */
    private void waitUntilShrunk(View button) throws InterruptedException {
        int small = drawableWidth("xinxin_toolbar_normalbtn_left");
        long started = System.currentTimeMillis();
        while (button.getBackground().getIntrinsicWidth() != small && System.currentTimeMillis() - started < 8000) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(small, button.getBackground().getIntrinsicWidth());
    }

    @Test
    public void startShowsTheButtonWithTheRedDotOnlyForRedTipOne() {
        View root = start(1);
        assertTrue(floatView.isShowing());
        assertEquals(View.VISIBLE, find(root, "xinxin_red_dot_float").getVisibility());
        floatView.onDestroyFloatView();
        assertFalse(floatView.isShowing());

        // A restart with red_tip 0 sets the dot to GONE rather than INVISIBLE.
        assertEquals(View.GONE, find(start(0), "xinxin_red_dot_float").getVisibility());
    }

    @Test
    public void manifestPositionTwoStartsTheButtonAtTheRightEdge() {
        Bundle metaData = new Bundle();
        metaData.putInt("XINXIN_FLOATVIEW", 2);
        // The meta-data is put on the package info before start, so the view reads
        // XINXIN_FLOATVIEW = 2 when it places itself.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        View root = start(0);
        // Here x equals the full screen width, whereas a drag ends at screen width minus the view
        // width.
        assertEquals(XxUtils.getScreenWidth(activity), ((WindowManager.LayoutParams) root.getRootView().getLayoutParams()).x);
    }

    @Test
    public void afterThreeSecondsTheButtonShowsItsShrunkArtAndATouchRestoresIt() throws Exception {
        View button = find(start(0), "img_floatwindows");
        assertEquals(drawableWidth("xinxin_toolbar_normalbtn"), button.getBackground().getIntrinsicWidth());
        int small = drawableWidth("xinxin_toolbar_normalbtn_left");
        assertNotEquals(drawableWidth("xinxin_toolbar_normalbtn"), small);
        long started = System.currentTimeMillis();
        waitUntilShrunk(button);
        // Shrinking must take about three seconds, with 200 ms of slack for timing.
        assertTrue(System.currentTimeMillis() - started >= 2800);

        // 10017 shows the button again: a small button stays small and a touch still restores it.
        Field handler = XxFloatView.class.getDeclaredField("mHandler");
        // setAccessible lets the test read the handler field whatever its declared access.
        handler.setAccessible(true);
        ((Handler) handler.get(floatView)).sendEmptyMessage(10017);
        ShadowLooper.idleMainLooper();
        touch(button, MotionEvent.ACTION_DOWN, 10);
        assertEquals(drawableWidth("xinxin_toolbar_normalbtn"), button.getBackground().getIntrinsicWidth());
    }

    @Test
    public void aDragToTheRightSnapsTheButtonToTheRightEdgeUntilARestart() throws InterruptedException {
        View root = start(0);
        View button = find(root, "img_floatwindows");
        int screenWidth = XxUtils.getScreenWidth(activity);
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // A screen 320 wide gives a move to 240, past the middle, so the release snaps the view
        // right.
        touch(button, MotionEvent.ACTION_MOVE, screenWidth * 3 / 4);
        touch(button, MotionEvent.ACTION_UP, screenWidth * 3 / 4);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getRootView().getLayoutParams();
        // With a 320-wide screen and a 48-wide view, x is 272.
        assertEquals(screenWidth - root.getWidth(), params.x);

        // A restart begins on the left, and shrinking keeps it there.
        floatView.onDestroyFloatView();
        root = start(0);
        waitUntilShrunk(find(root, "img_floatwindows"));
        // Even after shrinking, the restarted view stays at the left edge.
        assertEquals(0, ((WindowManager.LayoutParams) root.getRootView().getLayoutParams()).x);
    }

    @Test
    public void aTapOpensTheMenuWhichStopsDraggingAndHideHidesTheButton() {
        View root = start(0);
        View button = find(root, "img_floatwindows");
        touch(button, MotionEvent.ACTION_DOWN, 10);
        touch(button, MotionEvent.ACTION_UP, 10);

        // The float view is compared against this window, so the latest popup must be a different
        // window: the menu.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotSame(floatView, menu);
        assertTrue(menu.isShowing());
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // While the menu is open, this move leaves x at 0.
        touch(button, MotionEvent.ACTION_MOVE, 200);
        assertEquals(0, ((WindowManager.LayoutParams) root.getRootView().getLayoutParams()).x);
        find(menu.getContentView(), "xinxin_float_menu_hide").performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(menu.isShowing());
        // The menu's hide item only hides the root; the view is not destroyed.
        assertEquals(View.GONE, root.getVisibility());
    }
}
