/*
 * Callback for banner-style loads: success delivers the loaded ADEntry with its width and height.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.ADEntry;

public interface ADBannerCallback extends BaseADCallback {
    void onSuccess(ADEntry entry, int width, int height);
}
