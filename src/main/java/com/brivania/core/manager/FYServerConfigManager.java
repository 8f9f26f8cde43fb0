/*
 * Keeps one process-wide instance that estimates the offset between the local and server clocks
 * and derives a per-launch ID. Creating the instance sends a signed request to the core URL. When
 * the reply has status 0 and a data.timestamp, setupServerTime stores the offset in mDiffTime.
 * getServerTime and getServerAccurateTime add that offset to the local clock, so until a reply
 * arrives they return local time. getStartUpId hashes the device, app and channel IDs with the
 * current server time and caches the result.
 */
package com.brivania.core.manager;

import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.core.volley.FYVolley;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 服务器配置
 */
public class FYServerConfigManager {

    private static FYServerConfigManager instance = null;

    private FYVolley mVolley = new FYVolley(0);

    /**
     * Server time minus local time, in the units of FYTimeUtils.getTimestamp. It stays 0 until a
     * successful reply reaches setupServerTime, and each later reply overwrites it.
     */
    private long mDiffTime;
    /**
     * Cached start-up hash; once it is set, it is reused for the rest of the process even as the
     * server time moves on.
     */
    private String mStartUpId;
    private String serverTime;

    /**
     * 构造函数初始化时调用服务器数据
     */
    private FYServerConfigManager(){
        // Fires the clock request as soon as the singleton exists; the reply arrives later through
        // the callback, so early calls to the time getters see an offset of 0.
        request();
    }

    public static FYServerConfigManager getInstance(){
        if(instance == null) {
            instance = new FYServerConfigManager();
        }
        return instance;
    }

    public void doInit(){
    }

    /**
     * 设置是否为测试包（废弃）
     * @param devices
     */
    @Deprecated
    private void setupDevices(List devices) {
        if (devices == null || devices.isEmpty()) {
            return;
        }

        //获取当前手机的唯一ID
        String deviceID = FYDeviceInfo.getDeviceUUID();
        FYLog.i("deviceID:" + deviceID);

        //判断手机的唯一ID是否在配置的手机列表里面
        if(!devices.contains(deviceID)){
            return;
        }

        FYStorageUtils storageUtils = new FYStorageUtils();
        storageUtils.setString("IS_DEBUG_DEVICE", "1");

    }

    /**
     * 解析timestamp服务器返回的时间戳，计算与本机时差
     * @param serverTime
     * @param reqTime
     * @param reqEndTime
     */
    private void setupServerTime(String serverTime, String reqTime, String reqEndTime) {
        // Any missing input leaves mDiffTime at its previous value instead of resetting it.
        if (FYStringUtils.isEmpty(serverTime)) {
            //服务器中没有获取到请求时间，默认使用本地时间
            return;
        }

        if (FYStringUtils.isEmpty(reqTime)) {
            //请求时间为空
            return;
        }

        if (FYStringUtils.isEmpty(reqEndTime)) {
            //响应时间为空
            return;
        }

        // Long.valueOf throws NumberFormatException for text that is not a whole number.
        long st = Long.valueOf(serverTime);
        long qt = Long.valueOf(reqTime);
        long et = Long.valueOf(reqEndTime);

        // Assumes the server stamped its time halfway through the round trip: sent at qt=1000,
        // received at et=1004, server st=1010 gives 1010 - 2 - 1000 = 8.
        mDiffTime = st - (et - qt) / 2 - qt;
    }

    /**
     * 获取服务器准确时间
     * @return,单位：秒
     */
    public String getServerAccurateTime() {
        long sys = System.currentTimeMillis();
        // Converts milliseconds to fractional seconds before adding the offset, e.g. 1234567 ms
        // with mDiffTime 2 gives 1236.567.
        double second = sys / 1000.0 + mDiffTime;
        // new BigDecimal(double) keeps the full binary expansion, so the value is rounded half-up
        // to three decimals; toPlainString avoids exponent notation.
        BigDecimal bd = new BigDecimal(second).setScale(3, BigDecimal.ROUND_HALF_UP);
        serverTime = bd.toPlainString();
        return serverTime;
    }

    /**
     * 获取服务器时间
     * @return,单位：秒
     */
    public String getServerTime(){
        // Parses the timestamp as a long, so a non-numeric value throws; the offset is added in
        // the same units it was measured in.
        long second = Long.valueOf(FYTimeUtils.getTimestamp()) + mDiffTime;
        serverTime = second + "";
        return serverTime;
    }

    /**
     * 获取启动唯一ID，先从内存中拿
     * @return
     */
    public String getStartUpId(){

        FYLog.d("从内存获取启动唯一ID>>startup_id:" + mStartUpId);

        //如果启动唯一ID不为空则直接返回
        if(!FYStringUtils.isEmpty(mStartUpId)){
            return mStartUpId;
        }

        //获取设备ID
        String deviceID = FYDeviceInfo.getDeviceUUID();
        String appid = FYCoreConfigManager.getInstance().FY_GAME_APPID;
        String channelId = FYCoreConfigManager.getInstance().FY_GAME_CHANNELID;

        //重新生成启动ID
        String id = deviceID + appid + channelId + getServerTime();
        mStartUpId = FYMD5Utils.md5(id);

        FYLog.d("生成设启动唯一ID>>startup_id:" + mStartUpId);
        return mStartUpId;
    }

    /**
     * 服务器请求
     */
    public void request() {
        //获取当前时间戳
        String time = FYTimeUtils.getTimestamp();

        //获取随机8位随机字符串
        String nonceStr = FYStringUtils.getRandomUUID().substring(0, 8);

        // Every field except sign is gathered first, because together they form the input to the
        // signature.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        params.put("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        params.put("os", "1");
        params.put("timestamp", FYStringUtils.clearNull(time));
        params.put("sign_type", "md5");
        params.put("sign_nonce", nonceStr);
        params.put("sign_version", "1.0");

        String sign = FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        // Added only after signing, so the signature never covers its own value.
        params.put("sign", sign);

        String url = FYCoreUrlManager.getInstance().coreUrl();
        mVolley.setHttpMethod(0);
        // The callback closes over time, the send timestamp, which setupServerTime later pairs
        // with the receive timestamp.
        mVolley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean status, String data, Map header) {

                // A failed transport, an empty body or unparseable JSON all leave the clock offset
                // untouched.
                if (!status) {
                    return;
                }

                if (FYStringUtils.isEmpty(data)) {
                    return;
                }

                JSONObject json = FYJSONUtils.jsonToJSONObject(data);

                if (json == null) {
                    return;
                }

                String code = String.valueOf(json.optInt("status"));
                if ("0".equals(code)) {
                    JSONObject dataJson = json.optJSONObject("data");
                    if (dataJson == null) {
                        return;
                    }

                    // Taken on receipt so that setupServerTime can halve the round-trip time.
                    String endTime = FYTimeUtils.getTimestamp();
                    // An absent timestamp yields an empty string, which setupServerTime treats as
                    // no data.
                    String st = dataJson.has("timestamp") ? String.valueOf(dataJson.optInt("timestamp")) : "";
                    //计算和服务器时差，计算出服务器时间
                    setupServerTime(st, time, endTime);
                }
            }
        });
    }

    /**
     * 设置是否为测试包
     */
    public void setDebug(String debug){
        // Null or empty input leaves the stored flag as it is; any value other than "1" stores
        // "0".
        if(debug == null || debug.isEmpty()){
            return;
        }
        FYStorageUtils storageUtils = new FYStorageUtils();
        if("1".equals(debug)){
            storageUtils.setString("IS_DEBUG_DEVICE", "1");
        } else {
            storageUtils.setString("IS_DEBUG_DEVICE", "0");
        }
    }

}
