/*
 * Singleton that logs page events: it wraps the value and page into a map and passes it, with the
 * event name, to HelperManager.
 */
package com.soldalin.game.manager;

import com.norrovex.adbase.helper.HelperManager;

import java.util.HashMap;

/**
 * 页面事件日志，经 HelperManager 发往阿里日志
 */
public class AliLogManager {

    private static final AliLogManager INSTANCE = new AliLogManager();

    public static AliLogManager getInstance() {
        return INSTANCE;
    }

    public void addLog(String event, String value, String page) {
        HashMap<String, String> biz = new HashMap<>();
        biz.put("value", value);
        biz.put("page", page);
        // The value is sent twice: once as its own argument and once inside the map.
        HelperManager.getInstance().starryLog(event, value, biz);
    }
}
