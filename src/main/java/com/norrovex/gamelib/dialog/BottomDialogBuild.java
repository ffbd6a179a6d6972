/*
 * Collects string-resource labels with click listeners and shows them as a bottom dialog, one
 * full-width row per label in the order added, then a cancel row.
 */
package com.norrovex.gamelib.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.norrovex.gamelib.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 底部选项弹框：每个功能一行，最后一行取消
 **/
public class BottomDialogBuild {

    private final Activity activity;
    /**
     * LinkedHashMap keeps insertion order; setting the same label again replaces its listener but
     * keeps its first position.
     */
    private final Map<Integer, View.OnClickListener> functions = new LinkedHashMap<>();

    private BottomDialogBuild(Activity activity) {
        this.activity = activity;
    }

    public static BottomDialogBuild create(Activity activity) {
        return new BottomDialogBuild(activity);
    }

    public BottomDialogBuild setFunction(@StringRes int name, View.OnClickListener listener) {
        functions.put(name, listener);
        return this;
    }

    public void buildBottom() {
        // Each call builds and shows a new dialog from the functions set so far.
        new BaseBottomDialog(activity) {
            @Override
            public View getContentView() {
                LinearLayout layout = new LinearLayout(mContext);
                layout.setOrientation(LinearLayout.VERTICAL);
                for (Map.Entry<Integer, View.OnClickListener> entry : functions.entrySet()) {
                    addRow(layout, entry.getKey(), entry.getValue());
                }
                // The cancel row has no listener, so a tap only dismisses.
                addRow(layout, R.string.base_cancel, null);
                return layout;
            }

            private void addRow(LinearLayout layout, int name, View.OnClickListener listener) {
                TextView row = new TextView(mContext);
                row.setText(name);
                row.setTextSize(16);
                row.setGravity(Gravity.CENTER);
                row.setOnClickListener(v -> {
                    // Each row dismisses the dialog first, then calls its listener if any.
                    dismiss();
                    if (listener != null) listener.onClick(v);
                });
                // 50dp truncated to pixels: density 2.75 gives 137.
                int height = (int) (50 * mContext.getResources().getDisplayMetrics().density);
                layout.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
        }.show();
    }
}
