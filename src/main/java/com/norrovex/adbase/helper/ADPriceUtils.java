/*
 * Keeps three running ad-value totals as decimal strings in the starry_ad preferences; addPrice
 * adds one price to all three and the getters read them back.
 */
package com.norrovex.adbase.helper;

import android.content.Context;

import com.norrovex.adbase.util.ADSPUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Value of the shown ads: val (since the last re_attr reset), tval (all time), dval (today).
 */
public class ADPriceUtils {
    // set by HelperManager.init
    static Context sContext;

    static void addPrice(double price) {
        ADSPUtils sp = ADSPUtils.getInstance(sContext);
        String today = today();
        // dval_day holds the yyyyMMdd of the last add; on a new day dval restarts from 0 before
        // this price is added.
        if (!today.equals(sp.getString("dval_day", ""))) {
            sp.putString("dval_day", today);
            sp.putString("dval", "0");
        }
        for (String key : new String[]{"val", "tval", "dval"}) {
            // BigDecimal keeps sums exact: "0.2" plus 0.1 stores "0.3", where double addition
            // would give 0.30000000000000004.
            sp.putString(key, new BigDecimal(sp.getString(key, "0")).add(BigDecimal.valueOf(price)).toPlainString());
        }
    }

    public static void resetPriceValues(Context context) {
        ADSPUtils.getInstance(context).putString("val", "0");
    }

    public static String getAdSingleTotalPrice() {
        return get("val");
    }

    public static String getAdTotalPrice() {
        return get("tval");
    }

    public static String getAdDailyPrice() {
        // A dval saved on an earlier day reads as 0.
        return today().equals(get("dval_day")) ? get("dval") : "0";
    }

    private static String get(String key) {
        // Reads "0" until HelperManager.init sets the context.
        return sContext == null ? "0" : ADSPUtils.getInstance(sContext).getString(key, "0");
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
