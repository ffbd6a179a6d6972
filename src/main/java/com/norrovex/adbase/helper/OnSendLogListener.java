package com.norrovex.adbase.helper;

import java.util.Map;

public interface OnSendLogListener {
    void onSuccessListener(String projectName, Map<String, String> sendLog);

    void onErrorListener(int code, String message);

    // true: the log is handed to interceptAfter instead of being sent
    boolean interceptSend();

    void interceptAfter(String projectName, Map<String, String> sendLog);

    // merged into every log last
    Map<String, String> asyncAllParams();
}
