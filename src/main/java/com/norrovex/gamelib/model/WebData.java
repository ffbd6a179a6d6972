/*
 * Serializable web page settings built fluently: newInstance sets the URL, and each setter changes
 * one display flag and returns the same object for chaining. The title bar and back button default
 * to shown, and fullscreen defaults to off.
 */
package com.norrovex.gamelib.model;

import java.io.Serializable;

/**
 * 网页页面参数，可放入Bundle
 **/
public class WebData implements Serializable {
    public String url;
    public boolean showTitle = true;
    public boolean isFullScreen;
    public boolean showBack = true;

    public static WebData newInstance(String url) {
        WebData data = new WebData();
        data.url = url;
        return data;
    }

    public WebData setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public WebData setFullScreen(boolean fullScreen) {
        this.isFullScreen = fullScreen;
        return this;
    }

    public WebData showBack(boolean showBack) {
        this.showBack = showBack;
        return this;
    }
}
