/*
 * Dialog with a spinner and optional text, built in code; show creates and displays one, and
 * setLoadingText updates or hides its text.
 */
package com.norrovex.gamelib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中弹框：转圈 + 可选文字
 **/
public class LoadingDialog extends Dialog {

    private final TextView tvText;

    private LoadingDialog(Context context, boolean cancelable) {
        super(context);
        // Must come before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20dp padding in pixels, truncated: density 3 gives 60.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        // 0xCC000000 is black at about 80% opacity (alpha 204 of 255).
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        tvText = new TextView(context);
        tvText.setTextColor(Color.WHITE);
        // Hidden until setLoadingText gets non-empty text.
        tvText.setVisibility(View.GONE);
        layout.addView(tvText);
        setContentView(layout);
        // A transparent window background leaves only the dark layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(cancelable);
        // Touches outside never close it; back closes it only when cancelable is true.
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog show(Context context) {
        return show(context, false);
    }

    public static LoadingDialog show(Context context, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context, cancelable);
        dialog.show();
        return dialog;
    }

    public void setLoadingText(String text) {
        tvText.setText(text);
        // Null or empty text hides the line again.
        tvText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
