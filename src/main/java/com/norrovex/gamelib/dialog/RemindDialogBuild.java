/*
 * Builder for a message dialog with cancel and confirm buttons, all from string resources;
 * buildDouble shows it and routes confirm to the listener.
 */
package com.norrovex.gamelib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.StringRes;

/**
 * 提醒弹框：内容 + 取消/确定两个按钮
 **/
public class RemindDialogBuild {

    private final Activity activity;
    /**
     * Resource ids read only in buildDouble, so the setters must run before it.
     */
    private int content;
    private int cancel;
    private int confirm;
    private View.OnClickListener confirmListener;

    private RemindDialogBuild(Activity activity) {
        this.activity = activity;
    }

    public static RemindDialogBuild create(Activity activity) {
        return new RemindDialogBuild(activity);
    }

    public RemindDialogBuild setContent(@StringRes int content) {
        this.content = content;
        return this;
    }

    public RemindDialogBuild setCancel(@StringRes int cancel) {
        this.cancel = cancel;
        return this;
    }

    public RemindDialogBuild setConfirm(@StringRes int confirm) {
        this.confirm = confirm;
        return this;
    }

    public RemindDialogBuild setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public void buildDouble() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(content)
                .setNegativeButton(cancel, null)
                .setPositiveButton(confirm, null)
                .show();
        // Buttons exist only after show, so the positive click handler is replaced here; a handler
        // set directly on the button skips the automatic dismiss, hence the explicit dismiss
        // before the listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            confirmListener.onClick(v);
        });
    }
}
