/*
 * Immutable record of one submitTask request; toString renders it as three lines of text for the
 * debug panel.
 */
package com.norrovex.ad.helper.model;

/**
 * One submitTask request, kept for the debug panel.
 */
public class DebugLogModel {
    private final boolean success;
    private final String action;
    private final String time;
    private final String url;
    private final String response;
    private final String msg;
    private final int code;

    public DebugLogModel(boolean success, String action, String time, String url, String response, String msg,
                         int code) {
        this.success = success;
        this.action = action;
        this.time = time;
        this.url = url;
        this.response = response;
        this.msg = msg;
        this.code = code;
    }

    @Override
    public String toString() {
        // E.g. success true, code 200, msg "ok" gives "<time> <action> OK code=200 msg=ok", then
        // the url and the response each on a line of their own.
        return time + " " + action + (success ? " OK" : " FAIL") + " code=" + code + " msg=" + msg
                + "\n" + url + "\n" + response;
    }
}
