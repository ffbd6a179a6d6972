/*
 * Preloads an offer-wall ad by trying the configured offer-wall vendor ids in turn, then renders
 * it later with the same vendor entry. loadPreloadOfferWallAD and its async twin ask the strategy
 * for an entry, and preloadAd hands it to the vendor loader. Each vendor error re-enters the same
 * entry point with switching on while the strategy still reports ids to try, and otherwise goes to
 * the caller as the final error. mCurrentVendorEntry and mPreloadSuccess are shared by the preload
 * and render paths, so renderOfferWallAD only has an entry after a preload has set one. The
 * strategy index is reset after a final success or failure.
 */
package com.norrovex.adbase.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.OfferWallADCallbackImpl;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.FinallyADEvent;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.strategy.BaseStrategy;
import com.norrovex.adbase.strategy.IADStrategy;
import com.norrovex.adbase.util.ADLog;

public class ADPreloadOfferWallLoader extends BaseLoader {

    /**
     * Built once per loader from the offer-wall id configuration; its index carries the position
     * in the id list across retries of one preload chain.
     */
    private final IADStrategy mStrategy = new BaseStrategy(InitializeManager.getInstance().getOfferWallIdsEntry());
    /**
     * Written by both load entry points and read again by renderOfferWallAD, which cannot pick an
     * entry itself.
     */
    private ADVendorEntry mCurrentVendorEntry;
    private AdParamsBuilder mAdParamsBuilder;

    /**
     * Set only when a CACHE_AD_SUC log arrives during preload; nothing in this class clears it.
     */
    private boolean mPreloadSuccess;

    public boolean isPreloadSuccess() {
        return mPreloadSuccess;
    }

    public ADPreloadOfferWallLoader(AdParamsBuilder builder) {
        mAdParamsBuilder = builder;
    }

    /**
     * Replaces the builder used by later loads; the strategy position and current entry are left
     * as they are.
     */
    public void init(AdParamsBuilder builder) {
        mAdParamsBuilder = builder;
    }

    /**
     * The strategy picks the entry on the caller's thread; the error path below calls back in with
     * switching set to true.
     */
    public void loadPreloadOfferWallAD(final ADVendorLoaderImpl loader, boolean swtichADVendorEntry,
                                       final ADBannerCallback callback) {
        mCurrentVendorEntry = mStrategy.switchNext(swtichADVendorEntry);
        preloadAd(false, loader, callback);
    }

    public void loadPreloadOfferWallADAsync(final ADVendorLoaderImpl loader, boolean swtichADVendorEntry,
                                            final ADBannerCallback callback) {
        // mCurrentVendorEntry is only set once the strategy invokes the lambda, and retries from
        // this chain stay on the async entry point.
        mStrategy.switchNextAsync(swtichADVendorEntry, entry -> {
            mCurrentVendorEntry = entry;
            preloadAd(true, loader, callback);
        });
    }

    /**
     * isAsync only records which public entry point started the chain, so a retry re-enters the
     * same one.
     */
    private void preloadAd(boolean isAsync, final ADVendorLoaderImpl loader, final ADBannerCallback callback) {
        // With no entry, for example when no offer-wall ids are configured, or no loader, the
        // caller is told at once and the index reset so a later preload starts over.
        if (mCurrentVendorEntry == null || loader == null) {
            callback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            mStrategy.resetIndex();
            ADLog.e("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
        } else {
            // The shared builder is pointed at the chosen entry before loading, and the same
            // builder goes to the callback implementation.
            mAdParamsBuilder.setADVendorEntry(mCurrentVendorEntry);
            // A fresh event per attempt; the flags set below belong to this attempt only.
            final FinallyADEvent lastEvent = new FinallyADEvent();
            loader.loadVendorAD(mAdParamsBuilder,
                    mCurrentVendorEntry.getVendorType(), mCurrentVendorEntry.getPosId(),
                    new OfferWallADCallbackImpl(mAdParamsBuilder, lastEvent) {
                        @Override
                        public void onError(int errorCode, String message) {
                            // Example: with three ids, a failure on the first retries with the
                            // second, then the third, and only when none are left does the caller
                            // get the error, carrying the last vendor's code and message.
                            if (mStrategy.isTryIdsAvailable()) {
                                if (isAsync) {
                                    loadPreloadOfferWallADAsync(loader, true, callback);
                                } else {
                                    loadPreloadOfferWallAD(loader, true, callback);
                                }
                            } else {
                                // Only the last attempt is flagged as a final error; failures that
                                // led to a retry are not.
                                lastEvent.isFinallyError = true;
                                if (callback != null) {
                                    callback.onError(errorCode, message);
                                }
                                mStrategy.resetIndex();
                            }
                        }

                        @Override
                        public void onSuccess(ADEntry entry, int width, int height) {
                            if (callback != null) {
                                callback.onSuccess(entry, width, height);
                            }
                            // Success also resets the index, so the next preload chain does not
                            // continue from this position.
                            mStrategy.resetIndex();
                        }

                        @Override
                        public void printLog(LogEntry e) {
                            // A cached ad is what counts as preload success here, unlike the
                            // render path, which watches SHOW_SUCCESS.
                            if (e.getLogKey() == LogKey.CACHE_AD_SUC) {
                                mPreloadSuccess = true;
                                lastEvent.hasOnceADSucceed = true;
                            }
                            // The flags above are set before the base logging runs and before the
                            // caller sees the entry.
                            super.printLog(e);
                            if (callback != null) {
                                callback.printLog(e);
                            }
                        }
                    });
        }
    }

    /**
     * Reuses the entry left by the last preload, with no retry and no index reset; any error goes
     * straight to the caller and is marked final.
     */
    public void renderOfferWallAD(final ADVendorLoaderImpl loader, final ADBannerCallback callback) {
        if (mCurrentVendorEntry == null || loader == null) {
            callback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            ADLog.e("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
        } else {
            mAdParamsBuilder.setADVendorEntry(mCurrentVendorEntry);
            final FinallyADEvent lastEvent = new FinallyADEvent();
            loader.loadVendorAD(mAdParamsBuilder,
                    mCurrentVendorEntry.getVendorType(), mCurrentVendorEntry.getPosId(),
                    new OfferWallADCallbackImpl(mAdParamsBuilder, lastEvent) {
                        @Override
                        public void onError(int errorCode, String message) {
                            lastEvent.isFinallyError = true;
                            if (callback != null) {
                                callback.onError(errorCode, message);
                            }
                        }

                        @Override
                        public void onSuccess(ADEntry entry, int width, int height) {
                            if (callback != null) {
                                callback.onSuccess(entry, width, height);
                            }
                        }

                        @Override
                        public void printLog(LogEntry e) {
                            // In the render path only a shown ad marks this attempt as succeeded.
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
