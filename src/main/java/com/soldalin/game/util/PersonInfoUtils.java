/*
 * Derives a zodiac sign and an age in whole years from a birth time in epoch milliseconds, reading
 * both through Calendar in the default time zone.
 */
package com.soldalin.game.util;

import java.util.Calendar;

/**
 * 由生日（毫秒）计算星座和年龄
 */
public class PersonInfoUtils {
    // 每月中后一个星座的起始日
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /**
     * Thirteen entries, so index month + 1 exists for December; the first and last entries are the
     * same sign.
     */
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    public static String getConstellation(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int month = calendar.get(Calendar.MONTH);
        // Calendar months run 0 to 11, so day 25 of month 11 is not below START_DAYS[11] = 22 and
        // index 12 is used.
        return calendar.get(Calendar.DAY_OF_MONTH) < START_DAYS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }

    /**
     * 周岁，今年生日未到减一
     */
    public static int getAge(long millis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int monthDiff = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        // Born on day 15 of month 5, checked on day 10 of month 5 twenty-four years later: the
        // month difference is 0 and 10 < 15, so 24 becomes 23.
        if (monthDiff < 0 || monthDiff == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) age--;
        // A birth time in the future gives a negative difference, which is clamped to 0.
        return Math.max(age, 0);
    }
}
