package com.soldalin.game;

import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.helper.OnSendLogListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Keeps the Ali logs the helper would send (the app's listener still adds its params); close() puts the app's listener back. */
public final class LogCapture implements OnSendLogListener, AutoCloseable {
    public final List<Map<String, String>> logs = new ArrayList<>();
    private final OnSendLogListener app = HelperManager.getInstance().getAliLogListener();

    public LogCapture() {
        HelperManager.getInstance().registerAliLogListener(this);
    }

    public void onSuccessListener(String p, Map<String, String> m) {
    }

    public void onErrorListener(int code, String msg) {
    }

    public boolean interceptSend() {
        return true;
    }

    public void interceptAfter(String p, Map<String, String> m) {
        logs.add(m);
    }

    public Map<String, String> asyncAllParams() {
        return app.asyncAllParams();
    }

    public void close() {
        HelperManager.getInstance().registerAliLogListener(app);
    }
}
