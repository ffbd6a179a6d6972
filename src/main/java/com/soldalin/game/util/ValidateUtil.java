/*
 * Static input checks: an account field limited to ASCII letters and digits, character tests, and
 * nickname, account and password checks that show a toast on failure. validateNickname returns
 * true when the input passes, while validateAccount, validatePassword and validateTwoPwd return
 * true when it fails.
 */
package com.soldalin.game.util;

import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import com.norrovex.gamelib.util.ToastUtil;
import com.soldalin.game.R;

/**
 * 校验工具类
 *
 */
public class ValidateUtil {

    public static void setEditAccountInput(EditText editText) {
        // The key listener rejects any typed character outside these 62.
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789" +
                "abcdefghijklmnopqrstuvwxyz" +
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
    }

    public static boolean isNumeric(String string) {
        // Scans from the last character down, so an empty string skips the loop and counts as
        // numeric.
        for (int i = string.length(); --i >= 0; ) {
            if (!Character.isDigit(string.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isChar(String string) {
        boolean flag = true;
        // Only the first character is tested, and an empty string makes charAt throw
        // StringIndexOutOfBoundsException.
        char charStart = string.charAt(0);
        if (((charStart >= 'a') && (charStart <= 'z')) || ((charStart >= 'A') && (charStart <= 'Z'))) {
            //第一位为字母，符合条件，也是执行的地方
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 验证昵称
     */
    public static boolean validateNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showToast(R.string.tip_nickname_sure);
            return false;
        }
        if (nickname.length() < 4) {
            ToastUtil.showToast(R.string.tip_nickname_length);
            return false;
        }
        return true;
    }

    /**
     * 验证账号
     */
    public static boolean validateAccount(String account) {
        // The length must be 6 to 15: a 5-character account shows the length tip, and an empty one
        // shows the missing-account tip.
        if (TextUtils.isEmpty(account) || account.length() < 6 || account.length() > 15) {
            if(TextUtils.isEmpty(account)) {
                ToastUtil.showToast(R.string.tip_account);
            }else {
                ToastUtil.showToast(R.string.tip_account_lenth);
            }
            return true;
        }
        return false;
    }

    /**
     * 验证密码
     */
    public static boolean validatePassword(String password) {
        // Empty input and lengths outside 8 to 18 share one tip.
        if (TextUtils.isEmpty(password) || password.length() < 8 || password.length() > 18) {
            ToastUtil.showToast(R.string.tip_password);
            return true;
        }
        return false;
    }

    /**
     * 验证两次密码
     */
    public static boolean validateTwoPwd(String pwd1, String pwd2) {
        // TextUtils.isEmpty is true for null, so a null password fails here before equals is
        // reached.
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2) || !pwd1.equals(pwd2)) {
            ToastUtil.showToast(R.string.tip_two_password);
            return true;
        }
        return false;
    }
}
