package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.AdParamsBuilder;

public interface ADVideoCallback extends BaseADCallback {
    // asked by the vendor before showing; true drops the ad
    boolean abortAD(AdParamsBuilder builder);

    // completed: watched to the end (for a preload: cached)
    void onSuccess(boolean completed);
}
