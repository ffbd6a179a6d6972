/*
 * Loads a splash ad, trying the configured splash vendor ids in turn until one succeeds or none
 * remain. Both entry points get an entry from the strategy and hand it to loadAd, which loads it
 * through the vendor loader. A vendor error re-enters the same entry point with switching on while
 * the strategy still reports ids to try. No entry is stored between calls, and the strategy index
 * is reset on a missing entry, a final error and a success, so each chain starts afresh.
 */
package com.norrovex.adbase.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.SplashADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.FinallyADEvent;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.strategy.BaseStrategy;
import com.norrovex.adbase.strategy.IADStrategy;
import com.norrovex.adbase.util.ADLog;

public class ADSplashLoader extends BaseLoader {

    /**
     * Built once per loader from the splash id configuration; its index is the only state carried
     * between retries.
     */
    private final IADStrategy mStrategy = new BaseStrategy(InitializeManager.getInstance().getSplashIdsEntry());
    /**
     * One builder for all attempts; its vendor entry is overwritten before each load.
     */
    private final AdParamsBuilder mAdParamsBuilder;

    public ADSplashLoader(AdParamsBuilder builder) {
        mAdParamsBuilder = builder;
    }

    public void loadSplashAD(final ADVendorLoaderImpl loader, boolean swtichADVendorEntry,
                             final ADSplashCallback callback) {
        // The entry stays local and goes straight into the load.
        ADVendorEntry vendorEntry = mStrategy.switchNext(swtichADVendorEntry);
        loadAd(false, loader, callback, vendorEntry);
    }

    public void loadSplashADAsync(final ADVendorLoaderImpl loader, boolean swtichADVendorEntry,
                                  final ADSplashCallback callback) {
        // The retry path inside loadAd calls this again, so an async chain stays async.
        mStrategy.switchNextAsync(swtichADVendorEntry, entry -> loadAd(true, loader, callback, entry));
    }

    private void loadAd(boolean isAsync, final ADVendorLoaderImpl loader, final ADSplashCallback callback,
                       final ADVendorEntry vendorEntry) {
        // With no splash ids configured or no loader the caller hears at once and the index is
        // reset.
        if (vendorEntry == null || loader == null) {
            callback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            mStrategy.resetIndex();
            ADLog.e("load splash failed, cause ADVendorEntry is null, maybe has not ids configuration");
        } else {
            mAdParamsBuilder.setADVendorEntry(vendorEntry);
            final FinallyADEvent lastEvent = new FinallyADEvent();
            loader.loadVendorAD(mAdParamsBuilder,
                    vendorEntry.getVendorType(), vendorEntry.getPosId(),
                    new SplashADCallbackImpl(mAdParamsBuilder, lastEvent) {
                        @Override
                        public void onError(int errorCode, String message) {
                            // Example: if the first of two ids fails, the second is tried; if it
                            // fails too, the caller gets that error and the index is reset.
                            if (mStrategy.isTryIdsAvailable()) {
                                if (isAsync) {
                                    loadSplashADAsync(loader, true, callback);
                                } else {
                                    loadSplashAD(loader, true, callback);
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
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            // Reset after success so the next load does not continue from this
                            // position.
                            mStrategy.resetIndex();
                        }

                        @Override
                        public void printLog(LogEntry e) {
                            // Only a shown splash marks this attempt as succeeded.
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
