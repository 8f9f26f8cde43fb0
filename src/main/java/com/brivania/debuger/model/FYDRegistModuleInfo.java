/*
 * Data holder for one registered module: its identifier, display name, version, and lists of
 * method and callback method descriptors. String getters pass values through
 * FYStringUtils.clearNull, and list getters create an empty list on first access, so callers can
 * add to the result directly.
 */
package com.brivania.debuger.model;

import com.brivania.core.utils.FYStringUtils;

import java.util.ArrayList;

public class FYDRegistModuleInfo {

    private String module;
    private String moduleName;
    private String version;
    private ArrayList<FYDMethodInfo> methods;
    private ArrayList<FYDMethodInfo> callbackMethods;

    /**
     * The returned list is the stored one, so adding to it changes this object; setting null makes
     * the next get create a fresh empty list.
     */
    public ArrayList<FYDMethodInfo> getCallbackMethods() {
        if (callbackMethods == null) {
            callbackMethods = new ArrayList<FYDMethodInfo>();
        }
        return callbackMethods;
    }

    public ArrayList<FYDMethodInfo> getMethods() {
        if (methods == null) {
            methods = new ArrayList<FYDMethodInfo>();
        }
        return methods;
    }

    public String getModule() {
        return FYStringUtils.clearNull(module);
    }

    public String getModuleName() {
        return FYStringUtils.clearNull(moduleName);
    }

    public String getVersion() {
        return FYStringUtils.clearNull(version);
    }

    public void setCallbackMethods(ArrayList<FYDMethodInfo> callbackMethods) {
        this.callbackMethods = callbackMethods;
    }

    public void setMethods(ArrayList<FYDMethodInfo> methods) {
        this.methods = methods;
    }

    public void setModule(String moudle) {
        this.module = moudle;
    }

    public void setModuleName(String moudleName) {
        this.moduleName = moudleName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
