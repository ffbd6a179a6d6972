/*
 * Contract between the SDK and a vendor module: initSDK receives the built options, loadAD loads
 * one ad for a position id and reports through a callback of the matching type, and recycleAD
 * releases a loaded ADEntry.
 */
package com.norrovex.adbase.builder;

import android.content.Context;

import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * Implemented by each vendor module (class name from ADVendorType.getADVendorClassName).
 */
public interface IADTypeLoader {
    void initSDK(Context context, ADSDKBuilder builder);

    <C extends BaseADCallback> void loadAD(AdParamsBuilder builder, String posId, C callback);

    void recycleAD(ADEntry entry);
}
