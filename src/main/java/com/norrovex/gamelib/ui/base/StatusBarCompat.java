/*
 * Applies the window's status bar mode, then places the title bar view above the page root when a
 * title bar exists, returning whichever view should become the content.
 */
package com.norrovex.gamelib.ui.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.norrovex.gamelib.ui.titlebar.BaseTitleBar;

/**
 * 按 StatusBarValue 处理状态栏，并把标题栏放在页面内容上方
 **/
public class StatusBarCompat {

    public static View handleView(Activity activity, StatusBarValue value, View root, BaseTitleBar titleBar) {
        if (value.layoutMode == StatusBarValue.LayoutMode.FULLSCREEN) {
            // FULLSCREEN hides the status bar; every other mode keeps it visible and colors it
            // from the resource id.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // AppCompat 的内容区本身在状态栏下方，两种模式都给状态栏着色
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, value.statusBarColor));
        }
        View bar = titleBar.getView();
        // When no title bar style was configured, the root is returned unwrapped, so callers must
        // use the returned view rather than assume a wrapper.
        if (bar == null) {
            return root;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(bar);
        // A height of 0 with weight 1 makes the content fill all the space left below the bar.
        layout.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }
}
