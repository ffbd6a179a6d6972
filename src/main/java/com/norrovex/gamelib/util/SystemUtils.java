/*
 * Reads facts about the installed app: manifest meta-data, last update time, the debuggable flag
 * and the version, plus an MD5 hex helper. The time and version queries go through getPackageInfo
 * on the application instance.
 */
package com.norrovex.gamelib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.norrovex.gamelib.app.BaseApp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 系统/应用信息工具
 **/
public class SystemUtils {

    /**
     * 读取 manifest 的 meta-data，没有时返回 def
     */
    public static String getChannel(Context context, String metaKey, String def) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Meta-data of any type is accepted and converted with toString, so a numeric channel
            // of 100 comes back as "100"; a missing bundle or key returns def.
            Object value = meta != null ? meta.get(metaKey) : null;
            return value != null ? value.toString() : def;
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }

    /**
     * 当前安装包的安装/更新时间
     */
    public static String getBuildTime() {
        // lastUpdateTime is in milliseconds and is formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(getPackageInfo().lastUpdateTime));
    }

    public static boolean isApkDebugable(Context context) {
        // True when the app is marked debuggable, which is checked by testing the FLAG_DEBUGGABLE
        // bit.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String encryptMD5Str(String str) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8))) {
                // Each digest byte becomes two lowercase hex digits, so the 16-byte result is
                // always 32 characters; the input is encoded as UTF-8 first.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    /**
     * Uses the application instance, so the version and time helpers need no context argument.
     */
    private static PackageInfo getPackageInfo() {
        Context context = BaseApp.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 查询自身包不会失败
            throw new IllegalStateException(e);
        }
    }
}
