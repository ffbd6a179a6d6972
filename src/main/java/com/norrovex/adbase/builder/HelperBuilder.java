/*
 * Holds the log helper's options: three fixed at create and three switches that start false.
 * getExtraParams turns them into the string map that ADHelper.initSDK receives.
 */
package com.norrovex.adbase.builder;

import java.util.HashMap;

/**
 * Options of the log helper (com.norrovex.ad.helper.ADHelper).
 */
public class HelperBuilder {
    private final boolean isHwApp;
    private final String gameId;
    private final String product;
    /**
     * All false until the matching enable method is called with true.
     */
    private boolean enableHelper, enableAliLog, enableSubmitTask;

    private HelperBuilder(boolean isHwApp, String gameId, String product) {
        this.isHwApp = isHwApp;
        this.gameId = gameId;
        this.product = product;
    }

    public static HelperBuilder create(boolean isHwApp, String gameId, String product) {
        return new HelperBuilder(isHwApp, gameId, product);
    }

    public HelperBuilder enableHelper(boolean enable) {
        enableHelper = enable;
        return this;
    }

    public HelperBuilder enableAliLog(boolean enable) {
        enableAliLog = enable;
        return this;
    }

    public HelperBuilder enableSubmitTask(boolean enable) {
        enableSubmitTask = enable;
        return this;
    }

    public boolean isHwApp() {
        return isHwApp;
    }

    public boolean isEnableHelper() {
        return enableHelper;
    }

    /**
     * The params ADHelper.initSDK gets; its managers parse the flags as "1"/"0".
     */
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap<>();
        // The three flag keys are the ones ParamsKV.FILTER_NET_REQUEST lists as not sent with
        // submitTask; true becomes "1", false "0".
        params.put("isHwApp", isHwApp ? "1" : "0");
        params.put("enable_ali_log", enableAliLog ? "1" : "0");
        params.put("enable_submit_task", enableSubmitTask ? "1" : "0");
        // gameId and product go in as given, null included; enableHelper is not in the map and is
        // read through isEnableHelper.
        params.put("gameid", gameId);
        params.put("product", product);
        return params;
    }
}
