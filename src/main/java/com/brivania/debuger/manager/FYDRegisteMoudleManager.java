/*
 * Process-wide registry of SDK modules, kept as a lazily created singleton. setModleMap stores the
 * given map and merges its entries into an accumulating map that isRegisteMoudle and version query
 * by key, each key passed through FYStringUtils.clearNull first. Module info lives in two separate
 * stores, a key-to-info map and a list; setModuleInfoArrayList replaces the list, while
 * setModuleInfoArrayListInfo appends to it.
 */
package com.brivania.debuger.manager;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.model.FYDRegistModuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 说明：SDK模块信息注册管理
 */
public class FYDRegisteMoudleManager {

    private static FYDRegisteMoudleManager instance;

    /**
     * Entries accumulate across setModleMap calls and are never removed; a repeated key takes the
     * newer value.
     */
    private Map mRegistMap = new HashMap();
    private Map mRegistModuleInfoMap = new HashMap();
    private Map modleMap;
    private ArrayList<FYDRegistModuleInfo> moduleInfoArrayList = new ArrayList<FYDRegistModuleInfo>();

    private FYDRegistModuleInfo registModuleInfo;
    private FYDRegisteMoudleManager() {}

    public static FYDRegisteMoudleManager getInstance() {
        if (instance == null) {
            instance = new FYDRegisteMoudleManager();
        }
        return instance;
    }

    public Map getModleMap() {
        return modleMap;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect the registry.
     */
    public ArrayList<FYDRegistModuleInfo> getModuleInfoArrayList() {
        return moduleInfoArrayList;
    }

    public Map getRegistModuleInfo(){
        return mRegistModuleInfoMap;
    }

    public boolean isRegisteMoudle(String key) {
        if (mRegistMap != null) {
            return mRegistMap.containsKey(FYStringUtils.clearNull(key));
        }
        return false;
    }

    /**
     * modleMap holds only the latest map passed in, while mRegistMap keeps the union of all of
     * them; passing null throws at putAll.
     */
    public void setModleMap(Map modleMap) {
        this.modleMap = modleMap;
        this.mRegistMap.putAll(modleMap);
        JSONObject jsonObj = new JSONObject(modleMap);
        FYJSONUtils.jsonObjectToJSON(jsonObj);
    }

    public void setModuleInfoArrayList(ArrayList<FYDRegistModuleInfo> moduleInfoArrayList) {
        this.moduleInfoArrayList = moduleInfoArrayList;
    }

    /**
     * Null is ignored; the same info may be appended more than once.
     */
    public void setModuleInfoArrayListInfo(FYDRegistModuleInfo moduleInfo) {
        if(moduleInfo == null){
            return;
        }
        moduleInfoArrayList.add(moduleInfo);
    }

    public void setRegistModuleInfo(String key, FYDRegistModuleInfo value){
        this.mRegistModuleInfoMap.put(key,value);
    }

    /**
     * String.valueOf turns a missing key into the text "null", not an empty string.
     */
    public String version(String key) {
        if (mRegistMap != null) {
            return String.valueOf(mRegistMap.get((FYStringUtils.clearNull(key))));
        }
        return "";
    }
}
