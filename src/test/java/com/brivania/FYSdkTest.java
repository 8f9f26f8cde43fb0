/*
 * Robolectric tests for server time handling, request signing, environment-based URLs, the module
 * registry, the floating popup and the floating view. A fake server started once before all tests
 * answers the time requests. Several tests reach private state of FYServerConfigManager through
 * reflection and edit package meta-data in place. They restore both in finally blocks, so later
 * tests see the original values. Replies and delayed work are posted to the main looper, so tests
 * idle or advance the shadow main looper to run them.
 */
package com.brivania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.debuger.floatdrager.EnFloatingView;
import com.brivania.debuger.floatview.FloatPopup;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.manager.FYDebuggerURLManager;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.talvotra.iceworld.R;

import com.sun.net.httpserver.HttpServer;

import fyserver.FYServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FYSdkTest {

    @BeforeClass
    public static void startServer() {
        // Starts the fake server once for the whole class, before any test runs.
        FYServer.start();
    }

    /**
     * The local clock in whole seconds, the unit getServerTime is compared in.
     */
    private static long localSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    @Test
    public void serverTimeComesFromFyServer() throws Exception {
        FYServerConfigManager m = FYServerConfigManager.getInstance();
        Field diff = FYServerConfigManager.class.getDeclaredField("mDiffTime");
        diff.setAccessible(true);
        // Seeds the offset with 1000 as a marker that the reply is expected to replace.
        diff.setLong(m, 1000);
        m.request();
        long deadline = System.currentTimeMillis() + 5000;
        // Polls every 50 ms for up to 5 s, idling the main looper each time so a posted reply gets
        // processed.
        while (diff.getLong(m) == 1000 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the reply is applied, the corrected server time is expected within 2 s of the local
        // clock.
        assertTrue(Math.abs(Long.parseLong(m.getServerTime()) - localSeconds()) <= 2);
        String accurate = m.getServerAccurateTime();
        // Accurate time is expected as seconds with exactly three decimals, such as "12345.678".
        assertTrue(accurate, accurate.matches("\\d+\\.\\d{3}"));
        // The start-up ID must be 32 lowercase hex characters and must stay the same across calls.
        assertTrue(m.getStartUpId().matches("[0-9a-f]{32}"));
        assertEquals(m.getStartUpId(), m.getStartUpId());

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("fy_sdk", 0);
        m.setDebug("1");
        // "1" is expected under IS_DEBUG_DEVICE in the fy_sdk preferences.
        assertEquals("1", prefs.getString("IS_DEBUG_DEVICE", null));
        m.setDebug("yes");
        m.setDebug(null);
        m.setDebug("");
        // After "yes", null and "" in turn, the stored flag is expected to be "0".
        assertEquals("0", prefs.getString("IS_DEBUG_DEVICE", null));
    }

    @Test
    public void answerWithoutTimestampKeepsLocalTime() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A successful reply whose data carries no timestamp.
            byte[] body = "{\"status\":0,\"data\":{}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info lets the test edit meta-data in place, and
        // FYCoreUrlManager rereads it on every call.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        String coreUrl = meta.getString("FY_CORE_URL");
        FYServerConfigManager m = FYServerConfigManager.getInstance();
        Field diff = FYServerConfigManager.class.getDeclaredField("mDiffTime");
        diff.setAccessible(true);
        try {
            // Points FY_CORE_URL at the local server; this takes effect only while the environment
            // meta-data is dev.
            meta.putString("FY_CORE_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
            // Runs any callbacks still queued from earlier tests before the offset is reset.
            shadowOf(Looper.getMainLooper()).idle();
            diff.setLong(m, 0);
            m.request();
            long deadline = System.currentTimeMillis() + 5000;
            // Waits until something is posted to the main looper, namely the reply callback, or
            // until 5 s pass.
            while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // With no timestamp in the reply, the offset is expected to stay 0, so server time
            // matches local time within 2 s.
            assertEquals(localSeconds(), Long.parseLong(m.getServerTime()), 2);
        } finally {
            // Restores the original override and stops the server so other tests are unaffected.
            meta.putString("FY_CORE_URL", coreUrl);
            server.stop(0);
        }
    }

    @Test
    public void offsetTakesOffHalfTheRoundTrip() throws Exception {
        FYServerConfigManager m = FYServerConfigManager.getInstance();
        Field diff = FYServerConfigManager.class.getDeclaredField("mDiffTime");
        diff.setAccessible(true);
        // Saved so the finally block can put the shared offset back.
        long before = diff.getLong(m);
        Method setup = FYServerConfigManager.class.getDeclaredMethod("setupServerTime", String.class, String.class, String.class);
        setup.setAccessible(true);
        try {
            // With 150 as the server time and a round trip from 100 to 104, half the trip is 2,
            // and 150 - (100 + 2) = 48 is the expected offset.
            setup.invoke(m, "150", "100", "104");
            assertEquals(48, Long.parseLong(m.getServerTime()) - localSeconds(), 1);
            // A null server time is expected to leave the previous offset of 48 unchanged.
            setup.invoke(m, null, "100", "104");
            assertEquals(48, diff.getLong(m));
        } finally {
            diff.setLong(m, before);
        }
    }

    @Test
    public void signIsMd5OfSortedParamsAndKey() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        StringBuilder hex = new StringBuilder();
        // Computes the expected digest independently over "a=1&b=2key": keys sorted, joined by
        // "&", with the key appended.
        for (byte b : MessageDigest.getInstance("MD5").digest("a=1&b=2key".getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), FYSignUtils.sign(params, "key"));
    }

    @Test
    public void debuggerUrlFollowsEnvironment() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        FYDebuggerURLManager urls = FYDebuggerURLManager.getInstance();
        try {
            // The test meta-data starts in dev with no FY_DEBUGER_URL, so the built-in dev address
            // is expected.
            assertEquals("http://dev.service.example/open", urls.getBaseURL());
            meta.putString("FY_DEBUGER_URL", "http://127.0.0.1/debugger");
            // In dev, the override replaces the default.
            assertEquals("http://127.0.0.1/debugger", urls.getBaseURL());
            meta.putString("FY_ENVIRONMENT", "sit");
            // sit ignores the override.
            assertEquals("https://sit.service.example/open", urls.getBaseURL());
            meta.putString("FY_ENVIRONMENT", "production");
            // An unknown environment value such as "production" selects the production address.
            assertEquals("https://service.example/open", urls.getBaseURL());
        } finally {
            // Back to dev with no override, the state the first assertion relied on.
            meta.putString("FY_ENVIRONMENT", "dev");
            meta.remove("FY_DEBUGER_URL");
        }
    }

    @Test
    public void modulesAccumulate() {
        FYDRegisteMoudleManager modules = FYDRegisteMoudleManager.getInstance();
        // Both maps must stay registered, so setModleMap is expected to add entries rather than
        // replace them.
        modules.setModleMap(Map.of("t4.pay", "1.2"));
        modules.setModleMap(Map.of("t4.login", "3.4"));
        assertTrue(modules.isRegisteMoudle("t4.pay") && modules.isRegisteMoudle("t4.login"));
        assertFalse(modules.isRegisteMoudle("t4.none"));
        assertEquals("1.2", modules.version("t4.pay"));
        // An unknown module's version is expected as the text "null", not as a null reference.
        assertEquals("null", modules.version("t4.none"));

        FYDRegistModuleInfo info = new FYDRegistModuleInfo();
        int size = modules.getModuleInfoArrayList().size();
        modules.setModuleInfoArrayListInfo(info);
        modules.setModuleInfoArrayListInfo(null);
        // Adding info and then null grows the list by one only, so null entries are expected to be
        // ignored.
        assertEquals(size + 1, modules.getModuleInfoArrayList().size());
        modules.setRegistModuleInfo("t4.pay", info);
        // The same object is expected back under the module name.
        assertEquals(info, modules.getRegistModuleInfo().get("t4.pay"));
    }

    /** A new popup on a new top activity, shown after its 3 s delay. */
    private static FloatPopup shownPopup() {
        // Building and setting up a new Activity makes it the resumed top Activity that the popup
        // attaches to.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // Releasing first discards any popup left by another test, so getInstance returns a new
        // one.
        FloatPopup.getInstance().release();
        FloatPopup popup = FloatPopup.getInstance();
        popup.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing is delayed: after idling without advancing time, the popup is not yet visible.
        assertFalse(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(popup.isShowing());
        Object token = top.getWindow().getDecorView().getWindowToken();
        // The popup window must use the new Activity's window token.
        assertTrue(token != null && token == params(popup).token);
        return popup;
    }

    private static void touch(FloatPopup popup, int action, int x, int y) {
        // Drives the popup's private touch listener directly, bypassing real event dispatch.
        View.OnTouchListener touch = ReflectionHelpers.getField(popup, "mTouchInterceptor");
        touch.onTouch(popup.getContentView(), MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static WindowManager.LayoutParams params(FloatPopup popup) {
        // The root of the popup content carries the WindowManager parameters whose x and y place
        // the window.
        return (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
    }

    private static void assertAt(FloatPopup popup, int x, int y) {
        // Compares both coordinates as one string, so a failure shows the whole position.
        assertEquals(x + "," + y, params(popup).x + "," + params(popup).y);
    }

    @Test
    public void floatPopupDragsSnapsAndClicks() throws Exception {
        FloatPopup popup = shownPopup();
        int[] clicks = {0};
        popup.setOnClickListener(() -> clicks[0]++);
        int size = popup.getWidth();
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;

        touch(popup, MotionEvent.ACTION_DOWN, 100, 100);
        touch(popup, MotionEvent.ACTION_MOVE, 150, 200);
        // While dragging, the popup is centred on the finger: x = 150 - size/2 and y = 200 -
        // size/2.
        assertAt(popup, 150 - size / 2, 200 - size / 2);
        Thread.sleep(200);
        // Released just right of the screen's middle, the popup snaps to x = width - size and
        // keeps y = 200 - size/2.
        touch(popup, MotionEvent.ACTION_UP, width / 2 + 10, 200);
        assertAt(popup, width - size, 200 - size / 2);
        // A drag is not expected to trigger the click listener.
        assertEquals(0, clicks[0]);

        touch(popup, MotionEvent.ACTION_DOWN, width - 10, 200);
        touch(popup, MotionEvent.ACTION_UP, width - 10, 200);
        // A down and an up at the same point, with no move, are expected to count as one click.
        assertEquals(1, clicks[0]);

        popup.release();
        assertFalse(popup.isShowing());
        // After release, getInstance is expected to create a new popup.
        assertNotSame(popup, FloatPopup.getInstance());
        // Releases the new instance too, so no window stays open for later tests.
        FloatPopup.getInstance().release();
    }

    @Test
    public void floatPopupClampsVerticallyAndSnapsLeft() {
        FloatPopup popup = shownPopup();
        int size = popup.getWidth();
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        touch(popup, MotionEvent.ACTION_DOWN, 100, 100);
        // A finger at y = size/2 - 1 would put the top at -1, so the popup is expected to stop at
        // y = 0.
        touch(popup, MotionEvent.ACTION_MOVE, 100, size / 2 - 1);
        assertAt(popup, 100 - size / 2, 0);
        // The bottom is clamped the same way: the top is held at height - size instead of height -
        // size + 1.
        touch(popup, MotionEvent.ACTION_MOVE, 100, height - size / 2 + 1);
        assertAt(popup, 100 - size / 2, height - size);
        touch(popup, MotionEvent.ACTION_UP, 10, 200);
        // Released at x = 10, left of the middle, the popup snaps to x = 0, and y follows the
        // release point to 200 - size/2.
        assertAt(popup, 0, 200 - size / 2);
        popup.release();
    }

    @Test
    public void floatingViewFollowsAndSnapsToNearerEdge() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        EnFloatingView view = new EnFloatingView(app);
        parent.addView(view);
        // Measures and lays out the parent as 400 x 300, so the view gets real sizes and a parent
        // width to snap against.
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 300);
        view.setIconImage(R.drawable.agreement_bg);
        ImageView icon = view.findViewById(R.id.icon);
        // setIconImage is expected to load the given drawable into the icon ImageView.
        assertEquals(R.drawable.agreement_bg, shadowOf(icon.getDrawable()).getCreatedFromResId());

        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Moving the finger by (100, 50) from its down point moves the view from (0, 0) to (100,
        // 50).
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 110, 60, 0));
        assertEquals(100f, view.getX(), 0);
        assertEquals(50f, view.getY(), 0);
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 110, 60, 0));
        // The view's centre is left of 200, the middle of the 400-wide parent, so it is expected
        // at x = 0.
        assertEquals(0f, view.getX(), 0);

        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A 250-pixel move from x = 0 puts the centre right of 200.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 260, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 260, 10, 0));
        // So the view is expected at the right edge, x = 400 - width.
        assertEquals(400f - view.getWidth(), view.getX(), 0);
    }
}
