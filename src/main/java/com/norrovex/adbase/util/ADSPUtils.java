/*
 * Reads and writes strings in the app-private starry_ad SharedPreferences file.
 */
package com.norrovex.adbase.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ADSPUtils {
    private final SharedPreferences mSp;

    private ADSPUtils(Context context) {
        // Uses the application context, so a passed activity is not kept.
        mSp = context.getApplicationContext().getSharedPreferences("starry_ad", Context.MODE_PRIVATE);
    }

    public static ADSPUtils getInstance(Context context) {
        return new ADSPUtils(context);
    }

    public String getString(String key, String def) {
        return mSp.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously; the new value reads back at once.
        mSp.edit().putString(key, value).apply();
    }
}
