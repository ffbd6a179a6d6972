// Stand-in for the social SDK's result: errCode 100 = success, a message and the returned values.
package com.norrovex.socialcore.model;

import java.util.Map;

public class SocialResult {
    private final int errCode;
    private final String msg;
    private final Map<String, Object> map;

    public SocialResult(int errCode, String msg, Map<String, Object> map) {
        this.errCode = errCode;
        this.msg = msg;
        this.map = map;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
