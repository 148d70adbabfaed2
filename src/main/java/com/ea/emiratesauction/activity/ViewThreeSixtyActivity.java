/*
 * Landscape viewer that shows a 360-degree view in a WebView, either from a bundled local page
 * keyed by item id or from a remote URL passed in the intent. onCreate reads the extras, setupUI
 * binds the views and the close action, and updateMedia starts the frame animation, configures the
 * WebView and loads the chosen page. It also installs a client that shows the progress image while
 * a page loads.
 */
package com.ea.emiratesauction.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;

public class ViewThreeSixtyActivity extends BaseACBActivity {

    private WebView webView;
    private String itemId;
    /**
     * Starts empty so that a missing META_PORT_URL extra still leaves a non-null value to load.
     */
    private String metaPortUrl = "";
    private ImageView progresImg;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // Requested before super.onCreate; any exception from the request is ignored so the screen
        // still opens.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } catch (Exception ignored) {
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_sixty);
        if (getIntent().hasExtra("itemid")) {
            itemId = getIntent().getStringExtra("itemid");
        }
        if (getIntent().hasExtra("META_PORT_URL")) {
            metaPortUrl = getIntent().getStringExtra("META_PORT_URL");
        }

        setupUI();
        updateMedia();

    }

    private void setupUI() {
        progresImg = findViewById(R.id.progresslayout_frames);
        LinearLayout layoutViewGallery = this.findViewById(R.id.layoutViewGallery);
        webView = this.findViewById(R.id.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        TextView viewGallery = this.findViewById(R.id.tvViewGallery);
        viewGallery.setText(phrases.getPhrase("lblViewGallery"));
        // The gallery button finishes this activity and returns to the screen that launched it.
        layoutViewGallery.setOnClickListener(v -> finish());
    }

    private void updateMedia() {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        //animate image
        progresImg.setVisibility(View.VISIBLE);
        // The cast requires the progress image's drawable to be an AnimationDrawable. Starting it
        // through post lets it run from the message queue once the view is ready.
        AnimationDrawable animationFrames = (AnimationDrawable) progresImg.getDrawable();
        animationFrames.setCallback(progresImg);
        animationFrames.setVisible(true, true);
        progresImg.post(animationFrames::start);

        webView.setVisibility(View.VISIBLE);
        Util.setUpWebViewSettings(webView);
        // An item id takes precedence over the URL. With an id, the page loads only when the
        // load360FromLocal phrase equals "1", ignoring case; otherwise nothing is loaded.
        if (itemId != null) {
            if (PhrasesManager.getInstance().contains("load360FromLocal")) {
                String load360FromLocalLive = PhrasesManager.getInstance().getPhrase("load360FromLocal");
                if (load360FromLocalLive != null && load360FromLocalLive.equalsIgnoreCase("1")) {
                    String autoPlay = PhrasesManager.getInstance().getPhrase("autoplay360");
                    if (autoPlay == null) {
                        autoPlay = "0";
                    }
                    String url = "file:///android_asset/ea360view/index.html?id=" + itemId + "&autoplay=" + autoPlay;
                    webView.loadUrl(url);
                }
            }
        } else {
            if (metaPortUrl != null)
                webView.loadUrl(metaPortUrl);
        }

        // Hidden right after the load is requested; the client's onPageStarted shows it again for
        // each page load, and onPageFinished hides it.
        progresImg.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Loads with certificate errors are never allowed to proceed.
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progresImg != null)
                    progresImg.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progresImg != null)
                    progresImg.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }
        });
    }
}
