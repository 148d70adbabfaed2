package com.ea.emiratesauction.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionNode;

import im.delight.android.webview.AdvancedWebView;

import java.net.URISyntaxException;

public class WebViewFragment extends BaseFragment {

    private Context mContext;
    /**
     * Web view created for a page-opened window in onCreateWindow. Only the most recent one is
     * held here, and onDestroyView removes it from the layout and destroys it.
     */
    private AdvancedWebView mWebviewPop;
    private FrameLayout mContainer;
    final Handler handler = new Handler();
    private ProgressBar progressBar;
    /**
     * URL last loaded or navigated to, set by openWebsite and updateUrl. shouldOverrideUrlLoading
     * blocks any navigation to exactly this URL.
     */
    private String currentUrl;
    /**
     * Set true by openWebsite and back to false when the close animation ends.
     */
    private boolean isWebsiteShown;
    private RelativeLayout webViewLayout;


    private AdvancedWebView currentWebView;
    private String webUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_inappwebview, null);
        webViewLayout = mView.findViewById(R.id.inapp_webviewlayout);
        mContext = getActivity();
        // Must run after the inflate because it looks views up in mView. It already loads the
        // "data" URL (or HTML_DATA) from the arguments, before the payment parameters below are
        // appended.
        initalizeWebview();
        Bundle args = getArguments();
        if (args != null) {
            webUrl = args.getString("data");
            // Missing keys fall back to defaults: false for the payment flag and 0 for the amount.
            isCCPayment = args.getBoolean("IS_CREDITCARD_PAYMENT", false);
            amount = args.getInt("Amount");
            auctionNode = (AuctionNode) args.getSerializable("AUCTION_NODE");
            if (isCCPayment) {
                // The appended text starts with "&", so the incoming URL must already carry a
                // query string. auctionNode must be non-null here, or getAuctionType throws.
                // Example: "…?x=1" becomes
                // "…?x=1&aid=<type>&amount=<n>&authtoken=<token>&callback=eaandroidcallback".
                webUrl += "&aid=" + auctionNode.getAuctionType() + "&amount="
                        + amount + "&authtoken=" + SessionManager.getSessionToken(requireActivity()) + "&callback=eaandroidcallback";
            }
            // An empty or absent URL skips openWebsite, leaving whatever initalizeWebview loaded
            // from the arguments.
            if (webUrl != null && webUrl.length() > 0) {
                openWebsite(webUrl);
            }
        }
        return mView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The popup is detached from its parent layout before destroy so that the layout no longer
        // references a destroyed view.
        if (mWebviewPop != null) {
            webViewLayout.removeView(mWebviewPop);
            mWebviewPop.destroy();
            mWebviewPop = null;
        }
        if (currentWebView != null) {
            currentWebView.destroy();
        }
        super.onDestroyView();
    }

    //Initialize Webview
    @SuppressLint("SetJavaScriptEnabled")
    private void initalizeWebview() {
        // The bar is shown at zero before any load starts. The chrome client and MyWebViewClient
        // then drive its progress and visibility.
        progressBar = mView.findViewById(R.id.webview_progressbar);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);

        currentWebView = mView.findViewById(R.id.webview_holder);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        currentWebView.setVerticalScrollBarEnabled(true);
        currentWebView.setVerticalScrollBarEnabled(false);
        currentWebView.setHorizontalScrollBarEnabled(false);
        currentWebView.setBackgroundColor(0xFF1C1C1C);

        // Settings
        WebSettings cSettings = currentWebView.getSettings();
        cSettings.setJavaScriptEnabled(true);
        cSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE fetches every page from the network instead of the cache.
        cSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        cSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows supported and script window opening allowed, window.open calls in
        // the page reach UriChromeClient.onCreateWindow instead of replacing the current page.
        cSettings.setSupportMultipleWindows(true);
        currentWebView.getSettings().setJavaScriptEnabled(true);
        currentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        currentWebView.setWebViewClient(new MyWebViewClient());
        // Subclasses UriChromeClient so that popup handling is kept while progress updates are
        // added.
        currentWebView.setWebChromeClient(new UriChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            }
        });
        // On finger down or up, the web view requests focus so in-page input fields can receive
        // it. Returning false leaves the touch to the web view's normal handling.
        currentWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        String htmlData = null;
        // getArguments() is called without a null check, so this fragment must always be created
        // with arguments. Without a "data" URL, the HTML_DATA string is rendered directly as UTF-8
        // text/html.
        String url = getArguments().getString("data");
        if (url != null) {
            currentWebView.loadUrl(url);
        } else {
            htmlData = getArguments().getString("HTML_DATA");
            currentWebView.loadData(htmlData, "text/html", "UTF-8");
        }
    }

    /**
     * Loads url into the main web view and makes its layout visible. History is cleared first so
     * that earlier pages are not reachable with back navigation.
     */
    public void openWebsite(String url) {
        isWebsiteShown = true;
        if (Patterns.WEB_URL.matcher(url).matches()) {
            if (url.indexOf("http://") != 0 && url.indexOf("https://") != 0) {
                url = "http://" + url;
            }
        }
        webViewLayout.setVisibility(View.VISIBLE);
        currentWebView.clearHistory();
        currentUrl = url;
        currentWebView.loadUrl(url);
    }

    /**
     * Slides the web view layout sideways by its own full width over 500 ms with deceleration.
     * When the animation ends, it hides the layout and blanks the page.
     */
    public void closeWebsite() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation slideToLeftAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideToLeftAnimation1.setDuration(500);
        slideToLeftAnimation1.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(slideToLeftAnimation1);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs only after the slide finishes, so the page stays visible while it animates
                // out. Loading about:blank stops the old page's content from running while hidden.
                isWebsiteShown = false;
                mView.findViewById(R.id.inapp_webviewlayout).setVisibility(View.GONE);

                currentWebView.loadUrl("about:blank");
            }
        });

        // A zero delay means all children animate together. The layout is made visible first
        // because a layout animation only plays on a shown view.
        LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0);
        webViewLayout.setLayoutAnimation(controller);
        webViewLayout.setVisibility(View.VISIBLE);
        webViewLayout.startLayoutAnimation();
    }


    /**
     * Records url so that a repeat navigation to it is blocked by shouldOverrideUrlLoading.
     */
    public void updateUrl(String url) {
        currentUrl = url;
    }


    //WebViewClient
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Returning true cancels the web view's own load; returning false lets the page load. The
         * same client instance type is also used by popup windows, so their navigations pass
         * through the same checks.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing component and selector and adding the browsable category means the
                    // parsed intent can only reach activities that accept browsable links. If none
                    // resolves, the link is still consumed and nothing loads.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return true;
                } catch (URISyntaxException e) {
                    // A malformed intent URI falls through to the checks below and may be loaded
                    // by the web view as an ordinary URL.
                    e.printStackTrace();
                }
            }
            if (url.startsWith("samsungpay://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                // Consumed whether or not an app handled it; a missing handler is silently
                // ignored.
                return true;
            }
            // Navigating again to the URL already recorded is suppressed.
            if (url.equals(currentUrl)) {
                return true;
            } else if (url.contains("/eaandroidcallbackFailure")) {
                Intent data = new Intent();
                data.putExtra("url", url);
                requireActivity().setResult(Activity.RESULT_CANCELED, data);
                requireActivity().finish();
            } else if (url.contains("/eaandroidcallback")) {
                Intent data = new Intent();
                data.putExtra("url", url);
                requireActivity().setResult(Activity.RESULT_OK, data);
                requireActivity().finish();
            }
            // After a callback match, the activity is already finishing, but the URL is still
            // recorded and the load allowed.
            updateUrl(url);
            return false;
        }
    }

    /**
     * This class represents the WebChromeClient, its methods are invoked when something you might want to react to happens, e.g. for example when a new window is to be opened.
     */
    class UriChromeClient extends WebChromeClient {
        /**
         * Builds a second web view for the new window, fills the parent layout with it on top of
         * the main view, and hands it back through the transport in resultMsg. sendToTarget is
         * what lets the page's new window load into it. Returning true confirms that a window was
         * created.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            mWebviewPop = new AdvancedWebView(mContext);
            mWebviewPop.setVerticalScrollBarEnabled(false);
            mWebviewPop.setHorizontalScrollBarEnabled(false);
            // Uses the same client as the main view so that callback and app-link URLs opened in
            // the popup are handled identically.
            mWebviewPop.setWebViewClient(new com.ea.emiratesauction.fragments.WebViewFragment.MyWebViewClient());
            mWebviewPop.getSettings().setJavaScriptEnabled(true);
            mWebviewPop.getSettings().setSavePassword(false);
            mWebviewPop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            webViewLayout.addView(mWebviewPop);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(mWebviewPop);
            resultMsg.sendToTarget();

            return true;
        }

        /**
         * Only logs; the popup view stays in the layout until onDestroyView.
         */
        @Override
        public void onCloseWindow(WebView window) {
            Log.d("onCloseWindow", "called");
        }

    }
    /**
     * When true, onCreateView appends the payment parameters to the URL.
     */
    private boolean isCCPayment;
    private AuctionNode auctionNode;
    private String atype;
    private int amount;
}
