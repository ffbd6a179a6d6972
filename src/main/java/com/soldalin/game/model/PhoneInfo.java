/*
 * Builds a device description for JSON. getData fills in a device UUID and a UserAgent carrying
 * the app version, build kind and screen size, while UserAgent's own initializers read OS, model,
 * channel and API constants when it is constructed. getIMEI separately reads the telephony device
 * id and returns it passed through SystemUtils.encryptMD5Str. getData reads screen size from
 * AppActivity.instance and package data from App.getInstance().
 */
package com.soldalin.game.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.annotations.SerializedName;
import com.norrovex.adbase.util.StarryUtils;
import com.norrovex.gamelib.app.Constant;
import com.norrovex.gamelib.util.DeviceUuidFactory;
import com.norrovex.gamelib.util.SystemUtils;
import com.soldalin.game.App;
import com.soldalin.game.ui.AppActivity;

public class PhoneInfo {

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("userAgent")
    public UserAgent userAgent;

    public static PhoneInfo getData() {
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.deviceId = DeviceUuidFactory.getInstance().getDeviceUuid();
        phoneInfo.userAgent = new UserAgent();
        // These defaults stay when the package lookup throws or returns null, so a failed lookup
        // still reports "1" and "0.0.0".
        String versionCode = "1";
        String versionName = "0.0.0";

        Context ctx = App.getInstance().getApplicationContext();
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            if (pi != null) {
                versionName = pi.versionName;
                // versionCode is an int on PackageInfo, so 12 becomes "12" to match the String
                // field.
                versionCode = String.valueOf(pi.versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        phoneInfo.userAgent.isOnlineServer = Constant.IS_ONLINE_SERVER;
        phoneInfo.userAgent.versionName = versionName;
        phoneInfo.userAgent.versionCode = versionCode;
        phoneInfo.userAgent.publishTime = SystemUtils.getBuildTime();
        // apkRelease is the inverse of the debuggable check, so a debuggable build reports false.
        phoneInfo.userAgent.apkRelease = !SystemUtils.isApkDebugable(App.getInstance());
        phoneInfo.userAgent.sw = StarryUtils.getScreenWidth(AppActivity.instance);
        phoneInfo.userAgent.sh = StarryUtils.getScreenHeight(AppActivity.instance);

        return phoneInfo;
    }

    /**
     * Any failure is swallowed and yields the empty string, whether the telephony service is
     * missing and the null dereference throws, or a call throws. Otherwise the device id is
     * returned passed through encryptMD5Str.
     */
    public static String getIMEI() {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            imei = SystemUtils.encryptMD5Str(deviceId);
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * Field initializers run on each new UserAgent, so OS, model, channel and banner values are
     * read fresh every time getData runs. The remaining fields stay at Java defaults until getData
     * sets them.
     */
    public static class UserAgent {
        @SerializedName("isOnlineServer")
        public boolean isOnlineServer;
        @SerializedName("versionName")
        public String versionName;
        @SerializedName("versionCode")
        public String versionCode;
        @SerializedName("publishTime")
        public String publishTime;

        @SerializedName("apkRelease")
        public boolean apkRelease;
        @SerializedName("logUnity")
        public boolean logUnity = Constant.LOG_UNITY;

        @SerializedName("sw")
        public int sw;

        @SerializedName("sh")
        public int sh;

        @SerializedName("androidSDKVersion")
        public int androidSDKVersion = Build.VERSION.SDK_INT;

        @SerializedName("sysVersion")
        public String sysVersion = Build.VERSION.RELEASE;

        @SerializedName("manufacturer")
        public String manufacturer = Build.MANUFACTURER;

        @SerializedName("phoneModel")
        public String phoneModel = Build.MODEL;

        @SerializedName("channel")
        public String channel = App.CHANNEL;

        @SerializedName("apiVer")
        public int apiVer = Constant.APIVER;

        @SerializedName("platform")
        public String platform = Constant.PLATFORM;

        @SerializedName("bannerHeight")
        public int bannerHeight = StarryUtils.dp2px(App.instance, 85);
    }
}
