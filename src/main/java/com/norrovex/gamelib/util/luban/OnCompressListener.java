/*
 * Callbacks that Luban fires: onStart before the work, then either onSuccess or onError.
 */
package com.norrovex.gamelib.util.luban;

import java.io.File;

/**
 * 压缩回调，都在主线程
 **/
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
