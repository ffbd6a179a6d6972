/*
 * Callback for insert ads: success is a bare signal, while errors and logs come through
 * BaseADCallback.
 */
package com.norrovex.adbase.callback;

public interface ADInsertCallback extends BaseADCallback {
    void onSuccess();
}
