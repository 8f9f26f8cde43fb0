/*
 * Reads the environment name and the two dev URL overrides from the manifest meta-data on every
 * call, using the Application held by FYAPP and FYCoreConfigManager's helpers. A changed meta-data
 * value is therefore seen at once. FYAPP must already hold the Application.
 */
package com.brivania.core.manager;

import android.os.Bundle;

import com.brivania.core.base.FYAPP;

import java.util.HashMap;
import java.util.Map;

/**
 * 环境和开发地址，每次调用时从meta-data读取
 */
public class FYCUrlService {

    private static FYCUrlService instance;

    private FYCUrlService() {
    }

    public static FYCUrlService getInstance() {
        if (instance == null) {
            instance = new FYCUrlService();
        }
        return instance;
    }

    /**
     * meta-data FY_ENVIRONMENT 的值："dev"、"sit"，其它值或null表示正式环境
     */
    public String getEnvironmentType() {
        return FYCoreConfigManager.getMetaValue(metaData(), "FY_ENVIRONMENT");
    }

    /**
     * meta-data FY_CORE_URL 和 FY_DEBUGER_URL，以同名为key；没有配置的值为null
     */
    public Map<String, String> getDevURLMap() {
        Bundle metaData = metaData();
        Map<String, String> map = new HashMap<>();
        // Both keys are always put, even with null values, so a caller reads a missing override as
        // null from get.
        map.put("FY_CORE_URL", FYCoreConfigManager.getMetaValue(metaData, "FY_CORE_URL"));
        map.put("FY_DEBUGER_URL", FYCoreConfigManager.getMetaValue(metaData, "FY_DEBUGER_URL"));
        return map;
    }

    private Bundle metaData() {
        // Nothing is cached: the package manager is asked again on each call.
        return FYCoreConfigManager.getMetaData(FYAPP.getInstance().getApplication());
    }
}
