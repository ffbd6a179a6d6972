/*
 * Holds one process-wide log helper: init records the context for ADPriceUtils and, when the
 * helper is enabled, creates the helper by reflection and starts it. Helper calls are skipped
 * while it is absent, so logs reach it only after a successful init. printADLog turns an ad event
 * into a string map, logs it, and for a shown ad adds its price to the totals and submits the map.
 */
package com.norrovex.adbase.helper;

import android.content.Context;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.HelperBuilder;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.FinallyADEvent;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.MsgUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry to the optional log helper module, loaded by name so adbase does not depend on it.
 */
public class HelperManager {
    private static final HelperManager sInstance = new HelperManager();

    private IADLogHelper mLogHelper;
    private OnSendLogListener mAliLogListener;

    public static HelperManager getInstance() {
        return sInstance;
    }

    public void init(Context context, ADSDKBuilder builder) {
        // Set before the enable check, so price totals work even when the helper is disabled.
        ADPriceUtils.sContext = context;
        HelperBuilder helperBuilder = builder.getHelperBuilder();
        if (helperBuilder == null || !helperBuilder.isEnableHelper()) {
            return;
        }
        HashMap<String, String> params = helperBuilder.getExtraParams();
        // Adds the apk channel, replacing any extra param named channel.
        params.put("channel", builder.getApkChannel());
        try {
            IADLogHelper helper = (IADLogHelper) Class.forName("com.norrovex.ad.helper.ADHelper").newInstance();
            helper.initSDK(context, params);
            // Stored only after initSDK returns, so an exception from loading, casting or initSDK
            // leaves mLogHelper null and logging off.
            mLogHelper = helper;
        } catch (Exception e) {
            ADLog.e("log helper module missing : " + MsgUtils.getError(e));
        }
    }

    public void registerAliLogListener(OnSendLogListener listener) {
        mAliLogListener = listener;
    }

    public OnSendLogListener getAliLogListener() {
        return mAliLogListener;
    }

    public void appendUserInfo(Map<String, String> userInfo) {
        if (mLogHelper != null) {
            mLogHelper.appendUserInfo(new HashMap<>(userInfo));
        }
    }

    public void starryLog(String event, String value, HashMap<String, String> biz) {
        if (mLogHelper != null) {
            mLogHelper.starryLog(event, value, biz);
        }
    }

    /**
     * Logs an ad event of the callback impls; a shown ad adds its value and is submitted for
     * attribution.
     */
    public void printADLog(AdParamsBuilder builder, FinallyADEvent event, LogEntry entry) {
        ADVendorEntry vendorEntry = builder.getADVendorEntry();
        // The fixed keys put below overwrite any extra data of the same name.
        HashMap<String, String> biz = new HashMap<>(entry.getExtraData());
        biz.put("adtype", builder.getAdType().name());
        biz.put("adname", vendorEntry.getVendorType().getVendor());
        biz.put("slot", vendorEntry.getPosId());
        biz.put("event_val", String.valueOf(vendorEntry.getPrice()));
        biz.put("finally_error", event.isFinallyError ? "1" : "0");
        biz.put("once_succeed", event.hasOnceADSucceed ? "1" : "0");
        // The event name is the lowercased LogKey, e.g. SHOW_SUCCESS logs as show_success, with
        // the ad type name as value.
        starryLog(entry.getLogKey().name().toLowerCase(), builder.getAdType().name(), biz);
        if (entry.getLogKey() == LogKey.SHOW_SUCCESS) {
            ADPriceUtils.addPrice(vendorEntry.getPrice());
            // Added after starryLog, so only the submitted map carries event=ad_show.
            biz.put("event", "ad_show");
            if (mLogHelper != null) {
                mLogHelper.submitTask(biz);
            }
        }
    }
}
