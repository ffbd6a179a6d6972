/*
 * Settings for a bar with a back button and a title, set fluently and turned into a view by
 * createView, which BaseTitleBar calls during attach.
 */
package com.norrovex.gamelib.ui.titlebar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.norrovex.gamelib.R;

/**
 * 返回 + 标题的简单标题栏，返回默认关闭页面
 **/
public class TitleBarSimple {

    /**
     * A value of 0 means no resource id was set; any non-zero id takes precedence over the plain
     * title string.
     */
    private int titleRes;
    private String title;
    private View.OnClickListener leftListener;
    private View.OnClickListener centerListener;

    public static TitleBarSimple newInstance() {
        return new TitleBarSimple();
    }

    public TitleBarSimple setTitle(@StringRes int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public TitleBarSimple setTitle(String title) {
        this.title = title;
        return this;
    }

    public TitleBarSimple setOnLeftClickListener(View.OnClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public TitleBarSimple setOnCenterClickListener(View.OnClickListener listener) {
        this.centerListener = listener;
        return this;
    }

    /**
     * Package-private. It inflates against the parent to get layout params but does not attach the
     * view, and it builds a fresh view on every call.
     */
    View createView(Activity activity, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.base_title_bar, parent, false);
        view.findViewById(R.id.base_tvBack).setOnClickListener(leftListener != null ? leftListener : v -> activity.finish());
        TextView tvTitle = view.findViewById(R.id.base_tvTitle);
        // A resource id wins over the string. If neither is set, the text is set to null, and the
        // title shows empty.
        if (titleRes != 0) {
            tvTitle.setText(titleRes);
        } else {
            tvTitle.setText(title);
        }
        // The title becomes clickable only when a center listener was given.
        if (centerListener != null) {
            tvTitle.setOnClickListener(centerListener);
        }
        return view;
    }
}
