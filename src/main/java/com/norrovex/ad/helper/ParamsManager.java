/*
 * Owns the shared parameter map that AliLogManager and SubmitHelper read and add to every request.
 * init fills it in order: the OAID request, the caller's extra params, the user info saved in
 * shared preferences, then device and app fields. appendUserInfo merges new user info into the map
 * and saves it under "log_user_info", which initUserInfo reads back on the next init.
 */
package com.norrovex.ad.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrovex.ad.helper.utils.HelperUtils;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.helper.ADPriceUtils;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.ADSPUtils;
import com.norrovex.adbase.util.MsgUtils;

import java.util.HashMap;

public class ParamsManager {
    /**
     * Handed out by reference through getPublicParams, so writes by any caller or by the OAID
     * callback are seen by all readers.
     */
    private final HashMap<String, String> mParams = new HashMap<>();
    /**
     * Holds only the user info appended in this process; it is what appendUserInfo saves as JSON.
     */
    private final HashMap<String, String> mUserInfoParams = new HashMap<>();

    private Context mContext;

    private static volatile ParamsManager manager;

    protected static ParamsManager getInstance() {
        if (manager == null) {
            synchronized (ParamsManager.class) {
                if (manager == null) {
                    manager = new ParamsManager();
                }
            }
        }
        return manager;
    }

    private ParamsManager() {
    }

    protected void init(Context context, HashMap<String, String> extraParams) {
        mContext = context;
        initIdentifier(context);
        if (extraParams != null) {
            mParams.putAll(extraParams);
        }
        initUserInfo(context);
        // Runs last, so the device fields (os, v, deviceId, package, useragent and so on) replace
        // any same-named keys from extraParams or saved user info.
        initPublicParams(context);
    }

    private void initUserInfo(Context context) {
        try {
            String userInfo = ADSPUtils.getInstance(context).getString("log_user_info", "");
            HashMap<String, String> userInfoMap = null;
            if (!TextUtils.isEmpty(userInfo)) {
                userInfoMap = new Gson().fromJson(userInfo,
                        new TypeToken<HashMap<String, String>>() {
                        }.getType());
            }
            if (userInfoMap != null && !userInfoMap.isEmpty()) {
                // Saved user info goes into mParams only, not mUserInfoParams, so the next
                // appendUserInfo saves just the keys appended since this init.
                addParams(userInfoMap);
            }
            ADLog.logPrivacy("---》 read local log user info = " + userInfo);
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e("---》 init log user info error = " + MsgUtils.getError(e));
        }
    }

    private void initPublicParams(Context context) {
        mParams.put("os", "android");
        mParams.put("platform", "gnandroid");
        mParams.put("v", HelperUtils.getVersionName(context));
        mParams.put("deviceId", HelperUtils.getDeviceId(context));
        mParams.put("mac", HelperUtils.getMacAddress(context));
        mParams.put("androidId", HelperUtils.getAndroidId(context));
        mParams.put("imei", HelperUtils.getIMEI(context));
        mParams.put("package", HelperUtils.getPackageName(context));
        mParams.put("useragent", Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE);
    }

    private void initIdentifier(Context context) {
        // Hw apps skip the OAID lookup entirely, so "oaid" is set only if the caller supplies it.
        boolean isHwApp = InitializeManager.getInstance().getSDKBuilder().getHelperBuilder().isHwApp();
        if (isHwApp) {
            return;
        }
        try {
            JLibrary.InitEntry(context);
            new IdentifierHelper(context, new IdentifierHelper.OnIdentifierCallback() {
                @Override
                public void onIdentifierInfo(HashMap<String, String> params) {
                    String id = params.get("oaid");
                    // A missing OAID is stored as the literal string "null" rather than left out.
                    mParams.put("oaid", TextUtils.isEmpty(id) ? "null" : id);
                    Log.e("STARRY-AD-ID", "initIdentifier support oaid : " + id);
                }

                @Override
                public void isSupport(boolean isSupport) {
                    Log.e("STARRY-AD-ID", "initIdentifier support : " + isSupport);
                }
            });
        } catch (Exception e) {
            Log.e("STARRY-AD-ID", "initIdentifier fail");
        }
    }

    protected HashMap<String, String> getPublicParams() {
        return mParams;
    }

    protected void addParams(HashMap<String, String> params) {
        // Goes through getInstance(), the same singleton, so this is a putAll into mParams; later
        // keys replace earlier ones.
        getInstance().getPublicParams().putAll(params);
    }

    protected void appendUserInfo(HashMap<String, String> userInfo) {
        for (String key : userInfo.keySet()) {
            String value = userInfo.get(key);
            // Null or empty values are skipped, so they never clear a value set earlier.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            mUserInfoParams.put(key, value);
            resetPriceValue(key, value);
        }
        // Merges all user info gathered so far, not just this call's keys, and the JSON saved next
        // also holds the full accumulated set.
        addParams(mUserInfoParams);
        String json = new Gson().toJson(mUserInfoParams);
        ADSPUtils.getInstance(mContext).putString("log_user_info", json);
        ADLog.logPrivacy("---》 set log user info = " + json);
    }

    private void resetPriceValue(String key, String value) {
        // Only the value "1" triggers the reset. A non-numeric value such as "yes" fails parseInt,
        // leaves reAttr at 0, and logs "UnReset".
        if (TextUtils.equals(key, "re_attr")) { // 值等于 1 则 Reset
            int reAttr = 0;
            try {
                reAttr = Integer.parseInt(value);
            } catch (Exception e) {
            }
            if (reAttr == 1) {
                ADPriceUtils.resetPriceValues(mContext);
            }
            ADLog.w("!!! reset local price value !!! re_attr = " + reAttr + " | " + (reAttr == 1 ? " Reset " : " UnReset"));
        }
    }
}
