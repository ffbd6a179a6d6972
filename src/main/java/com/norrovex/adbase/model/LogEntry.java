/*
 * Pairs a LogKey with a string map of extras.
 */
package com.norrovex.adbase.model;

import java.util.HashMap;

/**
 * An ad event reported by a vendor through BaseADCallback.printLog.
 */
public class LogEntry {
    private final LogKey mLogKey;
    private final HashMap<String, String> mExtraData = new HashMap<>();

    public LogEntry(LogKey logKey) {
        mLogKey = logKey;
    }

    public LogKey getLogKey() {
        return mLogKey;
    }

    public void addExtraData(String key, Object value) {
        // Values are stored as text via String.valueOf, null becoming "null"; a repeated key keeps
        // the last value.
        mExtraData.put(key, String.valueOf(value));
    }

    public HashMap<String, String> getExtraData() {
        return mExtraData;
    }
}
