/*
 * Chooses the core config address from the current environment on every call, so a meta-data
 * change applies to the next request.
 */
package com.brivania.core.manager;

import com.brivania.core.utils.FYStringUtils;

/**
 * 核心配置请求的URL
 */
public class FYCoreUrlManager {

    private static FYCoreUrlManager instance;

    private FYCoreUrlManager() {
    }

    public static FYCoreUrlManager getInstance() {
        if (instance == null) {
            instance = new FYCoreUrlManager();
        }
        return instance;
    }

    /**
     * 每次按当前环境取："dev" 用FY_CORE_URL（为空时用dev默认地址），"sit" 用sit地址，其它为正式地址
     */
    public String coreUrl() {
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        // Only dev honours the FY_CORE_URL override; a null or empty override falls back to the
        // built-in dev address.
        if ("dev".equals(environmentType)) {
            String coreUrl = FYCUrlService.getInstance().getDevURLMap().get("FY_CORE_URL");
            if (FYStringUtils.isEmpty(coreUrl)) {
                return "http://dev.service.example/core/config";
            }
            return coreUrl;
        } else if ("sit".equals(environmentType)) {
            return "https://sit.service.example/core/config";
        }
        // Reached for any other environment value, including null when FY_ENVIRONMENT is unset.
        return "https://service.example/core/config";
    }
}
