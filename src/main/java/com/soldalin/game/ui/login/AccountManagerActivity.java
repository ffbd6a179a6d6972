/*
 * Account screen with two actions: change password and log out. Both go through send, which shows
 * a loading dialog, binds the request to the activity lifecycle and runs a success action. Logout
 * clears the locally stored user only after the server call succeeds.
 */
package com.soldalin.game.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norrovex.gamelib.model.Response;
import com.norrovex.gamelib.newwork.CSubscriber;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.base.StatusBarValue;
import com.norrovex.gamelib.ui.titlebar.TitleBarBuild;
import com.norrovex.gamelib.ui.titlebar.TitleBarSimple;
import com.norrovex.gamelib.util.ToastUtil;
import com.soldalin.game.R;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.util.ValidateUtil;

import io.reactivex.Single;

/**
 * 账号管理：修改密码、退出登录。退出成功后以 RESULT_OK 返回，设置页随之关闭。
 */
public class AccountManagerActivity extends BaseActivity {

    private EditText etPassword;

    @Override
    protected void initTitleBar(TitleBarBuild builder) {
        builder.config(TitleBarSimple.newInstance())
                .setTitle("账号管理");
    }

    @Override
    protected View getActivityContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_manager, container, false);
    }

    @Override
    public void initStatusBar(StatusBarValue value) {
        super.initStatusBar(value);
        value.setLayoutMode(StatusBarValue.LayoutMode.OCCUPY_VIEW);
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        etPassword = findViewById(R.id.etPassword);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        clicks(R.id.tvModify).subscribe(o -> {
            String password = etPassword.getText().toString().trim();
            // A true result from ValidateUtil.validatePassword ends the click without sending a
            // request. The trimmed text is what gets submitted.
            if (ValidateUtil.validatePassword(password)) return;
            send(DataManager.accountPassword(password), () -> {
                ToastUtil.showToast(R.string.modify_succeed);
                // The field is cleared only on success, so a failed attempt keeps the typed text
                // for a retry.
                etPassword.setText(null);
            });
        });

        clicks(R.id.tvLogout).subscribe(o -> send(DataManager.loginOff(), () -> {
            // Local user data is cleared only after the server confirms; on error the user stays
            // logged in locally.
            UserManager.getInstance().setUserInfoLocal(null);
            setResult(RESULT_OK);
            finish();
        }));
    }

    // 请求期间显示加载框；出错时提示，成功后执行 done
    private void send(Single<Response<Object>> call, Runnable done) {
        showLoadingDialog();
        // compose(bindToLifecycle()) ties the request to this activity's lifecycle as provided by
        // BaseActivity.
        call.compose(bindToLifecycle())
                .subscribe(new CSubscriber<Response<Object>>() {
                    @Override
                    public void onError(ErrorThrowable e) {
                        // The loading dialog is closed on both paths before the error is shown or
                        // done runs.
                        closeLoadingDialog();
                        ToastUtil.showToast(e);
                    }

                    @Override
                    public void onSuccess(Response<Object> response) {
                        closeLoadingDialog();
                        // done runs on the main thread, because DataManager observes results
                        // there, so it can touch views directly.
                        done.run();
                    }
                });
    }
}
