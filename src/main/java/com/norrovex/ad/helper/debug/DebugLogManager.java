/*
 * Collects DebugLogModel records in memory and shows them in an AlertDialog over the most recently
 * resumed activity. init must run first, with a Context whose application context is an
 * Application: it registers lifecycle callbacks that keep mActivity current, and without them
 * openDebugLogPanel finds no activity and does nothing. saveDebugLog only appends; the panel joins
 * the records' toString texts with blank lines.
 */
package com.norrovex.ad.helper.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrovex.ad.helper.model.DebugLogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the submitTask records of debug builds and shows them over the current activity.
 */
public class DebugLogManager {
    private static final DebugLogManager sInstance = new DebugLogManager();

    /**
     * Nothing in this class removes records, so the list holds every saved request for the life of
     * the process.
     */
    private final List<DebugLogModel> mLogs = new ArrayList<>();
    /**
     * Set on each resume and cleared when that same activity is destroyed.
     */
    private Activity mActivity;

    public static DebugLogManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        mActivity = activity;
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Only the tracked activity clears it, so destroying some other activity
                        // keeps the current one.
                        if (mActivity == activity) {
                            mActivity = null;
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }
                });
    }

    public void saveDebugLog(DebugLogModel model) {
        mLogs.add(model);
    }

    public void openDebugLogPanel() {
        // Before init, or while no activity is resumed, the call returns without showing anything.
        if (mActivity == null) {
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("SubmitTask")
                .setMessage(mLogs.isEmpty() ? "no record" : TextUtils.join("\n\n", mLogs))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
