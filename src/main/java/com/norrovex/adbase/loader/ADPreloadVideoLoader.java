/*
 * Preloads a video ad by trying the configured video vendor ids in turn, then renders it with the
 * last chosen entry. loadPreloadVideoAD and its async twin get an entry from the strategy and pass
 * it explicitly to preloadAd, which loads it through the vendor loader. Each vendor error
 * re-enters the same entry point with switching on while the strategy still reports ids to try,
 * and otherwise becomes the caller's final error and resets the index. A CACHE_AD_SUC log sets
 * mPreloadSuccess, and renderVideoAD clears it before loading the stored entry again.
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

public class ADPreloadVideoLoader extends BaseLoader {

    /**
     * Built once per loader from the video id configuration; its index tracks the position within
     * one preload chain.
     */
    private final IADStrategy mStrategy = new BaseStrategy(InitializeManager.getInstance().getVideoIdsEntry());
    private ADVendorEntry mCurrentVendorEntry;
    private AdParamsBuilder mAdParamsBuilder;

    /**
     * True from a cached-ad log until renderVideoAD starts, so callers can check for a ready
     * preload before rendering.
     */
    private boolean mPreloadSuccess;

    public boolean isPreloadSuccess() {
        return mPreloadSuccess;
    }

    /**
     * Replaces the builder for later loads; the strategy position and stored entry are kept.
     */
    public void init(AdParamsBuilder builder) {
        mAdParamsBuilder = builder;
    }

    public ADPreloadVideoLoader(AdParamsBuilder builder) {
        mAdParamsBuilder = builder;
    }

    /**
     * The synchronous path picks the entry on the caller's thread and stores it before loading.
     */
    public void loadPreloadVideoAD(final ADVendorLoaderImpl loader, boolean swtichADVendorEntry,
                                   final ADVideoCallback callback) {
        mCurrentVendorEntry = mStrategy.switchNext(swtichADVendorEntry);
        preloadAd(false, loader, callback, mCurrentVendorEntry);
    }

    public void loadPreloadVideoADAsync(final ADVendorLoaderImpl loader, boolean swtichADVendorEntry,
                                        final ADVideoCallback callback) {
        // The entry from the lambda is both stored for rendering and passed directly to the load.
        mStrategy.switchNextAsync(swtichADVendorEntry, entry -> {
            mCurrentVendorEntry = entry;
            preloadAd(true, loader, callback, entry);
        });
    }

    /**
     * vendorEntry is passed in rather than read from the field, so each attempt loads the entry it
     * was given.
     */
    private void preloadAd(boolean isAsync, final ADVendorLoaderImpl loader, final ADVideoCallback callback,
                           final ADVendorEntry vendorEntry) {
        // Unlike the final-error path, this early failure leaves the strategy index as it is, and
        // a null callback is tolerated.
        if (vendorEntry == null || loader == null) {
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            }
            ADLog.e("load preload video failed, cause ADVendorEntry is null,"
                    + " maybe has not ids configuration");
        } else {
            // The shared builder is pointed at this attempt's entry before loading.
            mAdParamsBuilder.setADVendorEntry(vendorEntry);
            final FinallyADEvent lastEvent = new FinallyADEvent();
            loader.loadVendorAD(mAdParamsBuilder,
                    vendorEntry.getVendorType(), vendorEntry.getPosId(),
                    new VideoADCallbackImpl(mAdParamsBuilder, lastEvent) {
                        // Success is passed on without resetting the strategy index; only the
                        // final error resets it here.
                        @Override
                        public void onSuccess(boolean isReady) {
                            if (callback != null) {
                                callback.onSuccess(isReady);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            // Example: if the first of two ids fails, the chain retries with the
                            // second; if that fails too, the caller receives the second vendor's
                            // error.
                            if (mStrategy.isTryIdsAvailable()) {
                                if (isAsync) {
                                    loadPreloadVideoADAsync(loader, true, callback);
                                } else {
                                    loadPreloadVideoAD(loader, true, callback);
                                }
                            } else {
                                // Only the attempt that ends the chain is flagged as a final
                                // error.
                                lastEvent.isFinallyError = true;
                                if (callback != null) {
                                    callback.onError(errorCode, message);
                                }
                                mStrategy.resetIndex();
                            }
                        }

                        @Override
                        public void printLog(LogEntry e) {
                            // A cached ad counts as preload success, which is what
                            // isPreloadSuccess later reports.
                            if (e.getLogKey() == LogKey.CACHE_AD_SUC) {
                                lastEvent.hasOnceADSucceed = true;
                                mPreloadSuccess = true;
                            }
                            super.printLog(e);
                            if (callback != null) {
                                callback.printLog(e);
                            }
                        }

                        // Always answers false, so a preload is never aborted through this check.
                        @Override
                        public boolean abortAD(AdParamsBuilder builder) {
                            return false;
                        }
                    });
        }
    }

    /**
     * Renders with the entry stored by the last preload, with no retry; an error goes to the
     * caller and is marked final.
     */
    public void renderVideoAD(ADVendorLoaderImpl loader, final ADVideoCallback callback) {
        if (mCurrentVendorEntry == null || loader == null) {
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            }
            ADLog.e("load render video failed, cause ADVendorEntry is null, maybe has not" +
                    " ids configuration");
        } else {
            // Cleared before rendering, so isPreloadSuccess stays false until another preload
            // caches an ad.
            mPreloadSuccess = false;
            mAdParamsBuilder.setADVendorEntry(mCurrentVendorEntry);
            final FinallyADEvent lastEvent = new FinallyADEvent();
            loader.loadVendorAD(mAdParamsBuilder,
                    mCurrentVendorEntry.getVendorType(), mCurrentVendorEntry.getPosId(),
                    new VideoADCallbackImpl(mAdParamsBuilder, lastEvent) {
                        @Override
                        public void onSuccess(boolean isReady) {
                            if (callback != null) {
                                callback.onSuccess(isReady);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            lastEvent.isFinallyError = true;
                            if (callback != null) {
                                callback.onError(errorCode, message);
                            }
                        }

                        @Override
                        public void printLog(LogEntry e) {
                            // In the render path only a shown ad marks the attempt as succeeded.
                            if (e.getLogKey() == LogKey.SHOW_SUCCESS) {
                                lastEvent.hasOnceADSucceed = true;
                            }
                            super.printLog(e);
                            if (callback != null) {
                                callback.printLog(e);
                            }
                        }
                    });
        }
    }

}
