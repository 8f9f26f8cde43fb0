/*
 * Hosts the native game in a Cocos2d-x activity: the static block loads the native libraries, and
 * onCreate sets up a full-screen, screen-on window, stores the instance in mContent and starts
 * logging and channel setup through initSDK. Lifecycle callbacks, activity results and new intents
 * are passed to ChannelsHelper, and pause and resume also end and start AppLogger sessions.
 * Permission results for request 1024 are reduced to one boolean for DeviceOrChannelHelper.
 */
package com.talvotra.iceworld;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.talvotra.iceworld.channel.ChannelsHelper;
import com.tianti.AppLogger;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CarrotFantasy extends Cocos2dxActivity {
	public static final String APP_NAME = "保卫萝卜";
	public static CarrotFantasy mContent;
    public static int nThemeNum;
    /**
     * super is not called, so the back key never closes the activity here.
     */
    @Override
    public void onBackPressed() {
    }

    static {
        // Runs once when the class is initialised; a missing library throws UnsatisfiedLinkError.
        System.loadLibrary("logger");
        System.loadLibrary("game");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 去掉标题栏，要在加载布局文件前
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // 已有实例被带到前台时，关闭这个重复启动的界面
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returning here skips the window setup and initSDK, so mContent still points to the
            // instance already running.
            finish();
            return;
        }

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initSDK reads mContent, so it must be set before that call.
        mContent = this;
        initSDK();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored here.
        if (requestCode == 1024){
            if(hasAllPermissionsGranted(grantResults)){
                DeviceOrChannelHelper.jniRequestPermissionCallback(true);
            }else{
                DeviceOrChannelHelper.jniRequestPermissionCallback(false);
            }
        }
    }

    public static int convert_num(String numString){
        char[] chars = numString.toCharArray();
        int num = 0;
        for (int i = 0; i < chars.length; i++) {
            // Adds each digit times its place value, e.g. "307" gives 3*100 + 0*10 + 7 = 307;
            // there is no handling of a sign or of non-digit characters.
            num += (chars[i] - '0') * (int) (Math.pow(10, (chars.length - (i + 1))));
        }
        return num;
    }
    @SuppressLint("HandlerLeak")
    public static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2002:
                    ShareHelper.androidExit();
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + msg.what);
            }
        }
    };

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        // An empty result array, as when the request is cancelled, counts as not granted.
        return grantResults.length > 0;
    }

    public static void initSDK() {
        //初始化日志
        AppLogger.init(CarrotFantasy.mContent);
        AppLogger.setSessionInterval(10);// 设置自定义session的超时时间
        AppLogger.enableOnlineConfig();
        //初始化渠道
        ChannelsHelper.initWithActivity(CarrotFantasy.mContent);
        
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChannelsHelper.lifeCycle("start");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with AppLogger.onStart in onResume, so each visible period is logged as one
        // session.
        AppLogger.onEnd();
        ChannelsHelper.lifeCycle("pause");

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.onStart();
        ChannelsHelper.lifeCycle("resume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelsHelper.lifeCycle("stop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChannelsHelper.lifeCycle("destroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelsHelper.activityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelsHelper.onNewIntent(intent);
    }

}
