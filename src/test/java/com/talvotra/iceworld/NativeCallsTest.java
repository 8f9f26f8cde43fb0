/*
 * Calls the static bridge methods the native game uses, on ShareHelper, PayHelper,
 * DeviceOrChannelHelper and ChannelsHelper, against a running CarrotFantasy activity, then checks
 * the engine calls recorded by TestSupport and the log lines by tag. Channel SDK events are
 * delivered by looking up the channel module's receiver by reflection and invoking its methods
 * whose @Subscribe event number matches. Private flags on the channel module and the SDK are set
 * by reflection to reach states such as a login in flight or an SDK not yet initialised.
 * Debug-only output is switched on by setting the debuggable flag and re-running ChannelsHelper's
 * init, and switched off again in finally.
 */
package com.talvotra.iceworld;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import cn.gundam.sdk.shell.even.Subscribe;
import cn.uc.gamesdk.UCGameSdk;
import com.talvotra.channel.ChannelModuleHelper;
import com.talvotra.iceworld.channel.ChannelsHelper;
import com.talvotra.istandard.ChannelCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The native game's calls made on the running game activity. */
@RunWith(RobolectricTestRunner.class)
public class NativeCallsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CarrotFantasy start() {
        CarrotFantasy a = Robolectric.buildActivity(CarrotFantasy.class).setup().get();
        // Lets startup work, including the first login, finish before the records are cleared.
        idle();
        TestSupport.recordEngine();
        // Clearing the record and the logs here means each test sees only what it triggers itself.
        ShadowLog.clear();
        return a;
    }

    private static String log(String tag) {
        // Messages are joined with "\n", so a test can match the exact order of lines with one
        // regular expression.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Delivers a channel SDK event to the channel module's receiver, as the SDK would. */
    private static void event(int number, Object argument) throws Exception {
        // The receiver is a private field of the channel module singleton; its runtime class holds
        // the annotated handlers.
        Object receiver = field(ChannelModuleHelper.class, "receiver").get(ChannelModuleHelper.getInstance());
        for (Method m : receiver.getClass().getDeclaredMethods()) {
            Subscribe s = m.getAnnotation(Subscribe.class);
            // Every method subscribed to this number is invoked; if none matches, nothing happens
            // and nothing is reported.
            if (s != null && s.event() == number) {
                m.setAccessible(true);
                m.invoke(receiver, argument);
            }
        }
    }

    private static void debuggable(CarrotFantasy a, boolean on) {
        ApplicationInfo info = a.getApplicationInfo();
        // Sets or clears only the debuggable bit, leaving the other flags as they were.
        info.flags = on ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
        // Re-running init makes ChannelsHelper read the flag again; the idle and log clear drop
        // the output of that init.
        ChannelsHelper.initWithActivity(a);
        idle();
        ShadowLog.clear();
    }

    private static Intent started() {
        // Null if nothing was started; each call takes the intent off the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loginSucceedsAndFailureRetries() throws Exception {
        start();
        ShareHelper.channelLogin();
        idle();
        assertTrue(TestSupport.engine().contains("game: jniLoginSuccess()"));

        TestSupport.recordEngine();
        // the login in flight fails
        field(ChannelModuleHelper.class, "mIsLogining").set(ChannelModuleHelper.getInstance(), true);
        // Event 5 is expected to report the failure to the engine at once, before any idle.
        event(5, "cancelled");
        assertEquals("game: jniLoginFail()\n", TestSupport.engine());
        idle();
        // After the looper runs, a new login follows the failure and succeeds.
        assertEquals("game: jniLoginFail()\ngame: jniLoginSuccess()\n", TestSupport.engine());
    }

    @Test
    public void loginAskedBeforeTheSdkIsReadyHappensOnceReady() throws Exception {
        start();
        // the SDK's init has not come through yet
        field(UCGameSdk.class, "initialised").set(UCGameSdk.defaultSdk(), false);
        // The login is asked for while the SDK still reports itself uninitialised; the single
        // success after idle shows it ran once the SDK was ready.
        ShareHelper.channelLogin();
        idle();
        assertEquals("game: jniLoginSuccess()\n", TestSupport.engine());
    }

    @Test
    public void payGrantsOnlyWhenThePaymentSucceeds() throws Exception {
        start();
        // Asking to pay alone grants nothing to the game.
        PayHelper.cb_bbc(3, "6", "coins", "a", "b");
        idle();
        assertFalse(TestSupport.engine().contains("game: bbs"));

        Bundle response = new Bundle();
        response.putString("response", "paid");
        event(7, response);
        // The grant reports success together with the first argument of cb_bbc, 3.
        assertTrue(TestSupport.engine().contains("game: bbs(true, 3)"));
        assertTrue(log("AppLogger").contains("onEvent uc/pay.received"));
    }

    @Test
    public void payIsNotSentBeforeTheChannelInit() throws Exception {
        CarrotFantasy a = start();
        debuggable(a, true);
        try {
            Field init = field(ChannelModuleHelper.class, "mIsInitSuccessfully");
            // With init marked as not done, the pay request is logged but the second logged text
            // never appears.
            init.set(ChannelModuleHelper.getInstance(), false);
            PayHelper.cb_bbc(4, "6", "coins", "a", "b");
            idle();
            assertTrue(log("ChannelBase").contains("ucPay---"));
            assertFalse(log("ChannelBase").contains("支付失败"));

            init.set(ChannelModuleHelper.getInstance(), true);
            PayHelper.cb_bbc(4, "6", "coins", "a", "b");
            idle();
            // Once init is marked as done, the request is sent and that second text is logged.
            assertTrue(log("ChannelBase").contains("支付失败"));
        } finally {
            debuggable(a, false);
        }
    }

    @Test
    public void channelEventsComeInitThenLogin() {
        // Set before the activity is built, so channel logging is on from the first event.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ShadowLog.clear();
        CarrotFantasy a = Robolectric.buildActivity(CarrotFantasy.class).setup().get();
        idle();
        try {
            // The whole log must be exactly the init line followed by one login line starting with
            // a guest id, in that order.
            assertTrue(log("ChannelBase").matches("初始化成功!!!\nonLoginSucc!!!guest-.*"));
        } finally {
            debuggable(a, false);
        }
    }

    @Test
    public void exitEndsTheAppOnceTheChannelConfirms() {
        CarrotFantasy a = start();
        Integer status = TestSupport.exitStatus(() -> {
            ShareHelper.doExit();
            // 300 rounds of 10 ms, about 3 s, draining the looper each time, give the channel's
            // confirmation time to arrive.
            for (int i = 0; i < 300; i++) {
                LockSupport.parkNanos(10_000_000L);
                idle();
            }
        });
        assertEquals(Integer.valueOf(0), status);
        assertTrue(a.isFinishing());

        CarrotFantasy b = start();
        // androidExit ends the app directly, with no channel confirmation to wait for.
        assertEquals(Integer.valueOf(0), TestSupport.exitStatus(ShareHelper::androidExit));
        assertTrue(b.isFinishing());
    }

    @Test
    public void channelInitStartsTheSdksAgain() {
        start();
        ShareHelper.channelInit();
        ShareHelper.channelLogin();
        idle();
        // Running init again logs a fresh "init" event first.
        assertTrue(log("AppLogger").startsWith("init "));
        // the login asked for while the SDK's own login runs is not made twice
        assertEquals("game: jniLoginSuccess()\n", TestSupport.engine());
        // No result is checked; the call must only complete without throwing.
        ShareHelper.enterMainScene();
    }

    @Test
    public void permissions() {
        CarrotFantasy a = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        assertTrue(DeviceOrChannelHelper.checkReadPhoneStatePermission());
        assertTrue(DeviceOrChannelHelper.checkPermission(WRITE_EXTERNAL_STORAGE));
        // With both permissions granted, nothing is requested.
        DeviceOrChannelHelper.checkAndRequestPermission();
        assertNull(shadowOf(a).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        assertFalse(DeviceOrChannelHelper.checkWriteExternalStoragePermission());
        DeviceOrChannelHelper.checkAndRequestPermission();
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The request carries code 1024 and only the denied permission.
        assertEquals(1024, asked.requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        // 0 is granted and -1 denied; each result is passed to the engine as true or false.
        a.onRequestPermissionsResult(1024, asked.requestedPermissions, new int[] {0});
        a.onRequestPermissionsResult(1024, asked.requestedPermissions, new int[] {-1});
        // an interrupted request brings no results
        a.onRequestPermissionsResult(1024, new String[0], new int[0]);
        assertEquals("game: jniRequestPermissionCallback(true)\ngame: jniRequestPermissionCallback(false)\n"
                + "game: jniRequestPermissionCallback(false)\n",
                TestSupport.engine());

        // Opens the app's own details page in system settings, addressed by a package: URI.
        DeviceOrChannelHelper.goToSettingPermission();
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.talvotra.iceworld", settings.getDataString());

        assertEquals(Integer.valueOf(0), TestSupport.exitStatus(() -> {
            DeviceOrChannelHelper.refuseToSettingLimited();
            idle();
        }));
        // Refusing shows a toast before the app exits with status 0.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("萝卜将会退出"));
    }

    @Test
    public void intentWebViewOpensTheUrlOutside() {
        start();
        ShareHelper.intentWebView("https://example.com/page");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/page", view.getDataString());
    }

    @Test
    public void ads() throws Exception {
        CarrotFantasy a = start();
        // checkAd answers 0 for "main", and playAd is only required not to throw.
        assertEquals(0, ChannelsHelper.checkAd("main"));
        ChannelsHelper.playAd("main");
        assertEquals("{\"ad\":\"off\"}", ChannelsHelper.getAdOnlineConfig());
        debuggable(a, true);
        try {
            assertEquals("{\"ad\":\"test\"}", ChannelsHelper.getAdOnlineConfig());
        } finally {
            debuggable(a, false);
        }

        // The callback is a static field of ChannelsHelper, reached by reflection so results can
        // be fed in directly.
        ChannelCallback channel = (ChannelCallback) field(ChannelsHelper.class, "callback").get(null);
        TestSupport.recordEngine();
        channel.onSuccess(2022, "");
        channel.onSuccess(2023, "");
        channel.onSuccess(2024, "");
        // Codes 2022, 2023 and 2024 are expected to map to start, close and fail, in the order
        // they were sent.
        assertEquals("game: jniAdVedioStart()\ngame: jniAdVedioClose()\ngame: jniAdVedioFail()\n", TestSupport.engine());
        String events = log("AppLogger");
        assertTrue(events.contains("onEvent uc/AD.total.play.start"));
        assertTrue(events.contains("onEvent uc/AD.total.play.close"));
        assertTrue(events.contains("onEvent uc/AD.total.play.fail"));
    }

    @Test
    public void customerServiceOpensThePlayersPage() {
        start();
        ShareHelper.showFeiyuKefu();
        Uri page = started().getData();
        // The page address without its query must equal this base URL; the query carries the
        // player's details.
        assertEquals("http://dev.service.example/open/kefu", page.buildUpon().clearQuery().toString());
        // open_id is the device id from DeviceOrChannelHelper, and app_id and channel_id match the
        // FY configuration values.
        assertEquals(DeviceOrChannelHelper.getUniquePsuedoID(), page.getQueryParameter("open_id"));
        assertEquals("1001", page.getQueryParameter("app_id"));
        assertEquals("25", page.getQueryParameter("channel_id"));
    }
}
