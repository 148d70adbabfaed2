package com.ea.emiratesauction.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Twitter sign-in page for sharing from the legacy details: loads the OAuth page given in
 * "urlToOAuth" and, once Twitter sends the browser to the app's callback address
 * (oauth://emiratesauction), returns RESULT_OK with the "verifier" extra: the oauth_verifier of
 * the callback, or "denied" when the user refused.
 */
public class TwitterSignInActivity extends Activity {

    private static final String CALLBACK_URL = "oauth://emiratesauction";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith(CALLBACK_URL)) {
                    Uri uri = Uri.parse(url);
                    String verifier = uri.getQueryParameter("denied") != null ? "denied" : uri.getQueryParameter("oauth_verifier");
                    Intent data = new Intent();
                    data.putExtra("verifier", verifier);
                    setResult(RESULT_OK, data);
                    finish();
                    return true;
                }
                return false;
            }
        });
        String url = getIntent().getStringExtra("urlToOAuth");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
