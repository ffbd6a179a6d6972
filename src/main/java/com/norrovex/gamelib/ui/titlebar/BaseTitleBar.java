/*
 * Holds the title bar view built from a TitleBarBuild. attach must run before getView, and getView
 * returns null when no bar style was configured.
 */
package com.norrovex.gamelib.ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面标题栏，没有配置时为空
 **/
public class BaseTitleBar {

    private View mView;

    public void attach(Activity activity, ViewGroup content, TitleBarBuild build) {
        if (build.titleBar != null) {
            mView = build.titleBar.createView(activity, content);
        }
    }

    public View getView() {
        return mView;
    }
}
