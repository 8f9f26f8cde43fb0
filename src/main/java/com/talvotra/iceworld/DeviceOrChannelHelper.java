/*
 * Static helpers for permissions, a persistent device id, package and channel info, network state
 * and downloads, all working through the activity in CarrotFantasy.mContent, which must be set
 * before any call. The id is kept in two copies, a hidden directory on external storage and the
 * app's internal files directory. getUniquePsuedoID reads through readUniqueIdFromSdCard, which
 * prefers the external copy and keeps the two in step. Only when that read comes back empty does
 * it generate a new id, which saveUniqueIdToSdCard writes to both places.
 */
package com.talvotra.iceworld;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.Toast;

import com.talvotra.iceworld.tools.TextUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 设备操作相关接口辅助类
 */
public class DeviceOrChannelHelper {
    /**
     * Requests only the permissions not yet granted, all in one call; when both are granted
     * nothing happens. The answer arrives in the activity's onRequestPermissionsResult under
     * request code 1024, and since requestPermissions exists only from API 23 the caller must
     * check the version.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();//6.0才用，也是运行时权限的请求
        if(!checkReadPhoneStatePermission()) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if(!checkWriteExternalStoragePermission()) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if(lackedPermission.size()>0) {// 有权限没有通过，需要申请
            String[] requestPermission = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermission);
            CarrotFantasy.mContent.requestPermissions(requestPermission,1024);
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so this short-circuits to true and
     * checkSelfPermission, which exists only from 23, is never reached there.
     */
    public static boolean checkReadPhoneStatePermission() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||CarrotFantasy.mContent.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean checkWriteExternalStoragePermission() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||CarrotFantasy.mContent.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Asks PackageManager about this package instead of calling checkSelfPermission, so it works
     * on every API level; the id read and save gate external storage on it.
     */
    public static boolean checkPermission(String permission){
        PackageManager pm = CarrotFantasy.mContent.getPackageManager();
        boolean ok= (pm.checkPermission(permission, CarrotFantasy.mContent.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        return ok;
    }

    /**
     * Posts to the UI thread so it can be called from any thread, since a toast needs a looper;
     * after the toast telling the user the app will quit, message 2002 goes to
     * CarrotFantasy.mHandler.
     */
    public static void refuseToSettingLimited() {
        CarrotFantasy.mContent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CarrotFantasy.mContent, "保卫萝卜:没有申请到必要的权限, 萝卜将会退出。", Toast.LENGTH_SHORT).show();
                Message msg=new Message();
                msg.what = 2002;
                CarrotFantasy.mHandler.sendMessage(msg);
            }
        });
    }
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取语言
     * @return
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static native void jniRequestPermissionCallback(boolean good);

    /**
     * An empty result, whether from no file, an empty file or a failed read, makes TextUtil
     * generate a new id, which is saved to both locations before being returned.
     */
    public static String getUniquePsuedoID()
    {
        String result = readUniqueIdFromSdCard();
        if (result.isEmpty()) {
            result = TextUtil.getUniquePsuedoID();
            saveUniqueIdToSdCard(result);
        }
        return result;
    }

    /**
     * Returns the file's full text, or an empty string on any failure. With permission and mounted
     * external storage the external copy wins: if missing it is rebuilt from the internal copy,
     * and if present the internal copy is created from it when absent. Otherwise only the internal
     * copy is read.
     */
    public static String readUniqueIdFromSdCard() {
        String ret = "";

        // Save uses the same two checks, so a read looks where a save under the same conditions
        // wrote.
        boolean canRead = checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if(canRead && mounted) {
            Log.d("fysdk","sdcard: " + Environment.getExternalStorageDirectory());

            String internalCache = CarrotFantasy.mContent.getFilesDir().getAbsolutePath();
            File sdCachePath= new File(android.os.Environment.getExternalStorageDirectory(), ".Carrot2Cache");
            // The mkdirs result is not checked; if it fails, the file access below throws and the
            // catch leaves the result empty.
            if (!sdCachePath.exists()) {
                sdCachePath.mkdirs();// 创建文件夹
            }

            File fCard = new File(sdCachePath, ".unique");
            // Migration path: the internal copy is written to the external file and its text
            // returned, and the method returns without reaching the read below. If the internal
            // copy is missing too, the empty result makes getUniquePsuedoID create a new id.
            if (!fCard.exists()) {
                Log.d("fysdk",fCard + " 不存在，尝试迁移临时文件");
                if(!internalCache.isEmpty()){
                    File internalC = new File(internalCache, ".unique");
                    if (internalC.exists()) {
                        try {
                            FileInputStream fis = new FileInputStream(internalC);
                            InputStreamReader isr = new InputStreamReader(fis);
                            BufferedReader bufferedReader = new BufferedReader(isr);
                            StringBuffer buffer = new StringBuffer();
                            int ch;
                            // Reads one character at a time until end of stream, so the id is the
                            // whole file content, including any trailing newline.
                            while ((ch = bufferedReader.read()) > -1) {
                                buffer.append((char)ch);
                            }
                            bufferedReader.close();

                            FileOutputStream fOutStream = new FileOutputStream(fCard);
                            OutputStreamWriter outWriter = new OutputStreamWriter(fOutStream);
                            outWriter.write(buffer.toString());
                            outWriter.close();

                            // Assigned only after the external write succeeds, so a failed write
                            // returns an empty string even though the internal copy was read.
                            ret = buffer.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return ret;
                    }
                    return ret;
                }

            }
            // Reached when the external file exists, or when it is missing and the files dir path
            // is empty; then opening it throws and the result stays empty.
            try {
                FileInputStream fis = new FileInputStream(fCard);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuffer buffer = new StringBuffer();
                int ch;
                while ((ch = bufferedReader.read()) > -1) {
                    buffer.append((char)ch);
                }
                bufferedReader.close();

                // Written only when absent, so an internal copy that differs from the external one
                // is left unchanged while the external value is returned.
                if(!internalCache.isEmpty()){
                    File internalC = new File(internalCache, ".unique");
                    if (!internalC.exists()) {
                        try {
                            Log.d("fysdk","id备份到" + internalCache);
                            FileOutputStream fOutStream = new FileOutputStream(internalC);
                            OutputStreamWriter outWriter = new OutputStreamWriter(fOutStream);
                            outWriter.write(buffer.toString());
                            outWriter.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                ret = buffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 无权限或无sd卡时从内部存储读取
            String internalCache = CarrotFantasy.mContent.getFilesDir().getAbsolutePath();
            if (internalCache.isEmpty()) {
                return ret;
            }
            File internalC = new File(internalCache, ".unique");
            // Only logs; opening the missing file below throws FileNotFoundException, which the
            // catch turns into an empty result.
            if (!internalC.exists()) {
                Log.d("fysdk",internalC + " 不存在");
            }
            try {
                FileInputStream fis = new FileInputStream(internalC);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuffer buffer = new StringBuffer();
                int ch;
                while ((ch = bufferedReader.read()) > -1) {
                    buffer.append((char)ch);
                }
                bufferedReader.close();
                ret = buffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Writes the external file when permission and mounted storage allow, then always the internal
     * file, overwriting either copy. An error in one write is only printed and does not stop the
     * other.
     */
    static void saveUniqueIdToSdCard(String result) {

        boolean canRead = checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if(canRead && mounted) {
            File sdCachePath= new File(android.os.Environment.getExternalStorageDirectory(), ".Carrot2Cache");
            if (!sdCachePath.exists()) {
                sdCachePath.mkdirs();// 创建文件夹
            }
            File fCard = new File(sdCachePath, ".unique");

            try {
                FileOutputStream fos = new FileOutputStream(fCard);
                OutputStreamWriter outWriter = new OutputStreamWriter(fos);
                outWriter.write(result);
                outWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String internalCache = CarrotFantasy.mContent.getFilesDir().getAbsolutePath();
        if(!internalCache.isEmpty()){
            File internalC = new File(internalCache, ".unique");
            try {
                FileOutputStream fos = new FileOutputStream(internalC);
                OutputStreamWriter outWriter = new OutputStreamWriter(fos);
                outWriter.write(result);
                outWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags; any exception yields false.
     */
    public static boolean isApkDebugable()
    {
        try {
            ApplicationInfo info= CarrotFantasy.mContent.getApplicationInfo();
            return (info.flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0;
        } catch( Exception e ) {
            return false;
        }
    }

    /**
     * Returns null when the package lookup fails, whereas versionCode returns an empty string, for
     * example "12" for code 12 on success.
     */
    public static String versionName() {
        PackageManager packageManager = CarrotFantasy.mContent.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(CarrotFantasy.mContent.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
        }
        return null;
    }

    public static String versionCode() {
        PackageManager packageManager = CarrotFantasy.mContent.getPackageManager();
        String vc = "";
        try {
            PackageInfo info = packageManager.getPackageInfo(CarrotFantasy.mContent.getPackageName(), 0);
            vc = info.versionCode+"";
        } catch (Exception e) {
        }
        return vc;
    }

    /**
     * The application's meta-data is only loaded because GET_META_DATA is passed; returns null
     * when the lookup fails or the key is absent.
     */
    public static String getChannelId(){
        Log.d("权限检查","------------------getChannelId");

        ApplicationInfo appInfo = null;
        try {
            appInfo = CarrotFantasy.mContent.getPackageManager().getApplicationInfo(CarrotFantasy.mContent.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channelId = null;
        if (appInfo != null) {
            channelId = appInfo.metaData.getString("UMENG_CHANNEL");
        }

        return channelId;
    }

    /**
     * Opens the system details screen for this app through a package: URI so the user can grant
     * refused permissions by hand.
     */
    public static void goToSettingPermission() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + CarrotFantasy.mContent.getPackageName());
        intent.setData(uri);
        CarrotFantasy.mContent.startActivity(intent);
    }

    /**
     * Both arguments arrive as UTF-8 bytes. Nothing happens unless Agreement reports NET_OK;
     * otherwise the download runs on a new thread and this returns at once, with no signal of
     * completion or failure.
     */
    public static void downFile(byte[] urlb, byte[] pathb) {
        if(Agreement.getNetworkState(CarrotFantasy.mContent)!=Agreement.NET_OK){
            return;
        }
        String url= null,path=null;
        try {
            url = new String(urlb, "UTF-8");
            path = new String(pathb,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The anonymous thread can only capture effectively final locals, and url and path are
        // reassigned inside the try, hence these copies.
        final String url2=url;
        final String path2=path;
        Thread downLoad= new Thread() {
            public void run() {
                FileOutputStream outs = null;
                InputStream inputStream= null;

                try {
                    URL urlz = new URL(url2);
                    URLConnection conn = urlz.openConnection();
                    //内容的长度
                    int length = conn.getContentLength();
                    //得到输入流
                    inputStream = conn.getInputStream();
                    if (inputStream != null) {
                        //创建输出流
                        File file = new File(path2);
                        // An existing file at the path is removed first, then the response is
                        // streamed into it 1024 bytes at a time.
                        if(file.exists()){
                            file.delete();
                        }
                        outs = new FileOutputStream(file);
                        //每次的读取内容
                        int len = 0;
                        int sum = 0;
                        byte[] mByte = new byte[1024];
                        //读取内容
                        while((len = inputStream.read(mByte)) != -1){
                            outs.write(mByte, 0, len);
                            sum += len;
                            //每读取5%重新计数
                            if (sum > (length/20)) {
                                sum = 0;
                            }
                        }
                    }
                    outs.close();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        downLoad.start();

    }

    /**
     * True only when there is an active network that reports connected.
     */
    public static boolean isNetWorkOk() {
        ConnectivityManager cm = (ConnectivityManager)CarrotFantasy.mContent.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            return netInfo.isConnected();
        }
        return false;
    }

}
