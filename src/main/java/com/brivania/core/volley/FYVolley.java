/*
 * Sends one HTTP GET or POST per call on a fresh background thread with HttpURLConnection, then
 * posts the outcome to the main thread through a Handler. encode turns the parameters into a query
 * string, which goes after the URL for GET or is written as the form body for POST; read collects
 * the reply body. The HTTP method is captured when request is called, so setHttpMethod affects
 * only later calls. A success, an HTTP error or an IOException each end in one onResponse call on
 * the main thread.
 */
package com.brivania.core.volley;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.utils.FYStringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 简单的HTTP请求：后台线程发送，主线程回调
 */
public class FYVolley {

    /**
     * Only 1 means POST; every other method value is sent as GET.
     */
    private static final int POST = 1;
    /**
     * Milliseconds, used for both the connect timeout and the read timeout, so a silent server
     * fails after about 15 s per phase.
     */
    private static final int TIMEOUT = 15000;

    private int mMethod;

    /**
     * @param method 0为GET，1为POST（同Volley）
     */
    public FYVolley(int method) {
        mMethod = method;
    }

    public void setHttpMethod(int method) {
        mMethod = method;
    }

    /**
     * 请求结果回调，在主线程调用
     */
    public interface FYVolleyResponse {
        /**
         * @param status HTTP 200时为true
         * @param data   成功时为响应内容，失败时为错误信息或null
         * @param header 成功时为响应头，失败时为null
         */
        void onResponse(boolean status, String data, Map header);
    }

    /**
     * 参数经URL编码：GET拼到地址后面，POST作为表单内容发送。null值按""发送。
     */
    public void request(final String url, final Map<String, String> params, final FYVolleyResponse response) {
        // Copied now, so a setHttpMethod call made while the thread runs cannot change this
        // request.
        final int method = mMethod;
        // Bound to the main looper, so the posted callback runs on the main thread whichever
        // thread called request.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each request gets a new thread, with no pool and no way to cancel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These defaults are what an IOException reports: status false, header null, and
                // data replaced by the exception text.
                boolean status = false;
                String data = null;
                Map header = null;
                HttpURLConnection conn = null;
                try {
                    // params must not be null. An empty map yields an empty query, which sends the
                    // bare URL or an empty POST body.
                    String query = encode(params);
                    String target = url;
                    if (method != POST && query.length() > 0) {
                        // For example, url "cfg?v=2" with {a=1} becomes "cfg?v=2&a=1", while "cfg"
                        // becomes "cfg?a=1".
                        target = url + (url.contains("?") ? "&" : "?") + query;
                    }
                    conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    if (method == POST) {
                        conn.setRequestMethod("POST");
                        // setDoOutput must be set before getOutputStream, or the connection
                        // refuses to open a request body.
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(query.getBytes(StandardCharsets.UTF_8));
                        // Closed before getResponseCode, so the whole body is sent before the
                        // reply is awaited.
                        out.close();
                    } else {
                        conn.setRequestMethod("GET");
                    }
                    // Sends the request if it has not been sent yet, then blocks until the status
                    // line arrives or the read timeout expires.
                    int code = conn.getResponseCode();
                    // Only exactly 200 succeeds; 201 or 204 take the failure branch even though
                    // they are success codes.
                    if (code == HttpURLConnection.HTTP_OK) {
                        status = true;
                        data = read(conn.getInputStream());
                        header = conn.getHeaderFields();
                    } else {
                        // getErrorStream can be null, for example when the error reply has no
                        // body, and then data stays null.
                        data = read(conn.getErrorStream());
                    }
                } catch (IOException e) {
                    data = e.toString();
                } finally {
                    if (conn != null) {
                        // Releases the connection on every path, including after an exception.
                        conn.disconnect();
                    }
                }
                // Final copies for the anonymous Runnable, which can capture only effectively
                // final locals.
                final boolean fStatus = status;
                final String fData = data;
                final Map fHeader = header;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        response.onResponse(fStatus, fData, fHeader);
                    }
                });
            }
        }).start();
    }

    /**
     * 拼成 a=1&b=2 形式，键和值都做URL编码
     */
    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's iteration order, so a HashMap gives no fixed order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(FYStringUtils.clearNull(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * 读出全部文本（UTF-8），流为null时返回null
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 only at end of stream. A single read may return fewer than 4096 bytes,
        // so only the first n are copied.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
