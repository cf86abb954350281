/*
 * Shows one fixed server page inside the activity. A WebView loads the page while a progress bar
 * tracks loading: the WebViewClient keeps navigation inside the view, and the WebChromeClient
 * feeds each progress report to the bar.
 */
package com.galrabex.HotelSecretary;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 新闻平台: 在WebView中显示服务器的新闻页面, 加载时顶部显示进度条
 */
public class News_Web_Activity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_web);
        initActionBar("新闻平台");
        mProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        mWebView = (WebView) findViewById(R.id.news_web);
        // A plain WebViewClient makes clicked links load in this WebView rather than opening an
        // external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Progress runs from 0 to 100; the bar hides when a load reaches 100 and shows
                // again when a later load reports less.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.loadUrl("http://203.0.113.10:8088/news");
    }

}
