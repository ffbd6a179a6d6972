/*
 * Reads the device's Android ID from the system's secure settings through the context's content
 * resolver.
 */
package com.soldalin.game.util;

import android.content.Context;
import android.provider.Settings;

public class DevicesUtil {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
