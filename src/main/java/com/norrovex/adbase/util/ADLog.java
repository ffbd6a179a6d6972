/*
 * Thin wrappers over android.util.Log under one tag; logPrivacy prints only once the SDK builder
 * is set and in debug mode.
 */
package com.norrovex.adbase.util;

import android.util.Log;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;

public class ADLog {
    /**
     * Default tag for each overload without one.
     */
    private static final String TAG = "STARRY-AD";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void logPrivacy(String msg) {
        logPrivacy(TAG, msg);
    }

    /**
     * Logs that carry user or device data are printed in debug builds only.
     */
    public static void logPrivacy(String tag, String msg) {
        ADSDKBuilder builder = InitializeManager.getInstance().getSDKBuilder();
        // Before the SDK builder exists nothing is printed.
        if (builder != null && builder.isDebug()) {
            Log.i(tag, msg);
        }
    }
}
