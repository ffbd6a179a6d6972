package com.norrovex.adbase.strategy;

import com.norrovex.adbase.model.ADVendorEntry;

public interface IADStrategy {
    // the current candidate, or the next one when moveNext; null when none is left
    ADVendorEntry switchNext(boolean moveNext);

    // as switchNext, the entry delivered on the main thread
    void switchNextAsync(boolean moveNext, OnSwitchListener listener);

    // whether a candidate follows the current one
    boolean isTryIdsAvailable();

    void resetIndex();

    interface OnSwitchListener {
        void onSwitch(ADVendorEntry entry);
    }
}
