/*
 * Tree that writes each message to the Android system log with its given priority and tag.
 */
package com.norrovex.gamelib.util.timber;

import android.util.Log;

/**
 * 线上日志树：输出到系统日志
 **/
public class CrashReportingTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
