/*
 * Holds one call from Unity: the method to run, its parameters and the method to call back with
 * the result.
 */
package com.soldalin.game.bridge;

/**
 * Unity 调用 Android 的消息体（Gson 解析）
 */
public class UnityBridge {
    private String callMethod;
    // URL 编码后的参数
    private String callParams;
    private String callbackMethod;

    public String getCallMethod() {
        return callMethod;
    }

    public String getCallParams() {
        return callParams;
    }

    public String getCallbackMethod() {
        return callbackMethod;
    }
}
