/*
 * Entry screen for signing in. It offers two social logins through SocialComponent, plus buttons
 * that open the account-login and registration screens. Every route is blocked until the agreement
 * box is checked. The agreement label is one string with two clickable ranges that open web pages.
 * Social logins set loginType, and the shared ResultListener turns a successful result into a
 * server login whose raw response is handed to the native side. When a child screen returns
 * RESULT_OK, this screen passes RESULT_OK on and closes.
 */
package com.soldalin.game.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norrovex.gamelib.app.Constant;
import com.norrovex.gamelib.dialog.RemindDialogBuild;
import com.norrovex.gamelib.model.WebData;
import com.norrovex.gamelib.newwork.CSubscriber;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.base.StatusBarValue;
import com.norrovex.gamelib.util.BundleUtil;
import com.norrovex.gamelib.util.PageUtil;
import com.norrovex.gamelib.util.ToastUtil;
import com.norrovex.socialcore.SocialComponent;
import com.norrovex.socialcore.callback.ResultListener;
import com.soldalin.game.AppNative;
import com.soldalin.game.R;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.ui.web.WebActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

public class LoginActivity extends BaseActivity {

    /**
     * Separate codes let onActivityResult tell the two child screens apart, though both get the
     * same handling.
     */
    private static int REQUEST_LOGIN = 0x101;
    private static int REQUEST_REGISTER = 0x102;
    private CheckBox cbAgreement;
    private TextView tvRegister;
    private View vRegister;
    private TextView tvAgreement;
    /**
     * Login type sent with social logins: 11 for the wei_xin route and 12 for qq. The listener
     * reads it only when the result arrives, so it must be set before login() is called.
     */
    private int loginType=11;
    /**
     * Read from the launch Bundle in handleIntent; false when the key is missing.
     */
    boolean isChangeAccount;//是否是切换账号操作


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
        return inflater.inflate(R.layout.activity_login, container, false);
    }

    @Override
    public void initStatusBar(StatusBarValue value) {
        super.initStatusBar(value);
        value.setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        cbAgreement = findViewById(R.id.cbAgreement);
        tvRegister = findViewById(R.id.tvRegister);
        vRegister = findViewById(R.id.vRegister);
        tvAgreement = findViewById(R.id.tvAgreement);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initAgreement();
    }

    /**
     * 初始化选中协议
     */
    private void initAgreement() {
        // The box starts unchecked every time data is initialised, so the user must tick it on
        // each visit.
        cbAgreement.setChecked(false);
        String agreementOne = getString(R.string.login_agreement_one);
        String agreementTwo = getString(R.string.login_agreement_two);
        String agreementThree = getString(R.string.login_agreement_three);
        String agreementFour = getString(R.string.login_agreement_four);

        // Cumulative end offsets of the four parts. With lengths 5, 4, 1 and 4 they are one=5,
        // two=9, three=10 and four=14. The spans below then cover [5,9) for the second part and
        // [10,14) for the fourth, while the first and third parts stay plain.
        int one = agreementOne.length();
        int two = agreementOne.length() + agreementTwo.length();
        int three = agreementOne.length() + agreementTwo.length() + agreementThree.length();
        int four = agreementOne.length() + agreementTwo.length() + agreementThree.length() + agreementFour.length();

        String conent = new StringBuffer(agreementOne).append(agreementTwo).append(agreementThree).append(agreementFour).toString();

        SpannableStringBuilder builder = new SpannableStringBuilder(conent);

        ClickableSpan services = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PageUtil.launchActivity(LoginActivity.this, WebActivity.class, WebActivity.build(WebData.newInstance(Constant.AGREEMENT)));
            }
        };

        // The second part links to the agreement page. INCLUSIVE_INCLUSIVE means text inserted at
        // either edge would join the span.
        builder.setSpan(services, one, two, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#035996")), one, two, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PageUtil.launchActivity(LoginActivity.this, WebActivity.class, WebActivity.build(WebData.newInstance(Constant.PRIVACY)));

            }
        };

        // The fourth part links to the privacy page and gets the same colour as the second.
        builder.setSpan(privacy, three, four, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#035996")), three, four, Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        // Without LinkMovementMethod the ClickableSpans would not receive taps. It is set on the
        // checkbox because the checkbox's label holds the text.
        cbAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        cbAgreement.setText(builder);
    }

    @Override
    protected void setListener() {
        //关闭
        clicks(R.id.ivClose)
            .subscribe(v -> finish());

        //微信登录
        clicks(R.id.ivLoginWx)
                .subscribe(v -> {
                    // isCheckAgreement returns true when the box is unticked, after showing the
                    // reminder dialog. The login is then skipped, so the user must tap again after
                    // agreeing.
                    if (isCheckAgreement()) return;
                    loginType=11;
                    // The result comes back through getResultListener; loginType is set just
                    // before so the listener sends the matching type.
                    SocialComponent.getInstance().login(this, "wei_xin", "login_wx", getResultListener());
                });

        //QQ登录
        clicks(R.id.ivLoginQQ)
                .subscribe(v -> {
                    if (isCheckAgreement()) return;
                    loginType=12;
                    SocialComponent.getInstance().login(this, "qq", "login_qq", getResultListener());
                });


        //账号登录
        clicks(R.id.tvAccount)
            .subscribe(v -> {
                if (isCheckAgreement()) return;
                // Account login runs as a child screen under REQUEST_LOGIN, and its RESULT_OK
                // closes this screen too.
                PageUtil.launchActivity(this, LoginAccountActivity.class,LoginAccountActivity.build(isChangeAccount), REQUEST_LOGIN);
            });


        //账号注册
        clicks(tvRegister)
            .subscribe(v -> {
                if (isCheckAgreement()) return;
                PageUtil.launchActivity(this, RegisterActivity.class, RegisterActivity.build(isChangeAccount), REQUEST_REGISTER);
            });
    }



    /**
     * Each call builds a new listener. Every listener reads loginType and isChangeAccount from the
     * activity fields at the moment the result arrives.
     */
    private ResultListener getResultListener(){
        return params -> {
            Log.i("--------------->", "getResultListener: "+params.getMsg()+ " , "+params.getErrCode());

            // Only errCode 100 starts a server login. Any other code is just logged above, with no
            // dialog or toast.
            if (params.getErrCode() == 100) {
                showLoadingDialog();
                String code = (String) params.getMap().get("wx_login_code");//wx
                // Both keys are read whichever route ran. The first route's code is used when
                // non-empty, otherwise the second route's token. A qq result has no wx_login_code,
                // so code is null and openId is sent.
                String openId = (String) params.getMap().get("qq_login_token");//qq
                DataManager.login(TextUtils.isEmpty(code)?openId:code,loginType, isChangeAccount)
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
                                    closeLoadingDialog();
                                    // Same hand-off as account login: the body text goes to
                                    // changeUserCallback or loginNativeCallback. RESULT_OK is set
                                    // only after string() has been read, and an IOException leaves
                                    // the screen open with a toast.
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
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either child screen finishing with RESULT_OK passes RESULT_OK upward and closes this
        // screen, so the whole login flow ends together.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_LOGIN || requestCode == REQUEST_REGISTER)) {
            setResult(RESULT_OK);
            finish();
        }
    }


    private boolean isCheckAgreement() {
        if (!cbAgreement.isChecked()) {
            // The dialog offers to tick the box. Confirming only checks it and does not resume the
            // action the user tapped.
            RemindDialogBuild.create(this)
                .setContent(R.string.dialog_check_agreement)
                .setCancel(R.string.dialog_no)
                .setConfirm(R.string.dialog_yes)
                .setOnConfirmListener(view -> cbAgreement.setChecked(true))
                .buildDouble();
            return true;
        }
        return false;
    }
}
