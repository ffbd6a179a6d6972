/*
 * Base for reward-video callbacks: printLog goes to HelperManager.printADLog with the builder and
 * event fixed at construction, and abortAD follows the activity state of the builder it is given.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.FinallyADEvent;
import com.norrovex.adbase.model.LogEntry;

public abstract class VideoADCallbackImpl implements ADVideoCallback {
    private final AdParamsBuilder mBuilder;
    private final FinallyADEvent mEvent;

    public VideoADCallbackImpl(AdParamsBuilder builder, FinallyADEvent event) {
        mBuilder = builder;
        mEvent = event;
    }

    @Override
    public void printLog(LogEntry entry) {
        HelperManager.getInstance().printADLog(mBuilder, mEvent, entry);
    }

    @Override
    public boolean abortAD(AdParamsBuilder builder) {
        // Reads the builder passed in, not mBuilder, so the answer follows whichever request asks.
        return builder.isAbort();
    }
}
