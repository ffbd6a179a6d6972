package com.norrovex.adbase.model;

import android.view.View;

import com.norrovex.adbase.type.ADVendorType;

/**
 * A shown banner/dialog ad: its vendor and the view the vendor put into the container (may be null).
 */
public class ADEntry {
    private final ADVendorType mVendorType;
    private final View mAdView;

    public ADEntry(ADVendorType vendorType, View adView) {
        mVendorType = vendorType;
        mAdView = adView;
    }

    public ADVendorType getVendorType() {
        return mVendorType;
    }

    public View getAdView() {
        return mAdView;
    }
}
