/*
 * Lets the signed-in user edit their nickname. The field and user id are prefilled from
 * UserManager. Tapping modify cleans, validates and screens the text before sending it to the
 * server. Only a successful response saves the nickname locally, passes it as JSON to the native
 * side through AppNative.runUnity, sets RESULT_OK and closes the screen.
 */
package com.soldalin.game.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrovex.gamelib.model.Response;
import com.norrovex.gamelib.newwork.CSubscriber;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.base.StatusBarValue;
import com.norrovex.gamelib.ui.titlebar.TitleBarBuild;
import com.norrovex.gamelib.ui.titlebar.TitleBarSimple;
import com.norrovex.gamelib.util.ToastUtil;
import com.soldalin.game.AppNative;
import com.soldalin.game.R;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.model.PersonalInfo;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.util.RegexUtils;
import com.soldalin.game.util.SensitiveWordsUtils;
import com.soldalin.game.util.ValidateUtil;

public class ChangeNicknameActivity extends BaseActivity {

    private EditText etAccount;

    private TextView tvUId;

    @Override
    protected void initTitleBar(TitleBarBuild builder) {
        builder.config(TitleBarSimple.newInstance())
                .setTitle(R.string.title_nickname);
    }

    @Override
    protected View getActivityContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_nickname, container, false);
    }

    @Override
    public void initStatusBar(StatusBarValue value) {
        super.initStatusBar(value);
        value.setLayoutMode(StatusBarValue.LayoutMode.OCCUPY_VIEW);
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        etAccount = findViewById(R.id.etAccount);
        tvUId=findViewById(R.id.tvUId);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no stored user, both the field and the id stay empty.
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user != null) {

            String nickname = user.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                etAccount.setText(nickname);
                try {
                    // Puts the caret after the prefilled text; any exception from setSelection is
                    // ignored so it cannot block the screen.
                    etAccount.setSelection(nickname.length());
                } catch (Exception ignored) { }
            }
            tvUId.setText(user.uuid);
        }
    }

    @Override
    protected void setListener() {
        clicks(R.id.tvModify)
            .subscribe(v -> {
                //检查是否包含敏感词汇
                String nickname = RegexUtils.filtration(etAccount.getText().toString().trim());

                // A false result from validateNickname stops here with no request sent and no
                // loading dialog shown.
                if (!ValidateUtil.validateNickname(nickname)) {
                    return;
                }
                if (SensitiveWordsUtils.hasSensitiveWord(ChangeNicknameActivity.this, nickname, SensitiveWordsUtils.maxMatchType)) {
                    ToastUtil.showToast("昵称包含敏感词汇");
                    return;
                }

                // The dialog opens only after every local check passes, and both callbacks close
                // it.
                showLoadingDialog();
                // The stored avatar is sent along with the new nickname.
                DataManager.accountNickname(nickname, UserManager.getInstance().getUserInfo().avatar)
                        .compose(bindToLifecycle())
                        .subscribe(new CSubscriber<Response<Object>>() {
                            @Override
                            public void onError(ErrorThrowable errorThrowable) {
                                closeLoadingDialog();
                                ToastUtil.showToast(errorThrowable);
                            }

                            @Override
                            public void onSuccess(Response<Object> response) {
                                closeLoadingDialog();
                                // The local save and the native update happen only after the
                                // server accepts; on error the old nickname stays in place.
                                UserManager.getInstance().saveNickname(nickname);
                                PersonalInfo info = new PersonalInfo();
                                info.setNickName(nickname);
                                // Only the nickname is set on this PersonalInfo, so the JSON
                                // carries the new nickname and leaves the other fields unset.
                                AppNative.runUnity("updatePersonalInfo", new Gson().toJson(info));
                                ToastUtil.showToast(getString(R.string.modify_succeed));
                                setResult(RESULT_OK);
                                // The sensitive-word data is released only on success; the error
                                // path keeps it loaded for another attempt.
                                SensitiveWordsUtils.release();
                                finish();
                            }
                        });
            });
    }
}
