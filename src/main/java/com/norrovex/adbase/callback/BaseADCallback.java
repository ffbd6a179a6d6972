/*
 * Base of the ad callbacks: onError carries a code and a message, and printLog receives the
 * LogEntry records of a load.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.LogEntry;

public interface BaseADCallback {
    void onError(int code, String msg);

    void printLog(LogEntry entry);
}
