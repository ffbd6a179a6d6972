// Stand-in for the social SDK's per-platform settings: platform class, app id, redirect URL.
package com.norrovex.socialcore.model;

public class PlatformConfig {
    public final Class<?> platform;
    public String appId;
    public String redirectUrl;

    private PlatformConfig(Class<?> platform) {
        this.platform = platform;
    }

    public static PlatformConfig create(Class<?> platform) {
        return new PlatformConfig(platform);
    }

    public PlatformConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public PlatformConfig setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }
}
