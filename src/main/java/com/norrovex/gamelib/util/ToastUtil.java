/*
 * Shows short or long toasts on the application context, so no activity is needed. The resource-id
 * overloads resolve the string first, and the ErrorThrowable overload shows the error's message.
 */
package com.norrovex.gamelib.util;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.norrovex.gamelib.app.BaseApp;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;

/**
 * Toast 工具，使用应用 context
 **/
public class ToastUtil {

    public static void showToast(@StringRes int res) {
        showToast(BaseApp.getInstance().getString(res));
    }

    public static void showToast(String msg) {
        // Android toasts need a thread with a Looper, normally the main thread.
        Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(ErrorThrowable e) {
        showToast(e.getMessage());
    }

    public static void showLongToast(@StringRes int res) {
        showLongToast(BaseApp.getInstance().getString(res));
    }

    public static void showLongToast(String msg) {
        Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
