/*
 * Codes and message text that ad loaders pass to onError.
 */
package com.norrovex.adbase.model;

public class ErrorCode {
    public static final int CODE_AD_NULL = -1;
    public static final int CODE_TIMEOUT = -2;
    public static final String CODE_TIMEOUT_MSG = "load ad timeout";
}
