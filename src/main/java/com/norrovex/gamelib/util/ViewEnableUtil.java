/*
 * Marks the commit view selected only when every field has text, and can also enable or disable
 * it.
 */
package com.norrovex.gamelib.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框都有内容时提交按钮才可用
 **/
public class ViewEnableUtil {

    /**
     * @param force 为 true 时同时禁用点击，否则只改选中状态
     */
    public static void verificationEditText(boolean force, View commit, EditText... editTexts) {
        boolean filled = true;
        for (EditText editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText())) {
                filled = false;
                // Stops at the first empty field; when no fields are passed, filled stays true.
                break;
            }
        }
        commit.setSelected(filled);
        // When force is false, the enabled state is left as it was.
        if (force) {
            commit.setEnabled(filled);
        }
    }
}
