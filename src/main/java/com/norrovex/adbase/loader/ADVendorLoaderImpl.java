/*
 * Routes ad loads and recycles to a per-vendor loader chosen by vendor type. initSDK must run
 * first: for each vendor in the builder it instantiates that vendor's loader class by reflection,
 * initialises it and records it in adMap. loadVendorAD and recycleAD look up adMap by vendor type
 * and catch any failure, including a type with no registered loader. Load failures go to the ad
 * callback, while recycle failures are only logged.
 */
package com.norrovex.adbase.loader;

import android.content.Context;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.MsgUtils;

import java.util.HashMap;
import java.util.Map;

public class ADVendorLoaderImpl implements IADVendorLoader {

    /**
     * Filled only by initSDK; an unregistered vendor type gives a null loader, which the catch
     * blocks below handle.
     */
    private Map<ADVendorType, IADTypeLoader> adMap = new HashMap<>();

    @Override
    public void initSDK(Context context, ADSDKBuilder builder) {
        // A null builder registers nothing, so every later load fails through the catch.
        if (builder == null) {
            return;
        }
        IVendor[] vendors = builder.getVendors();
        for (IVendor vendor : vendors) {
            try {
                // The class name comes from the vendor type and is created through its no-argument
                // constructor; the SDK is initialised before registration, so a loader whose init
                // throws never enters the map.
                IADTypeLoader adTypeLoader =
                        (IADTypeLoader) Class.forName(ADVendorType.getADVendorClassName(vendor.getVendorType())).newInstance();
                adTypeLoader.initSDK(context, builder);
                adMap.put(vendor.getVendorType(), adTypeLoader);
            } catch (Exception e) {
                // Any failure is logged and rethrown, so initialisation stops at the first failing
                // vendor; loaders registered earlier stay in the map.
                ADLog.e("调用 initSDK 异常，请在模块中依赖 " + (vendor != null ? vendor.getVendorType() : "vendor is null")
                        + " SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
                throw new RuntimeException("please dependency "
                        + (vendor != null ? vendor.getVendorType() : "vendor is null") + " sdk module");
            }
        }
    }

    @Override
    public <Callback extends BaseADCallback> void loadVendorAD(AdParamsBuilder builder, ADVendorType vendorType,
                                                               String posId, Callback callback) {
        try {
            // Any exception here, including one for a vendor type with no registered loader, is
            // logged and reported to the callback, not rethrown.
            adMap.get(vendorType).loadAD(builder, posId, callback);
        } catch (Exception e) {
            // A null vendor type gets a generic log line because there is no vendor name to print.
            if (vendorType == null) {
                ADLog.e("调用 loadVendorAD 异常，请自行检查报错信息。");
            } else {
                ADLog.e(vendorType.getVendor() + " loadAD() method failed : " + MsgUtils.getError(e));
            }
            // Every load failure reaches the callback with CODE_AD_NULL, whatever its cause.
            callback.onError(ErrorCode.CODE_AD_NULL, MsgUtils.getError(e));
        }
    }

    @Override
    public void recycleAD(ADEntry adEntry) {
        // A null entry is ignored, since its vendor type is needed for the lookup.
        if (adEntry == null) {
            return;
        }
        try {
            // Failures here, including a missing loader, are only logged and not passed on.
            adMap.get(adEntry.getVendorType()).recycleAD(adEntry);
        } catch (Exception e) {
            ADLog.e(adEntry.getVendorType() + " recycleAD() method failed : " + MsgUtils.getError(e));
        }
    }

}
