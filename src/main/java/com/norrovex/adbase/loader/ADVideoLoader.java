/*
 * Loads a video ad under a timeout, trying video vendor ids in turn until one succeeds, none
 * remain, or the timer has expired. The constructor sets up timeout handling with the builder, and
 * both entry points get an entry from the strategy and call loadAd. isCallback records whether the
 * caller has been answered, so onTimerEnd reports a timeout only when no success, final error or
 * shown ad came first. mCallback and mFinallyADEvent hold the latest attempt's callback and event
 * for that timer path.
 */
package com.norrovex.adbase.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.VideoADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.FinallyADEvent;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.strategy.BaseStrategy;
import com.norrovex.adbase.strategy.IADStrategy;
import com.norrovex.adbase.util.ADLog;

public class ADVideoLoader extends BaseLoader {

    private final IADStrategy mStrategy;
    private final AdParamsBuilder mAdParamsBuilder;

    /**
     * Set once the caller has had a success, a final error or a shown ad; onTimerEnd stays silent
     * after that.
     */
    private boolean isCallback;
    /**
     * Kept for the timer path, which has no access to the per-attempt callback.
     */
    private ADVideoCallback mCallback;
    /**
     * Replaced on each attempt, so a timeout flags the current attempt's event.
     */
    private FinallyADEvent mFinallyADEvent;

    public ADVideoLoader(AdParamsBuilder builder) {
        // Timeout handling is set up with the builder before the strategy and builder fields are
        // assigned.
        AutoTimeoutHandler(builder);
        mStrategy = new BaseStrategy(InitializeManager.getInstance()
                .getVideoIdsEntry());
        mAdParamsBuilder = builder;
    }

    /**
     * use {@link #loadVideoADAsync(ADVendorLoaderImpl, boolean, ADVideoCallback)} instead,
     * this method will load advertisement synchronously.
     */
    @Deprecated
    public void loadVideoAD(final ADVendorLoaderImpl loader, boolean swtichADVendorEntry,
                            final ADVideoCallback callback) {
        // Picks the entry on the caller's thread and passes it straight to loadAd.
        ADVendorEntry vendorEntry = mStrategy.switchNext(swtichADVendorEntry);
        loadAd(false, loader, callback, vendorEntry);
    }

    public void loadVideoADAsync(final ADVendorLoaderImpl loader, boolean swtichADVendorEntry,
                                 final ADVideoCallback callback) {
        // The retry path calls this again, so an async chain stays async.
        mStrategy.switchNextAsync(swtichADVendorEntry, entry -> loadAd(true, loader, callback, entry));
    }

    private void loadAd(boolean isAsync, final ADVendorLoaderImpl loader, final ADVideoCallback callback,
                       final ADVendorEntry vendorEntry) {
        // The timer is cancelled here so no timeout error follows this immediate one.
        if (vendorEntry == null || loader == null) {
            callback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            ADLog.e("load video failed, cause ADVendorEntry is null, " +
                    "maybe has not ids configuration");
            cancelTimer();
        } else {
            // Stored only for attempts that reach the vendor loader.
            mCallback = callback;
            mAdParamsBuilder.setADVendorEntry(vendorEntry);
            mFinallyADEvent = new FinallyADEvent();
            loader.loadVendorAD(mAdParamsBuilder,
                    vendorEntry.getVendorType(), vendorEntry.getPosId(),
                    new VideoADCallbackImpl(mAdParamsBuilder, mFinallyADEvent) {
                        @Override
                        public void onSuccess(boolean isReady) {
                            // A result arriving after the timeout is dropped, since the timer has
                            // already reported an error.
                            if (!isTimeout() && callback != null) {
                                callback.onSuccess(isReady);
                                isCallback = true;
                            }
                        }

                        @Override
                        public boolean abortAD(AdParamsBuilder adParamsBuilder) {
                            // The caller decides first; the timer stops if either the caller or
                            // the builder aborts.
                            boolean aborted = callback.abortAD(adParamsBuilder);
                            if (aborted || adParamsBuilder.isAbort()) {
                                cancelTimer();
                            }
                            // Once timed out, the load is reported as aborted even if the caller
                            // did not abort it.
                            return isTimeout() || aborted;
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            // Retries only before the timeout; after it, no retry and no error are
                            // sent, since the timer already reported one.
                            if (mStrategy.isTryIdsAvailable() && !isTimeout()) {
                                if (isAsync) {
                                    loadVideoADAsync(loader, true, callback);
                                } else {
                                    loadVideoAD(loader, true, callback);
                                }
                            } else if (!isTimeout() && callback != null) {
                                mFinallyADEvent.isFinallyError = true;
                                callback.onError(errorCode, message);
                                isCallback = true;
                                cancelTimer(false);
                            }
                        }

                        @Override
                        public void printLog(LogEntry e) {
                            // Each log entry carries the elapsed time from the timer.
                            e.addExtraData("cost_time", getCostSeconds());
                            if (e.getLogKey() == LogKey.SHOW_SUCCESS) {
                                mFinallyADEvent.hasOnceADSucceed = true;
                            }
                            super.printLog(e);
                            if (callback != null) {
                                callback.printLog(e);
                            }
                            // After a shown ad the caller counts as answered and the timer stops,
                            // so no timeout error follows.
                            if (e.getLogKey() == LogKey.SHOW_SUCCESS) {
                                isCallback = true;
                                cancelTimer(false);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onTimerEnd() {
        if (!isCallback && mCallback != null) {
            mFinallyADEvent.isFinallyError = true;
            mCallback.onError(ErrorCode.CODE_TIMEOUT, ErrorCode.CODE_TIMEOUT_MSG);
        }
    }

}
