/*
 * Builds a WebView in code, hooks its clients to this activity, then loads the URL from the
 * intent, or finishes at once when that URL is null or empty. Back walks the WebView's history
 * before it closes the screen, and the WebView is destroyed along with the activity.
 */
package com.valdevan.faceim.webjs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdevan.faceim.service.webview.IWebJsService;

/**
 * Shows the page WebJsService.openWebPage asks for (extra "key_url") in a WebView with JavaScript
 * on; links open in the same view, and the page title becomes the screen title.
 */
public class WebJsActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // DOM storage is turned on together with JavaScript, for pages that use local storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        setContentView(webView);

        String url = getIntent().getStringExtra(IWebJsService.IWebJsArguments.URL_KEY);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back goes one page back while the WebView has history; only on its first page does it
        // close the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
