/*
 * Returns configured ids one at a time by a shared index that callers advance, check and reset;
 * the list is filtered on each call, so a later close flag applies at once.
 */
package com.norrovex.adbase.strategy;

import android.os.Handler;
import android.os.Looper;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.type.ADStrategy;

import java.util.Collections;
import java.util.List;

/**
 * Walks the configured candidate ids in order.
 */
public class BaseStrategy implements IADStrategy {
    private final List<ADVendorEntry> mIds;
    /**
     * Starts at 0; only switchNext raises it and only resetIndex lowers it.
     */
    private int mIndex;

    public BaseStrategy(List<ADVendorEntry> ids) {
        // A null list behaves as no candidates.
        mIds = ids == null ? Collections.<ADVendorEntry>emptyList() : ids;
    }

    /**
     * Under the stratified strategy the server's config (getAdConfig) can close the ads: no
     * candidate then.
     */
    private List<ADVendorEntry> ids() {
        ADSDKBuilder builder = InitializeManager.getInstance().getSDKBuilder();
        ADStratifiedModel model = ADLoader.getInstance().getStratifiedModel();
        if (builder != null && builder.getADStrategy() == ADStrategy.STRATIFIED_PRIORITY
                && model != null && model.adClose == 1) {
            return Collections.emptyList();
        }
        return mIds;
    }

    @Override
    public ADVendorEntry switchNext(boolean moveNext) {
        if (moveNext) {
            mIndex++;
        }
        List<ADVendorEntry> ids = ids();
        // Past the end, or with ads closed, yields null; e.g. two ids and index 2 gives null.
        return mIndex < ids.size() ? ids.get(mIndex) : null;
    }

    @Override
    public void switchNextAsync(boolean moveNext, OnSwitchListener listener) {
        ADVendorEntry entry = switchNext(moveNext);
        // The entry is computed now on the caller's thread; only the listener call is posted to
        // the main thread.
        new Handler(Looper.getMainLooper()).post(() -> listener.onSwitch(entry));
    }

    @Override
    public boolean isTryIdsAvailable() {
        // With 3 ids, index 1 gives 2<3 true and index 2 gives false.
        return mIndex + 1 < ids().size();
    }

    @Override
    public void resetIndex() {
        mIndex = 0;
    }
}
