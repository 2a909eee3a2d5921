/*
 * Opens a web page passed as the "url" extra inside the app. open() builds the intent. onCreate
 * binds the title bar, starts the analytics page and loads the URL into a WebView with JavaScript
 * on. onDestroy ends that analytics page and destroys the WebView.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.util.AppManager;

/**
 * Shows a campaign page (the My tab's card advert, the red packet banner) in a WebView.
 */
public class ActiveActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";

    private WebView webView;

    /**
     * Callers pass the page address here, and onCreate reads it back under EXTRA_URL.
     */
    public static void open(Context context, String url) {
        Intent intent = new Intent(context, ActiveActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        mTextView.setText("活动");
        TCAgent.onPageStart(this, "活动");
        webView = (WebView) findViewById(R.id.active_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A null or empty URL loads nothing and leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected void doReload() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "活动");
        // Frees the WebView after the analytics page is closed; onCreate always sets webView, so
        // it is not null here.
        webView.destroy();
    }
}
