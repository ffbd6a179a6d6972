package com.norrovex.adbase.callback;

public interface ADSplashCallback extends BaseADCallback {
    // the splash was shown and has closed
    void onSuccess();
}
