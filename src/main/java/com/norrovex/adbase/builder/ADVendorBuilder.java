/*
 * Describes one ad vendor, meaning its type, app id, and banner and dialog sizes, built through a
 * fluent Builder that writes into a single instance. As an IVendor it can be placed in the array
 * given to ADSDKBuilder.Builder.setADVendorsOrder.
 */
package com.norrovex.adbase.builder;

import com.norrovex.adbase.type.ADVendorType;

public class ADVendorBuilder implements IVendor {
    private String appId;
    private ADVendorType vendorType;
    /**
     * All four stay 0 until setBannerWH or setDialogWH is called.
     */
    private int bannerWidth, bannerHeight, dialogWidth, dialogHeight;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public ADVendorType getVendorType() {
        return vendorType;
    }

    public String getAppId() {
        return appId;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public static class Builder {
        /**
         * build returns this same instance, so setter calls made after build still change it.
         */
        private final ADVendorBuilder vendor = new ADVendorBuilder();

        public Builder setAppId(String appId) {
            vendor.appId = appId;
            return this;
        }

        public Builder setAdVendorType(ADVendorType type) {
            vendor.vendorType = type;
            return this;
        }

        public Builder setBannerWH(int width, int height) {
            vendor.bannerWidth = width;
            vendor.bannerHeight = height;
            return this;
        }

        public Builder setDialogWH(int width, int height) {
            vendor.dialogWidth = width;
            vendor.dialogHeight = height;
            return this;
        }

        public ADVendorBuilder build() {
            return vendor;
        }
    }
}
