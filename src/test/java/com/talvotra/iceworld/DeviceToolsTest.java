/*
 * Tests the app's device and utility helpers against a running CarrotFantasy activity, which each
 * test builds first because DeviceOrChannelHelper reads the app and device state through it.
 * Network state is changed through the ConnectivityManager shadow, storage through
 * ShadowEnvironment and the package info's permission flags, and downloads are served by a local
 * JDK HttpServer that the test stops afterwards. The device-id tests follow one id through its
 * internal file and its copy on external storage. The remaining tests pin exact outputs of
 * TextUtil, StringUtils and SharedPreferencesHelper, with the numbers each result depends on.
 */
package com.talvotra.iceworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivania.core.utils.FYMD5Utils;
import com.sun.net.httpserver.HttpServer;
import com.talvotra.iceworld.tools.SharedPreferencesHelper;
import com.talvotra.iceworld.tools.StringUtils;
import com.talvotra.iceworld.tools.TextUtil;

import fyserver.FYServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceToolsTest {

    private Application app;
    private CarrotFantasy game;
    /**
     * Set only by serve(); null in tests that download nothing, which is why tearDown checks it.
     */
    private HttpServer server;

    @BeforeClass
    public static void startServer() {
        FYServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Built fresh for every test, so changes to application info or files dir start from a new
        // activity.
        game = Robolectric.buildActivity(CarrotFantasy.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 stops the server at once, freeing its port before the next test.
            server.stop(0);
        }
    }

    private String serve(String body) throws Exception {
        // Port 0 lets the OS pick a free port; the real one is read back from getAddress() below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f", ex -> {
            byte[] b = body.getBytes();
            // The length sent is the byte count, not the character count, so a body with non-ASCII
            // text still has a correct Content-Length.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    private static void write(File f, String s) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), s.getBytes());
    }

    private void networkDown() {
        // A null active network is what isNetWorkOk and downFile see as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void deviceFacts() {
        assertEquals(android.os.Build.MODEL, DeviceOrChannelHelper.getDeviceModel());
        assertEquals(Locale.getDefault().getLanguage(), DeviceOrChannelHelper.getLanguage());
        assertFalse(DeviceOrChannelHelper.isApkDebugable());
        // The helper reads the flag from the activity's application info at call time, so changing
        // it here changes the next answer.
        game.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(DeviceOrChannelHelper.isApkDebugable());
        assertEquals("1.0", DeviceOrChannelHelper.versionName());
        assertEquals("1", DeviceOrChannelHelper.versionCode());
        assertEquals("uc", DeviceOrChannelHelper.getChannelId());
        assertTrue(DeviceOrChannelHelper.isNetWorkOk());
        networkDown();
        assertFalse(DeviceOrChannelHelper.isNetWorkOk());
    }

    @Test
    public void deviceIdIsMadeOnce() throws Exception {
        String id = DeviceOrChannelHelper.getUniquePsuedoID();
        assertFalse(id.isEmpty());
        assertEquals(id, DeviceOrChannelHelper.getUniquePsuedoID());
        // The id is stored in the activity's files dir under ".unique"; the second call must
        // return the stored value.
        assertEquals(id, read(new File(game.getFilesDir(), ".unique")));
        // No card copy without the storage permission.
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".Carrot2Cache/.unique").exists());
    }

    @Test
    public void deviceIdCopiesOnCard() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Marks the manifest's storage request as granted; indexOf returns -1, and the assignment
        // throws, if the manifest does not request WRITE_EXTERNAL_STORAGE.
        info.requestedPermissionsFlags[Arrays.asList(info.requestedPermissions)
                .indexOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)] |= PackageInfo.REQUESTED_PERMISSION_GRANTED;
        // Without a mounted state the helper would not use the card even with the permission.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File card = new File(Environment.getExternalStorageDirectory(), ".Carrot2Cache/.unique");
        File internal = new File(game.getFilesDir(), ".unique");
        // A card copy is used and backed up internally.
        write(card, "card-id");
        assertEquals("card-id", DeviceOrChannelHelper.getUniquePsuedoID());
        assertEquals("card-id", read(internal));
        // An internal copy is migrated to the card.
        card.delete();
        // Only the internal copy remains here, and it is written back to the card.
        assertEquals("card-id", DeviceOrChannelHelper.getUniquePsuedoID());
        assertEquals("card-id", read(card));
        // Neither copy: a new id is written to both.
        card.delete();
        internal.delete();
        // With both files gone a new id is made, so only its equality with the two files is
        // checked, not its value.
        String id = DeviceOrChannelHelper.getUniquePsuedoID();
        assertEquals(id, read(card));
        assertEquals(id, read(internal));
    }

    @Test
    public void downFileWritesWhenOnline() throws Exception {
        String url = serve("new content");
        File target = new File(game.getFilesDir(), "down.txt");
        // The old content is longer than the new, so a length of 11 means the file was replaced,
        // not appended to or partly overwritten.
        write(target, "an older and longer content");
        // URL and path go in as byte arrays.
        DeviceOrChannelHelper.downFile(url.getBytes(), target.getPath().getBytes());
        // The download runs off the test thread; this polls for the 11 bytes of "new content", up
        // to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && target.length() != 11; i++) {
            Thread.sleep(50);
        }
        assertEquals("new content", read(target));

        File other = new File(game.getFilesDir(), "other.txt");
        networkDown();
        DeviceOrChannelHelper.downFile(url.getBytes(), other.getPath().getBytes());
        Thread.sleep(500);
        // With no network the helper writes nothing; half a second is enough for this test to see
        // no file.
        assertFalse(other.exists());
    }

    @Test
    public void webviewOverTheGame() {
        ViewGroup content = game.findViewById(android.R.id.content);
        int before = content.getChildCount();
        String policy = "http://clientcdn.example/policy/index.html";
        WebviewHelper.initWebview(policy, 10, 20, 300, 200);
        shadowOf(Looper.getMainLooper()).idle();
        // initWebview adds one container to the content view, with the WebView as its first child.
        assertEquals(before + 1, content.getChildCount());
        WebView web = (WebView) ((ViewGroup) content.getChildAt(before)).getChildAt(0);
        assertEquals(policy, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The policy URL with a query, and an asset page, load in place and start no activity.
        assertFalse(client.shouldOverrideUrlLoading(web, policy + "?a=1"));
        assertFalse(client.shouldOverrideUrlLoading(web, "file:///android_asset/index.html"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A URL from another host is handled by the client, which opens it outside through
        // ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/x"));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://other.example/x", view.getDataString());

        WebviewHelper.updateURL("http://clientcdn.example/news.html");
        // updateURL and removeWebview post their work to the main looper, so each is followed by
        // idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://clientcdn.example/news.html", shadowOf(web).getLastLoadedUrl());

        WebviewHelper.removeWebview();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(web.getParent());
        // Removing the WebView hands focus back to the game's GL surface view.
        assertTrue(Cocos2dxGLSurfaceView.getInstance().isFocused());
    }

    @Test
    public void textUtil() throws Exception {
        DisplayMetrics dm = new DisplayMetrics();
        dm.density = 2.75f;
        // 10 dp at density 2.75 is 27.5 px, and 27 is expected, so the fraction is dropped rather
        // than rounded.
        assertEquals(27, TextUtil.dpToPx(10, dm));
        assertTrue(TextUtil.isEmpty(null) && TextUtil.isEmpty(""));
        // A single space counts as not empty; only null and "" do.
        assertFalse(TextUtil.isEmpty(" "));
        String first = TextUtil.getUniquePsuedoID();
        // The 2 ms pause separates the two calls in time, and the two ids are expected to differ.
        Thread.sleep(2);
        assertNotEquals(first, TextUtil.getUniquePsuedoID());
        // The expected text ends with a newline, so the encoder's line break is part of the
        // result.
        assertEquals("YWJj\n", new TextUtil().base64Encode("abc"));
        // Three characters give 4, so the non-ASCII character counts as two units.
        assertEquals(4, TextUtil.getCharsLength("ab中"));
        assertNotNull(TextUtil.DEVICE_ID(app));
        assertNotNull(TextUtil.getMac(app));
        String androidId = TextUtil.getAndroidId(app);
        // Robolectric gives no IMEI here, so getImei returns null.
        assertNull(TextUtil.getImei(app));
        String terminal = TextUtil.getTerminalId(app);
        assertTrue(terminal.matches("[0-9a-f]{32}"));
        // The terminal id is the MD5 of the string "null" followed by the Android id, the first
        // part being the missing IMEI as text.
        assertEquals(FYMD5Utils.md5("null" + androidId), terminal);
        assertThrows(StringIndexOutOfBoundsException.class, () -> new TextUtil().equlsSign());
    }

    @Test
    public void splitResponseBranches() {
        Map<String, String> map = TextUtil.splitResponse("oauth_token=t&oauth_token_secret=s&user=u");
        // The third pair, user=u, is not kept; only the two oauth keys are read.
        assertEquals(2, map.size());
        assertEquals("t", map.get("oauth_token"));
        assertEquals("s", map.get("oauth_token_secret"));
        // Two parts are too few; a pair without exactly one '=' is left out.
        assertTrue(TextUtil.splitResponse("oauth_token=t&oauth_token_secret=s").isEmpty());
        assertTrue(TextUtil.splitResponse(null).isEmpty());
        assertTrue(TextUtil.splitResponse("oauth_token&oauth_token_secret=s=x&u").isEmpty());
    }

    @Test
    public void bytesToHuman() {
        Locale previous = Locale.getDefault();
        // bytesToHuman follows the default locale, so it is pinned to US for a dot as decimal
        // separator and restored in finally.
        Locale.setDefault(Locale.US);
        try {
            assertEquals("0 B", StringUtils.bytesToHuman(0));
            // 1536 / 1024 = 1.5, so the result is "1.5 KB"; 1048576 is exactly 1024², shown as "1
            // MB" without a decimal.
            assertEquals("1.5 KB", StringUtils.bytesToHuman(1536));
            assertEquals("1 MB", StringUtils.bytesToHuman(1048576));
        } finally {
            Locale.setDefault(previous);
        }
    }

    @Test
    public void sharedPreferencesHelper() {
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(app, "prefs");
        prefs.put("s", "text");
        prefs.put("i", 7);
        prefs.put("b", true);
        prefs.put("l", 9L);
        assertEquals("text", prefs.getSharedPreference("s", ""));
        // The default's type picks which typed getter is used, so an int default returns the
        // stored int 7.
        assertEquals(7, prefs.getSharedPreference("i", 0));
        assertEquals(true, prefs.getSharedPreference("b", false));
        assertEquals(9L, prefs.getSharedPreference("l", 0L));
        // "f" was never stored, so the default 1.5f comes back.
        assertEquals(1.5f, prefs.getSharedPreference("f", 1.5f));
        assertTrue(prefs.contain("s"));
        prefs.remove("s");
        assertFalse(prefs.contain("s"));
        // After "s" is removed, getAll holds exactly the three other entries, with boxed Integer,
        // Boolean and Long values.
        assertEquals(Map.of("i", 7, "b", true, "l", 9L), prefs.getAll());
        prefs.clear();
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void immobAdDialogShowsAd() {
        ImmobAdDialog dialog = new ImmobAdDialog(game);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // adView is read directly, as the test shares the dialog's package.
        assertTrue(dialog.adView.isShown());
        assertEquals("Ad", dialog.adView.getText().toString());
    }

    @Test
    public void fileDownloadThreadDownloads() throws Exception {
        File target = new File(game.getFilesDir(), "thread.txt");
        // run() is called on the test thread, not start(), so the file is complete when it returns
        // and no polling is needed.
        new FileDownloadThread(serve("payload"), target.getPath()).run();
        assertEquals("payload", read(target));
    }
}
