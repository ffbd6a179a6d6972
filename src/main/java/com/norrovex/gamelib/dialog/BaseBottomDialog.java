/*
 * Title-less dialog pinned to the screen bottom at full width with a white background; subclasses
 * build its content.
 */
package com.norrovex.gamelib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部弹框基类，内容由子类提供
 **/
public abstract class BaseBottomDialog extends Dialog {

    protected Context mContext;

    public BaseBottomDialog(Context context) {
        super(context);
        mContext = context;
        // Requested in the constructor because a window feature must be set before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentView runs here, when the dialog is first shown, not at construction.
        setContentView(getContentView());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
}
