/*
 * Registration screen that reads an account, a password and a confirmation, checks them, then
 * registers and logs in as one chain. It uses the account and password the server returns for the
 * login, not the typed ones. The login response body goes to Unity, and the screen finishes with
 * RESULT_OK. The isChangeAccount flag, read from the launch bundle, is sent with the register call
 * and also picks the Unity callback name.
 */
package com.soldalin.game.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.norrovex.gamelib.newwork.CSubscriber;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.base.StatusBarValue;
import com.norrovex.gamelib.util.BundleUtil;
import com.norrovex.gamelib.util.ToastUtil;
import com.soldalin.game.AppNative;
import com.soldalin.game.R;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.util.ValidateUtil;

import io.reactivex.Single;

import okhttp3.ResponseBody;

public class RegisterActivity extends BaseActivity {

    private EditText etAccount;
    private EditText etPassword;
    private TextView tvRegister;
    private EditText etConfirmPwd;

    /**
     * 是否切换帐号
     */
    boolean isChangeAccount;

    /**
     * The key must match the one handleIntent reads; a missing key makes getBoolean return false.
     */
    public static Bundle build(boolean isChangeAccount) {
        return BundleUtil.newInstance("isChangeAccount", isChangeAccount).build();
    }

    @Override
    public void handleIntent(Bundle bundle) {
        isChangeAccount = bundle.getBoolean("isChangeAccount");
    }

    @Override
    protected View getActivityContentView(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.activity_register_2, viewGroup, false);
    }

    @Override
    public void initStatusBar(StatusBarValue statusBarValue) {
        super.initStatusBar(statusBarValue);
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    protected void initData(Bundle state) {

    }

    @Override
    protected void initView(Bundle state, View contentView) {
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        tvRegister = findViewById(R.id.tvRegister);
        etConfirmPwd = findViewById(R.id.etConfirmPwd);
        // Input limits for the account field are applied by ValidateUtil before any listener runs.
        ValidateUtil.setEditAccountInput(etAccount);
    }

    @Override
    protected void setListener() {
        clicks(R.id.tvBack).subscribe(o -> finish());
        clicks(tvRegister).subscribe(o -> {
            register();
        });
        CheckBox cbViewPsd = findViewById(R.id.cbViewPsd);
        cbViewPsd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Toggles between visible and masked text. Changing the input type can move the
            // cursor, so it is put back at the end of the text, and any failure to do so is
            // ignored.
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            etPassword.setCursorVisible(true);
            try {
                etPassword.setSelection(etPassword.length());
            } catch (Exception e) {
            }
        });

        // Same toggle for the confirmation field, driven by its own checkbox.
        CheckBox cbConfirmPsd = findViewById(R.id.cbViewPsdAgain);
        cbConfirmPsd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            etConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            etConfirmPwd.setCursorVisible(true);
            try {
                etConfirmPwd.setSelection(etConfirmPwd.length());
            } catch (Exception e) {
            }
        });

        //账号至少6位且不全为数字时，注册按钮才可用
        RxTextView.afterTextChangeEvents(etAccount).subscribe(textViewAfterTextChangeEvent -> {
            Editable editable = textViewAfterTextChangeEvent.editable();
            if (editable != null) {
                String text = editable.toString();
                // The selected state also acts as the validity flag that register() checks; e.g.
                // "abc123" (6 chars, not all digits) selects it, while "123456" or "abc12" clear
                // it.
                tvRegister.setSelected(text.length() >= 6 && !ValidateUtil.isNumeric(text));
            }
        });

    }


    private void register() {
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String confirmPwd = etConfirmPwd.getText().toString().trim();
        // Each ValidateUtil check that returns true ends registration here.
        if (ValidateUtil.validateAccount(account))
            return;

        // An account that fails the length-or-digits rule shows a hint only when the field is not
        // empty.
        if (!tvRegister.isSelected()) {
            if (!TextUtils.isEmpty(account))
                ToastUtil.showToast(getString(R.string.tip_text_account_hint));
            return;
        }

        if (ValidateUtil.validatePassword(password))
            return;
        if (ValidateUtil.validateTwoPwd(password, confirmPwd))
            return;

        showLoadingDialog();

        // flatMap chains the login to the register call. If the register response has no data, a
        // Single.error with code -1 is returned, so the failure ends in the same onError path as a
        // network error.
        DataManager.register(isChangeAccount, account, password)
                .flatMap(registerResponse -> {
                    if (registerResponse.data != null) {
                        return DataManager.login(registerResponse.data.account, registerResponse.data.password,false);
                    }
                    return Single.error(new ErrorThrowable(-1, "自动登录错误，请尝试手动登录"));
                })
                .compose(bindToLifecycle())
                .subscribe(new CSubscriber<ResponseBody>() {
                    @Override
                    public void onError(ErrorThrowable error) {
                        RegisterActivity.this.closeLoadingDialog();
                        ToastUtil.showToast(error);
                    }

                    @Override
                    public void onSuccess(ResponseBody responseResult) {
                        // responseResult.string() reads the body once and may throw. If it does,
                        // the dialog is already closed, no result is set and the screen stays open
                        // with the error shown.
                        try {
                            RegisterActivity.this.closeLoadingDialog();
                            // Change-account registrations report to "changeUserCallback"; others
                            // report to "loginNativeCallback".
                            AppNative.runUnity(isChangeAccount ? "changeUserCallback" : "loginNativeCallback", responseResult.string());
                            setResult(RESULT_OK);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(e.getMessage());
                        }

                    }
                });
    }

}
