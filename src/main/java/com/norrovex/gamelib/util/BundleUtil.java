/*
 * Wraps one Bundle that newInstance seeds with a single boolean; build returns that same Bundle,
 * not a copy.
 */
package com.norrovex.gamelib.util;

import android.os.Bundle;

/**
 * Bundle 构建工具
 **/
public class BundleUtil {

    private final Bundle bundle = new Bundle();

    public static BundleUtil newInstance(String key, boolean value) {
        BundleUtil util = new BundleUtil();
        util.bundle.putBoolean(key, value);
        return util;
    }

    public Bundle build() {
        return bundle;
    }
}
