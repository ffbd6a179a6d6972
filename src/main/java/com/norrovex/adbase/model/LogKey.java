/*
 * Ad event kinds; SHOW_SUCCESS also adds price and submits attribution.
 */
package com.norrovex.adbase.model;

public enum LogKey {
    SHOW_SUCCESS, CACHE_AD_SUC
}
