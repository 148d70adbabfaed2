/*
 * Shows a URL in a WebView after seeding the cookie store with the signed-in user's session
 * details, so the page can recognise the app user. onCreateView configures the WebView, calls
 * addCookies, then loads the URL. canGoBack and goBack expose the WebView history to the hosting
 * activity. They work only after onCreateView has set webView.
 */
package com.ea.emiratesauction.purchases.listing;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import org.json.JSONObject;

public class TrackWebViewFragment extends BaseFragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.layout_purchases_webview, null);
        // The app background is drawn only on non-tablet devices; tablets keep the layout's own
        // background.
        if (!Util.isTablet(getContext())) {
            mView.setBackgroundResource(R.drawable.app_bg);
        }

        String url = getArguments().getString("url");

        webView = (WebView) mView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // With overview mode and wide viewport turned on, this small starting scale makes the page
        // open zoomed out to fit its width.
        webView.setInitialScale(10);

        // Cookies are set before loadUrl so the first request already carries them. Any failure,
        // such as profile JSON without a "Profile" object, is caught, and the page still loads
        // with whatever cookies were set before the failure.
        try {
            addCookies(url);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        webView.loadUrl(url);

        Log.i("URL: ", url);

        sendGAViewScreen(phrases.getPhrase("lblTrackShipment", 0));

        return mView;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * Wipes every cookie in the WebView store, then sets plain flags, the language and a user
     * cookie holding JSON. Language 0 maps to "en" and any other value to "ar". Example: an
     * activated user gives "eaweb.user=" followed by an object with authToken, "activated":"1" and
     * the stored Profile object.
     */
    private void addCookies(String url) throws Exception {
        CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "fromApp=true");
        cookieManager.setCookie(url,
                "currentLang=" + (Consts.CURRENTLANGUAGE == 0 ? "en" : "ar"));

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authToken", SessionManager.getSessionToken(getActivity()));
        jsonObject.put("activated", SessionManager.isUserActivated(getActivity()) ? "1" : "0");
        JSONObject userObj =
                (new JSONObject(SessionManager.getUserProfileJson(getActivity()))).getJSONObject("Profile");

        jsonObject.put("Profile", userObj);
        cookieManager.setCookie(url, "eaweb.user=" + jsonObject.toString());
        cookieManager.setCookie(url, "iswebview=yes");
        cookieManager.setCookie(url, "isAndroid=yes");

        // Flushes the cookie writes through the sync manager created at the start of this method.
        CookieSyncManager.getInstance().sync();
    }
}
