/*
 * Plain holder for a web page URL and its display flags; Java defaults every flag to false.
 */
package com.norrovex.gamelib.model;

/**
 * Unity launchWeb 传入的网页参数
 **/
public class WebParams {
    public String url;
    public boolean showTitle;
    public boolean isFullScreen;
    public boolean showBack;
}
