/*
 * Runs the card's 3-D Secure authentication in a web view. It posts the PaReq, TermUrl and MD
 * arguments as a form body to LoadUrl. A progress dialog is shown from each page start until that
 * page finishes. The inner client checks each loaded URL for status markers, sets the activity
 * result to OK or CANCELED, and finishes the activity. Navigation to URLs that carry those markers
 * is blocked inside the web view.
 */
package com.ea.emiratesauction.cardpayments.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cardpayments.utils.CardUtils;
import com.ea.emiratesauction.fragments.BaseFragment;

import im.delight.android.webview.AdvancedWebView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class WebViewPaymentFragment extends BaseFragment implements AdvancedWebView.Listener{

    private AdvancedWebView webView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_webviewlink,null);
        webView = (AdvancedWebView) mView.findViewById(R.id.webview);
        // Registers this fragment so the AdvancedWebView page callbacks below (progress, errors,
        // downloads) reach it.
        webView.setListener(this.getActivity(), this);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new MyWebViewClient());

        Map<String, String> postData = new HashMap<>();
        // Arguments must be present; a missing bundle throws here, while missing keys only put
        // null values into the form.
        postData.put("PaReq", getArguments().getString("PaReq"));
        postData.put("TermUrl", getArguments().getString("TermUrl"));
        postData.put("MD", getArguments().getString("MD"));

        String urlToLoad = getArguments().getString("LoadUrl");

        try {
            // If the UTF-8 encoding fails, the error is only logged and no page is loaded.
            webView.postUrl(urlToLoad, CardUtils.getFormUrlEncodedString(postData).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return mView;
    }

    @Override
    public void onPause() {
        // The web view receives the fragment's pause and destroy events so its own state follows
        // the fragment lifecycle.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Each page start opens the progress dialog, and onPageFinished closes it.
        showProgressDialog("");
    }

    @Override
    public void onPageFinished(String url) {
        dismissProgressDialog();
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    }

    @Override
    public void onExternalPageRequest(String url) {

    }
    private class MyWebViewClient extends WebViewClient {
        public void onPageFinished(WebView view, String url) {
            // use this method to track what pages are loading after web view is loaded.
            Log.d("response111",url);
            // Success needs both 3ds_status=SUCCESS and a state of AUTHORISED or PURCHASED. For
            // example, "?3ds_status=SUCCESS&state=DECLINED" fails that check and falls to the
            // "state=" branch as cancelled. URLs with neither marker are ignored, so the
            // intermediate bank pages keep loading.
            if (url.contains("3ds_status=SUCCESS") && (url.contains("state=AUTHORISED") || url.contains("state=PURCHASED"))) {
                // User has successfully authenticated
                Intent intent = new Intent();
                requireActivity().setResult(Activity.RESULT_OK, intent);
                requireActivity().finish();
            } else if (url.contains("3ds_status=FAILURE")) {
                // Authentication failed
                Intent intent = new Intent();
                requireActivity().setResult(Activity.RESULT_CANCELED, intent);
                requireActivity().finish();
            } else if (url.contains("state=")) {
                // Any other reported state is treated as a failure
                Intent intent = new Intent();
                requireActivity().setResult(Activity.RESULT_CANCELED, intent);
                requireActivity().finish();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (url.contains("3ds_status=SUCCESS") && (url.contains("state=AUTHORISED") || url.contains("state=PURCHASED"))) {
                return true;
            } else if (url.contains("3ds_status=FAILURE")) {
                return true;
            } else if (url.contains("state=")) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("3ds_status=SUCCESS") && (url.contains("state=AUTHORISED") || url.contains("state=PURCHASED"))) {
                return true;
            } else if (url.contains("3ds_status=FAILURE")) {
                return true;
            } else if (url.contains("state=")) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Adds a form-encoding Content-Type entry to the request's header map before the
            // default handling runs.
            request.getRequestHeaders().put("Content-Type","application/x-www-form-urlencoded");
            return super.shouldInterceptRequest(view, request);
        }
    }
}
