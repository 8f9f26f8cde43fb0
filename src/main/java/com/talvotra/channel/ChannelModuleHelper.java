/*
 * Connects the game's common channel interface to UCGameSdk. initWithActivity or login registers
 * an event receiver and starts SDK initialization, and the receiver's annotated handlers then
 * react to SDK events by updating two flags and reporting results through the inherited callback.
 * A successful init starts login on its own unless one is already pending, and a failed login
 * retries and reports failure. pay keeps the purchaseId from its JSON extra in a field that the
 * pay-success handler later sends back. pay does nothing until the init-success event has fired,
 * and the "destroy" lifecycle key unregisters the receiver.
 */
package com.talvotra.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.talvotra.istandard.ChannelBase;
import com.talvotra.istandard.ChannelCallback;
import com.talvotra.istandard.ChannelCode;
import com.talvotra.istandard.ICommon;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelModuleHelper extends ChannelBase implements ICommon{
    private static ChannelModuleHelper mInstance;
    /**
     * Only the init-success and init-failure handlers change this flag. pay returns early while it
     * is false.
     */
    private Boolean mIsInitSuccessfully = false;
    /**
     * Set when a login call is issued and cleared by the login-success and login-failure handlers,
     * so a second login is not started while one is outstanding.
     */
    private Boolean mIsLogining = false;
    /**
     * Passes the id parsed in pay to the pay-success handler. Each pay call overwrites it, and it
     * keeps its previous value if parsing fails.
     */
    private String purchaseId = "";
    private ChannelModuleHelper() {

    }

    public static ChannelModuleHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ChannelModuleHelper();
        }

        return mInstance;
    }

    /**
     * Uses the intent's data URI string first and falls back to the "data" extra when that is
     * empty. It returns null for a null intent, and may return null if neither source is present.
     */
    private String getPullupInfo(Intent intent) {
        if (intent == null) {
            return null;
        } else {
            String data = intent.getDataString();
            if (TextUtils.isEmpty(data)) {
                data = intent.getStringExtra("data");
            }

            return data;
        }
    }

    @Override
    public void initWithApplication(Application application) {

    }

    @Override
    public void initWithActivity(Activity activity, Map<String, String> params, ChannelCallback callback, boolean isDebug) {

        init(activity, callback, isDebug);
        // Registers the receiver whose handlers turn SDK events into the flag changes and callback
        // reports below.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        ParamInfo data = new ParamInfo();
        data.setGameId(534238);
        data.setOrientation(UCOrientation.LANDSCAPE);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", data);
        sdkParams.put("pullup_info", getPullupInfo(activity.getIntent()));
        sdkParams.put("app_key","YOUR_APP_KEY");
        try {
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exit(ChannelCallback callback) {

        // The background thread only posts the work back to the UI thread, so the SDK exit call
        // itself runs on the UI thread. The callback argument is not used.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            printLog("uc退出游戏界面");
                            UCGameSdk.defaultSdk().exit(mActivity, null);
                        } catch (AliLackActivityException e) {
                            e.printStackTrace();
                        } catch (AliNotInitException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }


    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void lifeCycle(String key) {
        // key must be non-null, because equals is called on it directly.
        if (key.equals("destroy")) {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        }
    }

    

    @Override
    public void login() {
        
        // Repeats the receiver registration and SDK initialization from initWithActivity, using
        // the stored activity, before login is attempted.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        ParamInfo data = new ParamInfo();
        data.setGameId(534238);
        data.setOrientation(UCOrientation.LANDSCAPE);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", data);
        sdkParams.put("pullup_info", getPullupInfo(mActivity.getIntent()));
        sdkParams.put("app_key","YOUR_APP_KEY");
        try {
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
        // Unlike the init-success handler, this path sets the flag only when login returns without
        // throwing.
        if (!mIsLogining) {
            try {
                UCGameSdk.defaultSdk().login(mActivity, null);
                mIsLogining = true;
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            } catch (AliNotInitException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pay(int money, String itemName, String description, String extraInfo) {

        // Calls made before the init-success event are dropped without any callback report.
        if (!mIsInitSuccessfully) {
            printLog("ucPay------------------------------1");
            return;
        }
        try {
            // extraInfo must be JSON with a string "purchaseId". Otherwise the exception is
            // printed and payment goes on with the previous id.
            JSONObject json = new JSONObject(extraInfo);
            purchaseId = json.getString("purchaseId");
            printLog("pay-------" + purchaseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The order id is the current epoch milliseconds written as decimal digits, so two pay
        // calls within the same millisecond get the same id.
        String outOrderId = "" + System.currentTimeMillis();
        String money_str = "" + money;
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("app_name", "保卫萝卜2");
        sdkParams.put("product_name", itemName);
        sdkParams.put("notify_url", "");
        sdkParams.put("cp_order_id", outOrderId);
        sdkParams.put("order_amount", money_str);
        sdkParams.put("pay_code", "");
        try {
            UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void extraCallback(String key) {

    }
    private SDKEventReceiver receiver = new SDKEventReceiver() {

        @Subscribe(event = 2)
        private void onInitFailed(String result) {
            printLog("初始化失败"+result);
            mIsInitSuccessfully = false;
        }

        // Starts login right after a successful init, but only if no login is pending. The flag is
        // then set even when the login call threw.
        @Subscribe(event = 1)
        private void onInitSucc() {
            printLog("初始化成功!!!");
            mIsInitSuccessfully = true;
            if (!mIsLogining) {
                try {
                    UCGameSdk.defaultSdk().login(mActivity, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }
                mIsLogining = true;
            }
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String result) {

            printLog("onLoginSucc!!!" + result);

            // Clears the pending flag so a later login call or init event can start a new login.
            mIsLogining = false;
            mCallback.onSuccess(ChannelCode.LOGIN_SUCCESS, "");
        }


        @Subscribe(event = 15)
        private void onExit(String result) {
            mCallback.onSuccess(ChannelCode.EXIT_SUCCESS, "强制下线");
        }

        @Subscribe(event = 7)
        private void onPaySucc(Bundle result) {
            Log.d("ChannelBase", "支付成功" + result.getString("response"));

            JSONObject data = new JSONObject();
            try {
                // Sends the stored id back as a JSON number: a purchaseId of "42" produces
                // {"purchaseId":42}. Only a JSONException is caught here.
                int purchaseId_int = Integer.parseInt(purchaseId);
                printLog("支付成功 purchaseId===" + purchaseId);
                data.put("purchaseId", purchaseId_int);
                        mCallback.onSuccess(ChannelCode.PAY_SUCCESS, data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.putString("result", "00");

        }

        @Subscribe(event = 8)
        private void onPayFail(String result) {
            printLog("支付失败"+result);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String result) {
            printLog("onLoginFailed!!!" + result);
            // Because the flag is cleared first, the check below always passes. Each login failure
            // therefore issues another login and then reports LOGIN_FAIL.
            mIsLogining = false;

            if (!mIsLogining) {
                try {
                    UCGameSdk.defaultSdk().login(mActivity, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }
                mIsLogining = true;
            }
            mCallback.onFailure(ChannelCode.LOGIN_FAIL, "");
        }
    };
}
