/*
 * Static helpers that read app and device facts from a Context and build URL query strings.
 * Lookups that can throw return "" instead; getDeviceId uses getIMEI and falls back to
 * getAndroidId when that gives null or "".
 */
package com.norrovex.ad.helper.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HelperUtils {
    public static String getVersionName(Context context) {
        try {
            // Any failure, e.g. the package not being found, yields "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // the IMEI when readable, else the Android id
    public static String getDeviceId(Context context) {
        String imei = getIMEI(context);
        return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
    }

    public static String getMacAddress(Context context) {
        try {
            // The application context is used to reach WifiManager; any exception along the way
            // yields "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // needs READ_PHONE_STATE and is refused from Android 10 on: "" then
    public static String getIMEI(Context context) {
        try {
            // Exceptions such as a missing permission are caught and give "".
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getWholeParamsUrl(String base, HashMap<String, String> params) {
        // "?" is always appended, so base "a" with an empty map gives "a?".
        return base + "?" + mapParamsToString(params);
    }

    public static String mapParamsToString(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            // HashMap iteration order is unspecified, so the order of the parameters can differ
            // between maps with the same entries.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty one, giving "key=".
                String value = entry.getValue() == null ? "" : entry.getValue();
                // Form encoding: {"k": "a b"} becomes "k=a+b", and "&" inside a value becomes
                // "%26".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static String getCurrentTime() {
        // A new SimpleDateFormat per call means concurrent callers share no formatter state;
        // Locale.US keeps the digits ASCII, and the device's default time zone is used.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
