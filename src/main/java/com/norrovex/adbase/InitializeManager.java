/*
 * Holds the ad SDK's process-wide state: the options, the ad config parsed from a JSON asset, a
 * main-thread Handler and the vendor loader. init reads the asset named by the builder with Gson,
 * then starts HelperManager, then ADVendorLoaderImpl. A failure in reading the asset or starting
 * the loader is logged and leaves the earlier value in place, so the getters keep answering. The
 * id getters return the parsed lists as they are, null when the JSON lacks them.
 */
package com.norrovex.adbase;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.loader.ADVendorLoaderImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.MsgUtils;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * State of the ad SDK, started by ADSDKBuilder.Builder.build().
 */
public class InitializeManager {
    private static final InitializeManager sInstance = new InitializeManager();

    private ADSDKBuilder mSDKBuilder;
    /**
     * The empty default makes the getters return null lists, false and 0 before init or after a
     * failed read, instead of throwing.
     */
    private ADConfig mConfig = new ADConfig();
    private ADVendorLoaderImpl mVendorLoader;
    private Handler mHandler;

    public static InitializeManager getInstance() {
        return sInstance;
    }

    public void init(ADSDKBuilder builder) {
        mSDKBuilder = builder;
        Application app = builder.getApplication();
        try (Reader reader = new InputStreamReader(app.getAssets().open(builder.getAdConfigAssetsPath()), "UTF-8")) {
            // Gson fills the ADConfig fields by matching JSON key names.
            mConfig = new Gson().fromJson(reader, ADConfig.class);
        } catch (Exception e) {
            ADLog.e("read ad config failed : " + MsgUtils.getError(e));
        }
        mHandler = new Handler(Looper.getMainLooper());
        // The helper is started before the vendor loader.
        HelperManager.getInstance().init(app, builder);
        try {
            ADVendorLoaderImpl loader = new ADVendorLoaderImpl();
            loader.initSDK(app, builder);
            // Assigned only after initSDK returns, so a loader that throws leaves getVendorLoader
            // returning null.
            mVendorLoader = loader;
        } catch (Exception e) {
            // a missing vendor module leaves the ads off instead of stopping the app
            ADLog.e("ad sdk init failed : " + MsgUtils.getError(e));
        }
    }

    public ADSDKBuilder getSDKBuilder() {
        return mSDKBuilder;
    }

    // null until the SDK is started
    public ADVendorLoaderImpl getVendorLoader() {
        return mVendorLoader;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public List<ADVendorEntry> getSplashIdsEntry() {
        return mConfig.splash;
    }

    public List<ADVendorEntry> getVideoIdsEntry() {
        return mConfig.video;
    }

    // the ids of the dialog ad, loaded by the offer-wall loader
    public List<ADVendorEntry> getOfferWallIdsEntry() {
        return mConfig.dialog;
    }

    public List<ADVendorEntry> getBannerIdsEntry() {
        return mConfig.banner;
    }

    public List<ADVendorEntry> getInsertIdsEntry() {
        return mConfig.insert;
    }

    public boolean enableRVCache() {
        return mConfig.rvCache;
    }

    public boolean enableRVInitCache() {
        return mConfig.rvInitCache;
    }

    public int getRvTimeout() {
        return mConfig.rvTimeout;
    }

    /**
     * The ad config asset: candidate ids per ad type, reward-video flags (timeout in seconds).
     */
    private static class ADConfig {
        List<ADVendorEntry> splash, video, dialog, banner, insert;
        boolean rvCache, rvInitCache;
        /**
         * 0 when the key is absent from the JSON.
         */
        int rvTimeout;
    }
}
