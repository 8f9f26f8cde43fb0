/*
 * Record of one interface call shown by the debugger: method, module, returned message, status
 * code, request URL and params, and SDK, plus deprecated version, response and extra fields. Every
 * getter routes its value through FYStringUtils.clearNull, while setters store values exactly as
 * given, so a null passed to a setter is only handled when it is read back.
 */
package com.brivania.debuger.model;

import com.brivania.core.utils.FYStringUtils;

/**
 * description：接口数据模型
 */
public class FYDebuggerInfo {
    private String method;//方法名
    private String module;//模块名
    private String message;//接口返回信息
    /**
     * Status is kept as a String, so numeric codes must be compared as text.
     */
    private String status;//code
    private String url;//访问接口的地址
    private String sdk;
    private String params;//请求的params
    private String version;
    private String response;
    private String extra;

    /**
     * Deprecated accessors still store and return their own values, and nothing in this class ties
     * them to the other fields.
     */
    @Deprecated
    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public String getMessage() {
        return FYStringUtils.clearNull(message);
    }

    public String getMethod() {
        return FYStringUtils.clearNull(method);
    }

    public String getModule() {
        return FYStringUtils.clearNull(module);
    }

    public String getParams() {
        return FYStringUtils.clearNull(params);
    }

    @Deprecated
    public String getResponse() {
        return FYStringUtils.clearNull(response);
    }

    public String getSdk() {
        return FYStringUtils.clearNull(sdk);
    }

    /**
     * Reads back the status text exactly as set, apart from the clearNull pass; no number parsing
     * happens here.
     */
    public String getStatus() {
        return FYStringUtils.clearNull(status);
    }

    public String getUrl() {
        return FYStringUtils.clearNull(url);
    }

    @Deprecated
    public String getVersion() {
        return FYStringUtils.clearNull(version);
    }

    @Deprecated
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Deprecated
    public void setResponse(String response) {
        this.response = response;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Deprecated
    public void setVersion(String version) {
        this.version = version;
    }
}
