/*
 * Gates the game behind a privacy-policy consent screen. On creation it reads the "haveAgree"
 * string from the "userinfo" preferences, and when that equals "true" it goes straight to
 * CarrotFantasy. Otherwise it shows a layout with a WebView and agree and disagree buttons. The
 * WebView loads the online policy when getNetworkState reports NET_OK and the bundled asset page
 * otherwise, and a link tapped inside it is passed to openExternalUrl. Agreeing stores "true",
 * tears down the WebView and starts the game, while disagreeing stores "false" and ends the
 * process; the static helpers reach the running screen through the instance field that onCreate
 * sets.
 */
package com.talvotra.iceworld;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvotra.iceworld.tools.TextUtil;

import java.util.HashMap;
import java.util.Map;

public class Agreement extends Activity {

    /**
     * Set in onCreate before anything else uses it; exitApp, startGame, openExternalUrl and
     * saveAgreement all dereference it, so they depend on onCreate having run.
     */
    public static Agreement instance;
    public static WebView webView;
    private static WebSettings webSettings;
    public static FrameLayout agreementLayout;
    private static Window window;
    private static ConnectivityManager connectivityManager;
    private static NetworkInfo networkInfo;
    /**
     * Return codes of getNetworkState. Only NET_OK counts as online: any other value makes
     * onCreate load the local asset and makes openExternalUrl return without doing anything.
     */
    public static final int NET_WAP = -5, NET_OK = 1, NET_DISCONNECTED = -1, NET_UNKNOWN = -2,
            NET_NONE = -3, NET_ERROR = -4;
    public static String currentUrl;

    private static final String CACHE_DIR_NAME = "/webcache";
    private static final String POLICY_URL = "https://clientcdn.example/policy/index.html";
    /**
     * Bundled copy of the policy, shown when the device is offline, on a WAP connection, or when
     * the network query fails.
     */
    private static final String POLICY_ASSET_URL = "file:///android_asset/HtmlRes/private_policy.html";

    /**
     * Stops loading and detaches the client so no further callbacks reach
     * shouldOverrideUrlLoading. It then clears history and cache, blanks the page and pauses
     * timers, which in WebView apply process-wide. Finally it drops both static references so the
     * class no longer holds the views; a second call does nothing because both are then null.
     */
    private static void removeWebView() {
        if (webView != null) {
            Log.d("Agreement----", " removeWebView  ");
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.pauseTimers();
            webView = null;
        }
        if (agreementLayout != null) {
            agreementLayout.removeAllViews();
            agreementLayout = null;
        }
    }

    /**
     * Finishes this screen and then ends the whole process with status 0 instead of returning to
     * any earlier screen.
     */
    public static void exitApp() {
        instance.finish();
        System.exit(0);
        Log.d("Agreement", " removeWebView  ");
    }

    /**
     * Sleeps 150 ms on the calling thread, which is the UI thread from onCreate or the agree
     * button, then opens CarrotFantasy. It finishes this screen so Back does not return to the
     * consent page; if the sleep is interrupted, the game still starts.
     */
    private static void startGame() {
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Intent i = new Intent(instance, CarrotFantasy.class);
        instance.startActivity(i);
        instance.finish();
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate ( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);

            int uiOption = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;

            window.getDecorView().setSystemUiVisibility(uiOption);
            window.getDecorView().requestFocus();
        }
        instance = this;
        // Yields null when the key was never written, and the check below treats that as no
        // consent. Only the exact string "true" skips the screen, so a stored "false" shows it
        // again.
        String isAgreement = getPreference(instance, "userinfo", "haveAgree");

        Log.d("Agreement", "init start  " + isAgreement);
        if(!TextUtils.isEmpty(isAgreement ) && isAgreement.equals("true")){
            Log.d("Agreement---", "进入游戏");
            // No layout is inflated on this path, so the screen finishes right after starting the
            // game.
            startGame();
        } else {
            setContentView(R.layout.activity_agreement);
            agreementLayout = findViewById(R.id.android_agreementLayout);
            agreementLayout.getBackground().setAlpha(255);
            ImageView agreement_bg = findViewById(R.id.agreement_bg);
            webView = findViewById(R.id.android_webview);
            webView.setBackgroundColor(1);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getBackground().setAlpha(1);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDatabaseEnabled(true);
            // Pages loaded from file URLs, including the asset fallback, may not use JavaScript to
            // read other files or cross-origin content.
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);

            webSettings = webView.getSettings();
            // 设置显示网页的比例  第一步
            webSettings.setUseWideViewPort(true);
            // 按概览模式加载页面   第二步
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);

            // 有网络时加载在线协议，否则加载本地协议
            if(getNetworkState(instance) == NET_OK){
                webView.loadUrl(POLICY_URL);
            } else {
                Log.d("Agreement", "reload  ");
                webView.loadUrl(POLICY_ASSET_URL);
            }

            webView.requestFocus();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished ( WebView view, String url) {
                    Log.d("Agreement", "onPageFinished  " + url);
                }

                @Override
                public void onPageStarted (WebView view, String url, Bitmap favicon){
                    Log.d("Agreement", "努力加载中  " + url);
                }

                @Override
                public boolean shouldOverrideUrlLoading (WebView view, String url) {
                    Log.d("Agreement", "shouldOverrideUrlLoading  " + url);
                    if(url != null) {
                        openExternalUrl(url);
                    }
                    return true;
                }
            });

            ImageView agree_btn = findViewById(R.id.btn_agree);
            agree_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value is committed before the WebView is torn down and the game starts,
                    // so the next launch skips straight to the game.
                    saveAgreement("true");
                    removeWebView();
                    startGame();
                }
            });

            ImageView disagree_btn = findViewById(R.id.btn_disagree);
            disagree_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing "false" still leaves a value other than "true", so the next launch
                    // asks again.
                    saveAgreement("false");
                    exitApp();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Agreement", "onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Agreement", "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("Agreement", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Agreement", "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("Agreement", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("Agreement", "onStop");
    }
    /**
     * 获取当前网络联网状态
     *
     * @return NET_OK:已联网，其余为未联网、WAP 网络或出错
     */
    public static int getNetworkState(Context context) {
        // Any exception, such as a missing ACCESS_NETWORK_STATE permission, is turned into
        // NET_ERROR rather than reaching the caller.
        try {
            // 得到连接管理器对象
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取网络信息
            networkInfo = connectivityManager.getActiveNetworkInfo(); // 需要加入权限
            //android.Manifest.permission.ACCESS_NETWORK_STATE
            // 判断是否有网络
            if (networkInfo == null) {
                return NET_NONE;
            } else if (!networkInfo.isConnected()) {
                return NET_DISCONNECTED;
            }

            // A connected network whose extra info contains "wap" in any letter case, for example
            // an access point named "MyWAP", yields NET_WAP instead of NET_OK.
            if (!TextUtil.isEmpty(networkInfo.getExtraInfo())
                    && networkInfo.getExtraInfo().toLowerCase()
                    .indexOf("wap") >= 0) {
                return NET_WAP;
            }
            return NET_OK;

        } catch (Exception e) {
            return NET_ERROR;
        }
    }

        /**
         * Returns at once unless the state is NET_OK. Otherwise it wraps the parsed URL in an
         * ACTION_VIEW intent started from instance, so the system chooses a browser or other
         * handler. If no app can take it, the exception is swallowed and the tap has no effect.
         */
        public static void openExternalUrl(String url) {
            Log.d("Agreement", "updateURL" + url);
            if(getNetworkState(instance) != NET_OK){
                return;
            }
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                instance.startActivity(intent);
            } catch (Exception e) {

            }
        }

        public static void saveAgreement ( String isAgreement) {
            Log.d("Agreement", "saveMessage");
            Map<String, String> map = new HashMap<String, String>();
            map.put("haveAgree", isAgreement);
            savePreferences(instance, "userinfo", map);

        }
        /**
         * Writes each entry as a string into the named private preferences file. It then commits
         * synchronously, so the values are stored before the call returns, at the cost of blocking
         * the calling thread.
         */
        public static void savePreferences ( Context context, String name, Map<String, String > data){

            SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            for (Map.Entry<String, String> m : data.entrySet()) {
                editor.putString(m.getKey(), m.getValue());
            }
            editor.commit();
        }

    /**
     * Returns the stored string, or null when the file has no entry for the key.
     */
    public static String getPreference ( Context context, String name, String key){
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        String  value = preferences.getString(key, null);
        return value;
    }
}
