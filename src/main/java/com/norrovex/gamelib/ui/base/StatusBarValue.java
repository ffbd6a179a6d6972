/*
 * Mutable status bar settings read by StatusBarCompat: a layout mode, defaulting to
 * BELOW_STATE_BAR, and a color resource id. The fields are package-private, so code outside this
 * package can only set them.
 */
package com.norrovex.gamelib.ui.base;

import androidx.annotation.ColorRes;

/**
 * 状态栏配置
 **/
public class StatusBarValue {

    public enum LayoutMode {
        BELOW_STATE_BAR, // 内容在着色的状态栏下方
        OCCUPY_VIEW,     // 状态栏区域由状态栏颜色占住，内容在其下方
        FULLSCREEN       // 隐藏状态栏，内容占满屏幕
    }

    LayoutMode layoutMode = LayoutMode.BELOW_STATE_BAR;
    int statusBarColor;

    public void setLayoutMode(LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setStatusBarColor(@ColorRes int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }
}
