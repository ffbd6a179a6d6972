/*
 * Keeps the TitleBarSimple chosen for BaseTitleBar; config returns that same bar so its setters
 * can be chained.
 */
package com.norrovex.gamelib.ui.titlebar;

import android.content.Context;

/**
 * 标题栏配置入口，页面在 initTitleBar 里选择标题栏样式
 **/
public class TitleBarBuild {

    TitleBarSimple titleBar;

    public TitleBarBuild(Context context) {
    }

    public TitleBarSimple config(TitleBarSimple titleBar) {
        this.titleBar = titleBar;
        return titleBar;
    }
}
