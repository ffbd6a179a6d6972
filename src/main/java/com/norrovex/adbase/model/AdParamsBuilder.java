/*
 * Carries one ad request: the activity and ad type fixed at creation, an optional container view,
 * and the candidate id ADLoader sets for each attempt.
 */
package com.norrovex.adbase.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrovex.adbase.type.ADType;

public class AdParamsBuilder {
    private final Activity mActivity;
    private final ADType mAdType;
    private ViewGroup mContainer;
    /**
     * Null until ADLoader.nextEntry picks a candidate; HelperManager.printADLog reads it.
     */
    private ADVendorEntry mVendorEntry;

    private AdParamsBuilder(Activity activity, ADType adType) {
        mActivity = activity;
        mAdType = adType;
    }

    public static AdParamsBuilder createAdType(Activity activity, ADType adType) {
        return new AdParamsBuilder(activity, adType);
    }

    /**
     * Returns this so calls chain after createAdType.
     */
    public AdParamsBuilder setContainer(ViewGroup container) {
        mContainer = container;
        return this;
    }

    public void setADVendorEntry(ADVendorEntry vendorEntry) {
        mVendorEntry = vendorEntry;
    }

    /**
     * The ad is abandoned once its activity is gone.
     */
    public boolean isAbort() {
        // A null activity counts as gone too.
        return mActivity == null || mActivity.isFinishing();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ADType getAdType() {
        return mAdType;
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    public ADVendorEntry getADVendorEntry() {
        return mVendorEntry;
    }
}
