/*
 * Shows a web page described by a WebData passed in the intent bundle under the key that build
 * uses. WebData decides full-screen mode, whether the title bar and its back button appear, and
 * which URL loads. Page titles replace the title bar text as they arrive. handleIntent must run
 * before the other hooks because each of them reads webData.
 */
package com.soldalin.game.ui.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norrovex.gamelib.model.WebData;
import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.base.StatusBarValue;
import com.norrovex.gamelib.ui.titlebar.TitleBarBuild;
import com.norrovex.gamelib.ui.titlebar.TitleBarSimple;

/**
 * 网页页面，标题栏显示网页标题
 */
public class WebActivity extends BaseActivity {

    private WebData webData;
    private WebView webView;

    /**
     * Returns the extras bundle that handleIntent reads back; the "webData" key must match in both
     * places.
     */
    public static Bundle build(WebData webData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("webData", webData);
        return bundle;
    }

    @Override
    public void handleIntent(Bundle bundle) {
        webData = (WebData) bundle.getSerializable("webData");
    }

    @Override
    public void initStatusBar(StatusBarValue value) {
        super.initStatusBar(value);
        // Without isFullScreen, the base class's default status bar mode applies.
        if (webData.isFullScreen) {
            value.setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuild build) {
        // With showTitle off, no title bar is set up, so the later lookups of base_tvBack and
        // base_tvTitle may find nothing; the null checks cover that case.
        if (webData.showTitle) {
            build.config(TitleBarSimple.newInstance());
        }
    }

    @Override
    protected View getActivityContentView(ViewGroup parent, LayoutInflater inflater) {
        // The WebView is created in code and kept in a field for initView and initData.
        webView = new WebView(this);
        return webView;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        View back = findViewById(com.norrovex.gamelib.R.id.base_tvBack);
        if (back != null && !webData.showBack) {
            back.setVisibility(View.GONE);
        }
        // Turns on JavaScript and DOM storage for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 页内跳转留在本页
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                TextView tvTitle = findViewById(com.norrovex.gamelib.R.id.base_tvTitle);
                if (tvTitle != null) {
                    tvTitle.setText(title);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loading happens in initData, after initView has set the clients, so the first page
        // already uses them.
        webView.loadUrl(webData.url);
    }

    @Override
    protected void setListener() {

    }
}
