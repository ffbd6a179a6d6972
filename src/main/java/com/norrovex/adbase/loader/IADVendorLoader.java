/*
 * Contract for the component that starts vendor SDKs and loads one ad per call: ADLoader passes
 * the request builder, chosen vendor, position id, and a callback matching the ad type.
 */
package com.norrovex.adbase.loader;

import android.content.Context;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.type.ADVendorType;

public interface IADVendorLoader {
    void initSDK(Context context, ADSDKBuilder builder);

    <Callback extends BaseADCallback> void loadVendorAD(AdParamsBuilder builder, ADVendorType vendorType,
                                                        String posId, Callback callback);

    void recycleAD(ADEntry adEntry);
}
