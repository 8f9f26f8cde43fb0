/*
 * Plain holder for one method name and its description. Setters store values as given, and getters
 * replace null with an empty string.
 */
package com.brivania.debuger.model;

import com.brivania.core.utils.FYStringUtils;

/**
 * description：模块的一个方法（FYDRegistModuleInfo的方法列表元素）
 */
public class FYDMethodInfo {

    private String method;//方法名
    private String desc;//方法说明

    /**
     * Never returns null, so callers can display or compare the value without a null check.
     */
    public String getMethod() {
        return FYStringUtils.clearNull(method);
    }

    public String getDesc() {
        return FYStringUtils.clearNull(desc);
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
