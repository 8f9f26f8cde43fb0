/*
 * Pairs a module identifier with its version string; both getters pass the stored value through
 * FYStringUtils.clearNull, and the setters store values as given.
 */
package com.brivania.debuger.model;

import com.brivania.core.utils.FYStringUtils;

/**
 * description：SDK版本信息
 */
public class FYDebugerVersionInfo {
    private String module;
    private String verSion;

    public String getModule() {
        return FYStringUtils.clearNull(module);
    }

    public String getVerSion() {
        return FYStringUtils.clearNull(verSion);
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setVerSion(String verSion) {
        this.verSion = verSion;
    }
}
