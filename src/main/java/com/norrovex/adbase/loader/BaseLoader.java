package com.norrovex.adbase.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.util.ADLog;

public abstract class BaseLoader {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeoutTask = () -> {
        mTimeout = true;
        onTimerEnd();
    };
    private long mStartTime = SystemClock.elapsedRealtime();
    private boolean mTimeout;

    /**
     * Starts the timer of the configured reward-video timeout (seconds; 0 = none).
     */
    protected void AutoTimeoutHandler(AdParamsBuilder builder) {
        mStartTime = SystemClock.elapsedRealtime();
        int timeout = InitializeManager.getInstance().getRvTimeout();
        if (timeout > 0) {
            ADLog.i(builder.getAdType() + " times out after " + timeout + "s");
            mHandler.postDelayed(mTimeoutTask, timeout * 1000L);
        }
    }

    /**
     * True after the timer ran out or was cancelled as ended; later results are then dropped.
     */
    public boolean isTimeout() {
        return mTimeout;
    }

    public void cancelTimer() {
        cancelTimer(true);
    }

    // timeout: also treat the load as ended, as if the time had run out
    public void cancelTimer(boolean timeout) {
        mHandler.removeCallbacks(mTimeoutTask);
        mTimeout = mTimeout || timeout;
    }

    public long getCostSeconds() {
        return (SystemClock.elapsedRealtime() - mStartTime) / 1000;
    }

    protected void onTimerEnd() {
    }
}
