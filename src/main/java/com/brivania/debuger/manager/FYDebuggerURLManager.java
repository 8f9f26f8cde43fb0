/*
 * Chooses the debug tool's base URL from the environment type reported by FYCUrlService,
 * recomputing it on every getBaseURL call.
 */
package com.brivania.debuger.manager;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * description：调试工具的URL
 */
public class FYDebuggerURLManager {
    private String baseURL;
    private Map<String,String> devURLMap;
    private static FYDebuggerURLManager instance;


    private FYDebuggerURLManager() {
    }

    public static FYDebuggerURLManager getInstance(){
        if (instance == null) {
            instance = new FYDebuggerURLManager();
        }
        return instance;
    }

    /**
     * "dev" uses FY_DEBUGER_URL from the dev map when it is non-empty, otherwise a fixed dev
     * address; "sit" gives the sit address; any other value, including null, gives the production
     * address.
     */
    public String getBaseURL() {
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        devURLMap = FYCUrlService.getInstance().getDevURLMap();
        if ("dev".equals(environmentType)) {
            // A missing map is replaced with an empty one so the lookup below falls through to the
            // default dev address.
            if (devURLMap == null) {
                devURLMap = new HashMap<>();
            }
            String debuger_url = devURLMap.get("FY_DEBUGER_URL");
            if(FYStringUtils.isEmpty(debuger_url)){
                baseURL = "http://dev.service.example/open";
            }else {
                baseURL = debuger_url;
            }
        } else if ("sit".equals(environmentType)) {
            baseURL = "https://sit.service.example/open";
        } else {
            baseURL = "https://service.example/open";
        }
        return baseURL;
    }

    /**
     * This flag is only read and written by its own accessors; getBaseURL does not consult it.
     */
    private boolean isDev = false;
    @Deprecated
    public boolean isDev() {
        return isDev;
    }

    @Deprecated
    public void setIsDev(boolean isDev) {
        this.isDev = isDev;
    }

    /**
     * Does nothing; getBaseURL always reads the dev map from FYCUrlService.
     */
    @Deprecated
    public void setDevURLMap(Map devURLMap) {
    }

}
