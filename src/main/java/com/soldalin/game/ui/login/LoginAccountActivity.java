/*
 * Signs the user in with an account name and password. isChangeAccount arrives in the launch
 * Bundle made by build() and is read in handleIntent. It decides both the flag sent with the login
 * request and which native callback receives the server's raw response body. A successful login
 * and a successful registration launched from here both end with RESULT_OK and finish, so the
 * caller sees one result whichever path the user took.
 */
package com.soldalin.game.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovex.gamelib.newwork.CSubscriber;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.base.StatusBarValue;
import com.norrovex.gamelib.util.BundleUtil;
import com.norrovex.gamelib.util.PageUtil;
import com.norrovex.gamelib.util.ToastUtil;
import com.soldalin.game.AppNative;
import com.soldalin.game.R;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.util.ValidateUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

public class LoginAccountActivity extends BaseActivity {

    /**
     * Request code for the registration screen, matched in onActivityResult.
     */
    private static int REQUEST_REGISTER = 0x101;
    private EditText etAccount;
    private EditText etPassword;
    private TextView tvLogin;

    /**
     * Defaults to false when the launch Bundle lacks the key, since getBoolean returns false for a
     * missing key.
     */
    boolean isChangeAccount;//是否是切换账号操作


    /**
     * Pairs with handleIntent: the key string here must match the one read there.
     */
    public static Bundle build(boolean isChangeAccount) {
        return BundleUtil.newInstance("isChangeAccount", isChangeAccount)
                .build();
    }

    @Override
    public void handleIntent(Bundle intent) {
        isChangeAccount = intent.getBoolean("isChangeAccount");
    }

    @Override
    protected View getActivityContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_login_account_2, container, false);
    }

    @Override
    public void initStatusBar(StatusBarValue value) {
        super.initStatusBar(value);
        value.setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        tvLogin = findViewById(R.id.tvLogin);

        // Input rules for the account field are applied once, here, by ValidateUtil.
        ValidateUtil.setEditAccountInput(etAccount);
    }

    @Override
    protected void initData(Bundle intent) {

    }


    @Override
    protected void setListener() {
        clicks(R.id.tvBack)
            .subscribe(v -> finish());

        // Forwards isChangeAccount to registration and waits for its result under
        // REQUEST_REGISTER.
        clicks(R.id.btnRegister)
            .subscribe(v -> PageUtil.launchActivity(this, RegisterActivity.class, RegisterActivity.build(isChangeAccount), REQUEST_REGISTER));

        ((CheckBox) findViewById(R.id.cbViewPsd)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The TEXT class is kept in both cases and only the variation changes: checked gives
            // TEXT|VISIBLE_PASSWORD, unchecked gives TEXT|PASSWORD.
            int inputType = InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPassword.setInputType(inputType);
            etPassword.setCursorVisible(true);
            try {
                // Resetting the input type moves the caret, so it is put back at the end; any
                // exception is ignored.
                etPassword.setSelection(etPassword.length());
            } catch (Exception ignored) {
            }

        });

        clicks(tvLogin)
            .subscribe(v -> {
                String account = etAccount.getText().toString().trim();
                // The password is trimmed too, so leading or trailing spaces are not sent.
                String password = etPassword.getText().toString().trim();

                // Login proceeds only when both validate calls return false; a true result ends
                // the click with no request sent.
                if (ValidateUtil.validateAccount(account)) return;
                if (ValidateUtil.validatePassword(password)) return;
                login(account,password);
            });

    }

    private void login(String account,String password){
        showLoadingDialog();
        DataManager.login(account,password, isChangeAccount)
            .compose(bindToLifecycle())
            .subscribe(new CSubscriber<ResponseBody>() {
                @Override
                public void onError(ErrorThrowable errorThrowable) {
                    closeLoadingDialog();
                    ToastUtil.showToast(errorThrowable);
                }

                @Override
                public void onSuccess(ResponseBody responseBody) {
                    try {
                        // The dialog is closed before the body is read, and RESULT_OK is set only
                        // once it is. If string() throws, the screen stays open and shows the error.
                        closeLoadingDialog();
                        // The raw body text goes to the native side unchanged. The callback is
                        // changeUserCallback when switching accounts and loginNativeCallback
                        // otherwise.
                        AppNative.runUnity(isChangeAccount ? "changeUserCallback" : "loginNativeCallback", responseBody.string());
                        setResult(RESULT_OK);
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(e.getMessage());
                    }
                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful registration counts as a login here, so this screen also closes with
        // RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == REQUEST_REGISTER) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
