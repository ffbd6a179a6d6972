/*
 * Singleton over the private preferences file game_sp, which it looks up through the application
 * instance on each call.
 */
package com.norrovex.gamelib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrovex.gamelib.app.BaseApp;

/**
 * SharedPreferences 工具，使用应用 context
 **/
public class SPUtils {

    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call instead of being kept in a field, so each method depends only on
     * BaseApp being available.
     */
    private SharedPreferences sp() {
        return BaseApp.getInstance().getSharedPreferences("game_sp", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory immediately, so a following get sees the new value, but the disk
        // write happens later in the background.
        sp().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    /**
     * DeviceUuidFactory stores the device id through this method.
     */
    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
