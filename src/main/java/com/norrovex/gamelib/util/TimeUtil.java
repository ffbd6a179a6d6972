/*
 * Converts between second-based timestamps and date text.
 */
package com.norrovex.gamelib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，_10 表示10位的秒级时间戳
 **/
public class TimeUtil {

    public static long getCurrentMillis_10() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * @param seconds 秒级时间戳
     * @return yyyy-MM-dd
     */
    public static String convertYMD(long seconds) {
        // Seconds are multiplied back to milliseconds and formatted in the default zone, so 86400
        // prints as 1970-01-02 in a UTC+8 zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
