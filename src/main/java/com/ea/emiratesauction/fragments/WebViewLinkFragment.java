/*
 * Loads a page into an AdvancedWebView with JavaScript and DOM storage on, and shows a progress
 * dialog from the start of the load until a page finishes. The WebViewClient decides where each
 * link goes: tel: and mailto: links leave for another app, and any other link loads in the same
 * view.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ea.emiratesauction.R;

import im.delight.android.webview.AdvancedWebView;

/**
 * Shows the web page given by the "url" argument inside the app. Phone and e-mail links leave
 * the page for the dialer or the mail app.
 */
public class WebViewLinkFragment extends BaseFragment {

    private AdvancedWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_webviewlink, null);
        webView = mView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from trying to open these schemes itself; tel:
                // gets ACTION_DIAL and mailto: gets ACTION_SENDTO.
                if (url.startsWith("tel:") || url.startsWith("mailto:")) {
                    startActivity(new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_SENDTO, Uri.parse(url)));
                    return true;
                }
                // False lets the WebView load the link in place, so ordinary navigation stays
                // inside the app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs for every page that finishes loading, including later ones the user
                // opens from the first.
                dismissProgressDialog();
            }
        });
        // With no arguments or no "url" key, nothing loads and no dialog is shown, so the view
        // stays blank.
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (url != null) {
            showProgressDialog("");
            webView.loadUrl(url);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Lets AdvancedWebView release its own resources before the fragment's view is torn down.
        webView.onDestroy();
        super.onDestroyView();
    }
}
