/*
 * Shows a page in a WebView, with a toolbar back button that behaves like the system back key. The
 * page's location comes from the launching intent's ARGS_HTML_FILE extra.
 */
package com.rallevan.body.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.R;

public class WebviewActivity extends BaseActivity {

    public static final String ARGS_HTML_FILE = "ARGS_HTML_FILE";

    @BindView(R.id.webview) WebView webView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        ButterKnife.bind(this);

        // This value is passed straight to loadUrl, so the extra must be a loadable URL string
        // rather than markup.
        String htmlFile = getIntent().getExtras().getString(ARGS_HTML_FILE);

        webView.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load the links the page navigates to itself,
            // instead of handing them to another app.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        webView.loadUrl(htmlFile);
    }

    @OnClick(R.id.iv_toolbar_back_btn) void back() {
        onBackPressed();
    }
}
