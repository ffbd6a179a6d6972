/*
 * Turns an exception into its toString text, or "null" for null.
 */
package com.norrovex.adbase.util;

public class MsgUtils {
    public static String getError(Exception e) {
        return String.valueOf(e);
    }
}
