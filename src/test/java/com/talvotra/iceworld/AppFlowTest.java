/*
 * Runs the app's startup path under Robolectric: the application class and FY SDK setup, the
 * Agreement policy screen in its online, offline, agree and disagree cases, and the CarrotFantasy
 * game activity with its channel login. FYServer is started once for the class and answers the FY
 * SDK's server-time request. Shared helpers read the stored agreement, swap the active network
 * through the ConnectivityManager shadow, and drain the paused main looper, which must be idled
 * before work posted to it takes effect. Static state, such as the login-in-flight flag and the
 * time offset, is set directly by reflection.
 */
package com.talvotra.iceworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.WindowManager;

import com.brivania.core.base.FYAPP;
import com.brivania.core.base.FYApplication;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.talvotra.channel.ChannelModuleHelper;
import com.talvotra.iceworld.channel.ChannelsHelper;

import cn.uc.gamesdk.UCGameSdk;
import fyserver.FYServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    /**
     * Page the policy screen loads from the APK's assets when there is no connection; compared
     * against the WebView's last loaded URL.
     */
    private static final String ASSET_URL = "file:///android_asset/HtmlRes/private_policy.html";

    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class, so every test, including the ones that build
        // activities, can reach the server.
        FYServer.start();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Robolectric's main looper is paused, so tasks posted to it run only when this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String agreed() {
        // Returns null until Agreement has stored a choice; after that it holds the string "true"
        // or "false", not a boolean.
        return app().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("haveAgree", null);
    }

    private static Agreement agreement() {
        // setup() drives create, start and resume, so Agreement has already chosen its page, or
        // redirected to the game, when this returns; it also fills the static Agreement.webView.
        return Robolectric.buildActivity(Agreement.class).setup().get();
    }

    private static void setNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null leaves no active network at all, which getNetworkState reports differently
        // from a disconnected network.
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    private static NetworkInfo network(boolean connected) {
        // Builds a Wi-Fi network that is always marked available; only its detailed state and its
        // connected flag follow the argument.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
    }

    /** Opens a link through the policy page's WebViewClient; returns the intent started, if any. */
    private static Intent clickLink(String url) {
        // Calls the client directly instead of loading the page, so only the client's choice for
        // this URL is tested.
        shadowOf(Agreement.webView).getWebViewClient().shouldOverrideUrlLoading(Agreement.webView, url);
        // Null when the client kept the link inside the WebView; reading it also removes it from
        // the shadow's queue.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void assertServerTimeIsLocal() {
        long local = System.currentTimeMillis() / 1000;
        // getServerTime is a seconds count held as a string; the 2 s tolerance allows for a second
        // boundary between the two readings. It passes only if the stored offset is close to zero.
        assertEquals(local, Long.parseLong(FYServerConfigManager.getInstance().getServerTime()), 2);
    }

    @Test
    public void appStartsFySdkAndTakesTimeOffsetFromServer() throws Exception {
        assertTrue(app() instanceof CmgameApplication);
        assertSame(app(), FYAPP.getInstance().getApplication());
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        // These values come from the app's FY configuration; customerServiceOpensThePlayersPage in
        // NativeCallsTest expects the same app and channel ids.
        assertEquals("1001", config.FY_GAME_APPID);
        assertEquals("25", config.FY_GAME_CHANNELID);
        assertEquals("iceworld-dev-key", config.FY_GAME_APPKEY);

        // A wrong offset is replaced by the one from the stand-in's answer (its clock is ours).
        FYServerConfigManager server = FYServerConfigManager.getInstance();
        Field diff = FYServerConfigManager.class.getDeclaredField("mDiffTime");
        diff.setAccessible(true);
        // 100000 s is far outside the 2 s tolerance, so the final check passes only if the request
        // replaced the offset.
        diff.setLong(server, 100000);
        // Drains startup work first, so the loop below waits only for the result of this request.
        idle();
        server.request();
        long deadline = System.currentTimeMillis() + 5000;
        // The result comes back as a task on the main looper; this polls until one is queued or 5
        // s pass, and idle() then runs it.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        idle();
        assertServerTimeIsLocal();
    }

    @Test
    public void newUserSeesOnlinePolicyAndLinksOpenOutside() {
        agreement();
        // Robolectric reports a connected network by default, so a new user gets the online page.
        assertEquals("https://clientcdn.example/policy/index.html", shadowOf(Agreement.webView).getLastLoadedUrl());
        // Links from the online page leave the app through an ACTION_VIEW intent carrying the same
        // URL.
        Intent opened = clickLink("http://clientcdn.example/more.html");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://clientcdn.example/more.html", opened.getDataString());
    }

    @Test
    public void offlineShowsAssetPolicyAndKeepsLinksInside() {
        setNetwork(network(false));
        agreement();
        assertEquals(ASSET_URL, shadowOf(Agreement.webView).getLastLoadedUrl());
        // Null means no activity was started, so offline links stay inside the WebView.
        assertNull(clickLink("http://clientcdn.example/more.html"));

        // Three states are checked: a disconnected network, no network info at all, and a
        // connected one.
        assertEquals(Agreement.NET_DISCONNECTED, Agreement.getNetworkState(app()));
        setNetwork(null);
        assertEquals(Agreement.NET_NONE, Agreement.getNetworkState(app()));
        setNetwork(network(true));
        assertEquals(Agreement.NET_OK, Agreement.getNetworkState(app()));
    }

    @Test
    public void disagreeEndsAppAndAgreeOpensGame() {
        Agreement first = agreement();
        // exitStatus runs the click and yields the recorded exit status; disagreeing is expected
        // to exit with 0.
        Integer status = TestSupport.exitStatus(() -> first.findViewById(R.id.btn_disagree).performClick());
        assertEquals(Integer.valueOf(0), status);
        assertEquals("false", agreed());
        assertTrue(first.isFinishing());

        Agreement second = agreement();
        // The second screen is built after the first one has already stored "false"; agreeing
        // replaces that value with "true".
        second.findViewById(R.id.btn_agree).performClick();
        assertEquals("true", agreed());
        assertEquals(CarrotFantasy.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void userWhoAgreedGoesStraightToGame() {
        // commit() writes synchronously, so the value is already stored when Agreement reads it
        // during setup.
        app().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("haveAgree", "true").commit();
        Agreement screen = agreement();
        assertEquals(CarrotFantasy.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gameActivityStartsSdksAndLogsIn() throws Exception {
        // Another test may have left a login in flight when its looper was reset.
        Field logining = ChannelModuleHelper.class.getDeclaredField("mIsLogining");
        // The flag lives on a singleton that survives between tests, so it is cleared before a new
        // login is expected.
        logining.setAccessible(true);
        logining.set(ChannelModuleHelper.getInstance(), false);
        // Starts a fresh record of calls into the game engine, read back through
        // TestSupport.engine().
        TestSupport.recordEngine();
        ActivityController<CarrotFantasy> controller = Robolectric.buildActivity(CarrotFantasy.class).setup();
        CarrotFantasy game = controller.get();
        int flags = game.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertFalse(ShadowLog.getLogsForTag("AppLogger").isEmpty());
        // In a non-debuggable build the ad configuration is the "off" value; NativeCallsTest shows
        // the debuggable case.
        assertEquals("{\"ad\":\"off\"}", ChannelsHelper.getAdOnlineConfig());
        // The channel login finishes in posted tasks, so the success callback is recorded only
        // after the looper is drained.
        idle();
        assertTrue(TestSupport.engine().contains("game: jniLoginSuccess()"));

        shadowOf(game).callOnActivityResult(1, 0, new Intent());
        controller.newIntent(new Intent());
        game.onBackPressed();
        // Back is handled without finishing the game activity.
        assertFalse(game.isFinishing());

        // After destroy the channel module no longer hears the SDK.
        controller.pause().stop().destroy();
        // Resets the record so any login callback seen below could only come from the call made
        // after destroy.
        TestSupport.recordEngine();
        UCGameSdk.defaultSdk().login(game, null);
        idle();
        assertFalse(TestSupport.engine().contains("jniLoginSuccess"));
    }

    @Test
    public void gameBroughtToFrontClosesItself() {
        Intent intent = new Intent(app(), CarrotFantasy.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Only create() runs; the activity finishes itself already in onCreate when it is brought
        // to the front.
        assertTrue(Robolectric.buildActivity(CarrotFantasy.class, intent).create().get().isFinishing());
    }

    @Test
    public void fyApplicationStartsFySdk() throws Exception {
        FYApplication fy = new FYApplication();
        // attachBaseContext is protected on ContextWrapper, so reflection is needed to give the
        // new application a base context outside the framework.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(fy, app().getBaseContext());
        // onCreate registers this object as the current application in both FYApplication and
        // FYAPP, replacing the one Robolectric created.
        fy.onCreate();
        assertSame(fy, FYApplication.getInstance());
        assertSame(fy, FYAPP.getInstance().getApplication());
        assertEquals("1001", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        assertServerTimeIsLocal();
    }
}
