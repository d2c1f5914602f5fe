/*
 * Shows a web page whose address arrives as the "url" extra. initData builds a WebView in code,
 * configures it, adds it to mRoot and loads the address. onDestroy detaches and destroys that same
 * WebView. The webView field links the two, and onDestroy skips teardown when it is null.
 */
package com.yz.music.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.yz.music.R;
import com.yz.music.base.BaseActivity;

public class WebActivity extends BaseActivity {

    @BindView(R.id.status_view)
    Space mStatusView;
    @BindView(R.id.root)
    LinearLayout mRoot;

    private WebView webView;

    @Override
    protected int getLayoutResId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_web;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(mStatusView).init();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        String url = getIntent().getStringExtra("url");

        // The WebView is created with this activity and added at runtime, so onDestroy can remove
        // and destroy it explicitly.
        webView = new WebView(this);

        // The settings and client are applied before loadUrl, so they already hold for the first
        // page.
        initWebSettings();

        mRoot.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A missing or empty extra leaves the WebView blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        try {
            if (webView != null) {
                // The WebView is detached from mRoot before it is destroyed, and the field is
                // nulled so nothing uses the destroyed instance.
                mRoot.removeAllViews();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    public static void start(Context context, String url) {
        Intent starter = new Intent(context, WebActivity.class);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }

    /**
     * 初始化 WebSettings
     */
    private void initWebSettings() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        //支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        //显示网络图片
        webSettings.setBlockNetworkImage(false);
        //不显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        //调整到适合webview的大小，适配屏幕宽度
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        //设置网页适配屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //不允许 https 页面加载 http 资源
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // The check is strictly greater, so on API level 21 itself this mode is not set.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app. Both overrides only defer to the default behavior.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

    }

}
