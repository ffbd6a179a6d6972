/*
 * Routes each ad request by ADType: splash and plain reward video get a new loader per call, the
 * preload and render types share one video loader and one dialog loader, and banner and insert try
 * configured ids in turn through loadWithFailover. A request needs the vendor loader from
 * InitializeManager and an activity, else the callback gets CODE_AD_NULL at once. In failover,
 * each error moves to the next id while one remains; success or the final error resets the
 * strategy so the next request starts from the first id.
 */
package com.norrovex.adbase.loader;

import android.app.Activity;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.FinallyADEvent;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.strategy.BaseStrategy;
import com.norrovex.adbase.strategy.IADStrategy;

/**
 * Entry of every ad request: hands each ADType to its loader.
 */
public class ADLoader {
    private static final ADLoader sInstance = new ADLoader();

    /**
     * Read by BaseStrategy on each lookup to close ads for this user.
     */
    private ADStratifiedModel mStratifiedModel;
    // created on the first request after the SDK init, as they read the configured ids
    private ADPreloadVideoLoader mPreloadVideoLoader;
    // the offer-wall loader has the preload/render shape of the dialog ad
    private ADPreloadOfferWallLoader mDialogLoader;
    /**
     * Kept across requests so the candidate index persists between a failure and its retry.
     */
    private IADStrategy mBannerStrategy;
    private IADStrategy mInsertStrategy;

    public static ADLoader getInstance() {
        return sInstance;
    }

    public ADStratifiedModel getStratifiedModel() {
        return mStratifiedModel;
    }

    /**
     * Replaces the model; it applies from the next candidate lookup on.
     */
    public void setStratifiedStrategy(Activity activity, ADStratifiedModel model) {
        mStratifiedModel = model;
    }

    /**
     * The callback must implement the interface matching the ad type, or the casts below throw
     * ClassCastException.
     */
    public <C extends BaseADCallback> void loadADAsync(AdParamsBuilder builder, C callback) {
        ADVendorLoaderImpl loader = InitializeManager.getInstance().getVendorLoader();
        // no consent yet (SDK not started) or no activity: nothing to show
        if (loader == null || builder.getActivity() == null) {
            callback.onError(ErrorCode.CODE_AD_NULL, loader == null ? "ad sdk not initialized" : "activity is null");
            return;
        }
        // The four shared members are created together, so one null check covers them; the preload
        // loaders start with this first request's builder.
        if (mPreloadVideoLoader == null) {
            mPreloadVideoLoader = new ADPreloadVideoLoader(builder);
            mDialogLoader = new ADPreloadOfferWallLoader(builder);
            mBannerStrategy = new BaseStrategy(InitializeManager.getInstance().getBannerIdsEntry());
            mInsertStrategy = new BaseStrategy(InitializeManager.getInstance().getInsertIdsEntry());
        }
        switch (builder.getAdType()) {
            case SPLASH:
                new ADSplashLoader(builder).loadSplashADAsync(loader, false, (ADSplashCallback) callback);
                break;
            case RENDER_REWARD_VIDEO:
                // A cached video is rendered with this request's builder; otherwise control falls
                // into REWARD_VIDEO.
                if (mPreloadVideoLoader.isPreloadSuccess()) {
                    mPreloadVideoLoader.init(builder);
                    mPreloadVideoLoader.renderVideoAD(loader, (ADVideoCallback) callback);
                    break;
                }
                // nothing cached: load it now
            case REWARD_VIDEO:
                new ADVideoLoader(builder).loadVideoADAsync(loader, false, (ADVideoCallback) callback);
                break;
            case PRELOAD_REWARD_VIDEO:
                // init(builder) before each use rebinds the shared loader to the current request.
                mPreloadVideoLoader.init(builder);
                mPreloadVideoLoader.loadPreloadVideoADAsync(loader, false, (ADVideoCallback) callback);
                break;
            case RENDER_DIALOG:
                mDialogLoader.init(builder);
                mDialogLoader.renderOfferWallAD(loader, (ADBannerCallback) callback);
                break;
            case PRELOAD_DIALOG:
                mDialogLoader.init(builder);
                mDialogLoader.loadPreloadOfferWallADAsync(loader, false, (ADBannerCallback) callback);
                break;
            case BANNER:
                loadWithFailover(loader, builder, mBannerStrategy, false, callback);
                break;
            case INSERT_SCREEN:
                loadWithFailover(loader, builder, mInsertStrategy, false, callback);
                break;
        }
    }

    /**
     * Does nothing while the vendor loader is not yet available.
     */
    public void recycleAD(ADEntry entry) {
        ADVendorLoaderImpl loader = InitializeManager.getInstance().getVendorLoader();
        if (loader != null) {
            loader.recycleAD(entry);
        }
    }

    // the candidate of this attempt, set on the builder; null after a final error
    private ADVendorEntry nextEntry(IADStrategy strategy, AdParamsBuilder builder, boolean moveNext,
                                    BaseADCallback callback) {
        ADVendorEntry entry = strategy.switchNext(moveNext);
        if (entry == null) {
            // Resetting here lets the next request start again from the first id.
            strategy.resetIndex();
            callback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
        } else {
            // Stored on the builder so printADLog can read the vendor, slot and price of this
            // attempt.
            builder.setADVendorEntry(entry);
        }
        return entry;
    }

    // next id while one is left, else the final error
    private boolean failover(IADStrategy strategy, FinallyADEvent event, BaseADCallback callback, int code,
                             String msg) {
        // Checked before moving, so with three ids the errors at index 0 and 1 retry and the error
        // at index 2 is final.
        if (strategy.isTryIdsAvailable()) {
            return true;
        }
        // Flags this attempt's event, which printADLog reports as finally_error=1.
        event.isFinallyError = true;
        strategy.resetIndex();
        callback.onError(code, msg);
        return false;
    }

    // banner and insert: the strategy's ids in turn until one shows
    private void loadWithFailover(ADVendorLoaderImpl loader, AdParamsBuilder builder, IADStrategy strategy,
                                  boolean moveNext, BaseADCallback callback) {
        ADVendorEntry entry = nextEntry(strategy, builder, moveNext, callback);
        if (entry == null) {
            return;
        }
        // A new event per attempt, shared by the answer callback and its logs.
        FinallyADEvent event = new FinallyADEvent();
        // Local classes capture loader, builder, strategy, event and callback, so each answer
        // retries or reports against its own request.
        abstract class Answer implements BaseADCallback {
            @Override
            public void onError(int code, String msg) {
                if (failover(strategy, event, callback, code, msg)) {
                    // Retries with moveNext true, advancing to the next id through the same
                    // method.
                    loadWithFailover(loader, builder, strategy, true, callback);
                }
            }

            @Override
            public void printLog(LogEntry e) {
                if (e.getLogKey() == LogKey.SHOW_SUCCESS) {
                    // Records that this attempt showed an ad, reported as once_succeed=1.
                    event.hasOnceADSucceed = true;
                }
                HelperManager.getInstance().printADLog(builder, event, e);
                // The caller's callback still gets every log after it is recorded.
                callback.printLog(e);
            }
        }
        class Banner extends Answer implements ADBannerCallback {
            @Override
            public void onSuccess(ADEntry adEntry, int width, int height) {
                strategy.resetIndex();
                ((ADBannerCallback) callback).onSuccess(adEntry, width, height);
            }
        }
        class Insert extends Answer implements ADInsertCallback {
            @Override
            public void onSuccess() {
                strategy.resetIndex();
                ((ADInsertCallback) callback).onSuccess();
            }
        }
        // The wrapper follows the caller's callback: a banner callback gets Banner, anything else
        // Insert.
        loader.loadVendorAD(builder, entry.getVendorType(), entry.getPosId(), callback instanceof ADBannerCallback ? new Banner() : new Insert());
    }
}
