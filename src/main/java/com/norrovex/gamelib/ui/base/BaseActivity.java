/*
 * Base activity that fixes a template for subclasses. onCreate locks portrait, passes intent
 * extras to handleIntent, asks the subclass for its content view, and lets it adjust status-bar
 * and title-bar settings. It then wraps the view through StatusBarCompat and calls initView,
 * initData and setListener in that order. It also offers throttled, lifecycle-bound click streams,
 * edit-text watchers that re-check a commit view, and one reusable loading dialog released in
 * onDestroy.
 */
package com.norrovex.gamelib.ui.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.norrovex.gamelib.R;
import com.norrovex.gamelib.app.BaseApp;
import com.norrovex.gamelib.dialog.LoadingDialog;
import com.norrovex.gamelib.ui.titlebar.BaseTitleBar;
import com.norrovex.gamelib.ui.titlebar.TitleBarBuild;
import com.norrovex.gamelib.util.ViewEnableUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * activity基类
 **/
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Only assigned in handleBundle, from the launching intent's extras.
     */
    private Bundle mSaveBundleInstance;
    private LoadingDialog mProgressDialog;
    private TitleBarBuild titleBarBuild;
    private BaseTitleBar baseTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs before any view exists, so handleIntent overrides must not touch views; they can
        // store arguments that initView and initData read later.
        handleBundle();

        ViewGroup oContent = findViewById(android.R.id.content);
        View rootView = getActivityContentView(oContent, LayoutInflater.from(this));
        StatusBarValue statusBarValue = new StatusBarValue();
        initStatusBar(statusBarValue);
        titleBarBuild = new TitleBarBuild(getApplicationContext());
        initTitleBar(titleBarBuild);
        baseTitleBar = new BaseTitleBar();
        baseTitleBar.attach(this, oContent, titleBarBuild);

        // handleView gets the root and the title bar and returns the view actually set, which is
        // why rootView is passed to initView separately.
        setContentView(StatusBarCompat.handleView(this, statusBarValue, rootView, baseTitleBar));
        initView(savedInstanceState, rootView);
        initData(savedInstanceState);
        setListener();
        // Statistics start only once the user has accepted the privacy terms, a static flag on
        // BaseApp that is false by default.
        if (BaseApp.isUserAgreePrivacy) {
            StatService.start(this);//百度统计app到前台运行
        }
    }

    private void setSystemUIVisible(boolean show) {
        if (show) {
            // show true hides the status and navigation bars in sticky immersive mode; false
            // leaves the current flags as they are.
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

    private void handleBundle() {
        // The field is null on the first call, so the intent's extras are used; with no intent or
        // no extras, handleIntent is skipped.
        mSaveBundleInstance = mSaveBundleInstance != null ? mSaveBundleInstance : (getIntent() != null ? getIntent().getExtras() : null);
        if (mSaveBundleInstance != null) {
            handleIntent(mSaveBundleInstance);
        }
    }

    protected abstract View getActivityContentView(ViewGroup parent, LayoutInflater inflater);

    public void initStatusBar(StatusBarValue statusBarValue) {
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR);
        statusBarValue.setStatusBarColor(R.color.base_color_primary);
    }

    /**
     * 处理intent参数
     *
     * @param bundle bundle
     */
    public void handleIntent(Bundle bundle) {
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState data
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化标题栏
     *
     * @param build titleBarBuild
     */
    protected void initTitleBar(TitleBarBuild build) {

    }

    /**
     * 获取界面控件节点
     *
     * @param savedInstanceState 参数
     * @param rootView           rootView
     */
    protected abstract void initView(Bundle savedInstanceState, View rootView);

    /**
     * 是否设置全屏状态
     *
     * @return boolean
     */
    public boolean isTranslucent() {
        return false;
    }

    /**
     * 初始化事件
     */
    protected abstract void setListener();

    public Observable<Object> clicks(int id) {
        return clicks(findViewById(id));
    }

    public Observable<Object> clicks(View view) {
        // throttleFirst keeps the first click and drops others within the next 500 ms, e.g. taps
        // at 0, 200 and 600 ms emit at 0 and 600; bindToLifecycle ends the stream at the matching
        // lifecycle event.
        return RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle());
    }

    public void initEditText(View mTvCommit, EditText... editTexts) {
        initEditText(true, mTvCommit, editTexts);
    }

    /**
     * Each text change in any field re-runs verificationEditText over all fields with the commit
     * view; nothing is bound when either argument is null, and subscriptions end at onDestroy.
     */
    public void initEditText(boolean force, View mTvCommit, EditText... editTexts) {
        if (mTvCommit != null && editTexts != null) {
            for (EditText editText : editTexts) {
                RxTextView.afterTextChangeEvents(editText)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(textViewAfterTextChangeEvent -> ViewEnableUtil.verificationEditText(force, mTvCommit, editTexts));
            }
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog(null, false);
    }

    public void showLoadingDialog(String text) {
        showLoadingDialog(text, false);
    }

    /**
     * The dialog is created once: enableCancel only counts on that first call and only with
     * non-empty text, so later calls reuse the same dialog and just update its text. Exceptions
     * are printed and swallowed, so the return can be null.
     */
    public LoadingDialog showLoadingDialog(String text, boolean enableCancel) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = !TextUtils.isEmpty(text) ? LoadingDialog.show(this, enableCancel) : LoadingDialog.show(this);
            }
            mProgressDialog.setLoadingText(text);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mProgressDialog;
    }

    public void setLoadingDialogText(String text) {
        if (mProgressDialog != null) {
            mProgressDialog.setLoadingText(text);
        }
    }

    public void closeLoadingDialog() {
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Cleared so the next showLoadingDialog builds a fresh dialog instead of reusing a
        // dismissed one tied to the destroyed activity.
        mProgressDialog = null;
    }
}
