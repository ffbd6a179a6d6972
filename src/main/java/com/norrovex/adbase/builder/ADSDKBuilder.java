/*
 * Carries the ad SDK's options, filled through the nested fluent Builder, which writes straight
 * into one ADSDKBuilder instance and returns it from build. build starts InitializeManager only
 * when isMainProcess(true) was set; otherwise it returns the options without starting anything.
 * Setters may be called in any order, but InitializeManager.init reads the application and the
 * config asset path at once, so they must be set before build.
 */
package com.norrovex.adbase.builder;

import android.app.Application;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.type.ADStrategy;

public class ADSDKBuilder {
    private Application application;
    private String adConfigAssetsPath;
    private HelperBuilder helperBuilder;
    private String apkChannel;
    private boolean debug;
    /**
     * False by default, so a Builder that never calls isMainProcess(true) starts nothing.
     */
    private boolean mainProcess;
    /**
     * Kept as the array passed in, in the caller's order.
     */
    private IVendor[] vendors;
    private boolean screenVertical;
    private ADStrategy adStrategy;

    public Application getApplication() {
        return application;
    }

    public String getAdConfigAssetsPath() {
        return adConfigAssetsPath;
    }

    public HelperBuilder getHelperBuilder() {
        return helperBuilder;
    }

    public String getApkChannel() {
        return apkChannel;
    }

    public boolean isDebug() {
        return debug;
    }

    public IVendor[] getVendors() {
        return vendors;
    }

    public ADStrategy getADStrategy() {
        return adStrategy;
    }

    public static class Builder {
        /**
         * Each setter writes into this one instance; calling build twice returns the same object
         * and, in the main process, starts InitializeManager again.
         */
        private final ADSDKBuilder sdk = new ADSDKBuilder();

        public Builder with(Application application) {
            sdk.application = application;
            return this;
        }

        public Builder setAdConfigAssetsPath(String path) {
            sdk.adConfigAssetsPath = path;
            return this;
        }

        public Builder setHelperBuilder(HelperBuilder helperBuilder) {
            sdk.helperBuilder = helperBuilder;
            return this;
        }

        public Builder setApkChannel(String channel) {
            sdk.apkChannel = channel;
            return this;
        }

        public Builder isDebug(boolean debug) {
            sdk.debug = debug;
            return this;
        }

        public Builder isMainProcess(boolean mainProcess) {
            sdk.mainProcess = mainProcess;
            return this;
        }

        public Builder setADVendorsOrder(IVendor[] vendors) {
            sdk.vendors = vendors;
            return this;
        }

        public Builder isScreenVertical(boolean vertical) {
            sdk.screenVertical = vertical;
            return this;
        }

        public Builder setADStrategy(ADStrategy strategy) {
            sdk.adStrategy = strategy;
            return this;
        }

        /**
         * Starts the ad SDK (in the main process only).
         */
        public ADSDKBuilder build() {
            // In any other process the options are returned unused.
            if (sdk.mainProcess) {
                InitializeManager.getInstance().init(sdk);
            }
            return sdk;
        }
    }
}
