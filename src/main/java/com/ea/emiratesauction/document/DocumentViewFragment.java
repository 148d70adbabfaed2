/*
 * Shows a single document, either by handing it to ModernPDFViewFragment or by loading it in a
 * WebView. onCreateView reads the URL, type, number and title from the arguments and fills in
 * fallbacks. A PDF or image URL makes the fragment replace itself. Any other URL goes through
 * loadDocumentViaGDocs, which loads Google URLs directly, wraps PDFs in the Google Docs embedded
 * viewer, and loads everything else with an auth-token cookie. The two WebViewClients close the
 * progress dialog. Callback also reloads pages that finish empty, every 3000 ms, through
 * loadDocument, and loadCompleted stops those reloads. The hosting activity reads the downloaded
 * file, URL and number through the getters.
 */
package com.ea.emiratesauction.document;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.TabletDocumentViewer;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.util.Util;

import java.io.File;

public class DocumentViewFragment extends BaseFragment {

    private String docUrl;
    private String docType;
    private String docNumber;
    private int lotNo;
    private boolean pdfDocument;

    private String tag;
    private WebView webView;
    private String title;

    /**
     * Read by the activity through getDownloadedFile, which the activity uses for sharing and
     * deleting.
     */
    File downloadedFile;
    /**
     * Set by Callback once a page finishes with content. loadDocument checks it to skip further
     * reloads.
     */
    private boolean loadCompleted = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        try{
            // If the primary layout throws while inflating, the fallback layout is used instead.
            // Both must contain document_webview.
            mView = inflater.inflate(R.layout.layout_documentwebview, null);
        }catch(Exception e){
            mView = inflater.inflate(R.layout.layout_documentwebview_exp, null);
        }
        webView = (WebView) mView.findViewById(R.id.document_webview);
        docUrl = getArguments().getString("data");
        docType = getArguments().getString("documentid");
        tag = getArguments().getString("tag");
        lotNo = getArguments().getInt("LOT_NUMBER");
        pdfDocument = getArguments().getBoolean("PDF_DOCUMENT", false);
        docNumber = getArguments().getString("SOP_NUMBER", "");
        title = getArguments().getString("title", 	"");
        
        // An empty SOP_NUMBER falls back to the lot number as text. Example: with no SOP_NUMBER
        // and LOT_NUMBER 42, docNumber becomes "42".
        if (docNumber == null || docNumber.length() == 0)
            docNumber = lotNo + "";
        
        // A missing "data" URL falls back to INVOICE_URL. If that is also empty, the else branch
        // below closes the activity.
        if(docUrl == null || docUrl.length() == 0)
        	docUrl = getArguments().getString("INVOICE_URL");
        
        if (docUrl != null && !docUrl.isEmpty()) {
            // This is a substring test, so a URL such as a/b.pdf?token=1 also counts as a PDF.
            if (pdfDocument || docUrl.contains(".pdf") || isImageFile(docUrl)) {
                showModernPdfViewer();
            } else {
                loadDocumentViaGDocs();
            }
        } else {
            if (title.equals("Tracking")) {
                showToast(phrases.getPhrase("msgTrackingError"));
            } else {
                showToast(phrases.getPhrase("no.document"));
            }
            // There is nothing to display, so the hosting activity is closed once the toast is
            // shown.
            getActivity().finish();
        }

        return mView;
    }

    private boolean isImageFile(String url) {
        if (url == null) return false;
        String lower = url.toLowerCase();
        return lower.contains(".jpg") || lower.contains(".jpeg") || lower.contains(".png") || 
               lower.contains(".gif") || lower.contains(".bmp") || lower.contains(".webp");
    }

    /**
     * Swaps this fragment out of its own container for ModernPDFViewFragment, passing the same
     * arguments Bundle. When the fragment is no longer attached to an activity, nothing happens.
     */
    private void showModernPdfViewer() {
        if (getActivity() != null) {
            ModernPDFViewFragment modernPdfFragment = new ModernPDFViewFragment();
            modernPdfFragment.setArguments(getArguments());
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(getId(), modernPdfFragment)
                    .commit();
        }
    }

    public File getDownloadedFile() {
        return downloadedFile;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public String getDocNumber() {
        return docNumber;
    }

    private void loadDocumentViaGDocs() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Callback is installed first. For non-Google, non-PDF URLs, setWebViewSettings then
        // replaces it with MyClient, so the empty-page retry applies only to the Google and PDF
        // paths.
        webView.setWebViewClient(new Callback());
        // Reset before loading so that the retry loop in Callback can run again for this load.
        loadCompleted = false;
        if (docUrl.contains("google")) {
            webView.loadUrl(docUrl);
            Log.d("Doc URL", docUrl);
        } else {
            if (pdfDocument || docUrl.contains(".pdf")) {
                // The document URL is appended to the viewer URL as it stands. The loading dialog
                // opened below is closed by Callback once the page has content.
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + docUrl);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                Log.d("Doc URL", "https://docs.google.com/gview?embedded=true&url=" + docUrl);
                Util.showProgressDialog(getActivity(), phrases.getPhrase("lblLoading"));
            } else {
                // The progress dialog is shown only on phones. MyClient.onPageFinished dismisses
                // it.
                if (!Util.isTablet(getContext()))
                    Util.showProgressDialog(getActivity(), "");
                setWebViewSettings(docUrl);
                webView.loadUrl(docUrl);
                Log.d("Doc URL", docUrl);
            }
        }
    }

    private void setWebViewSettings(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setGeolocationEnabled(true);
        // A cookie failure is only logged, and the page still loads without the token.
        try {
            addCookies(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });
        webView.setWebViewClient(new MyClient());
    }

    /**
     * Clears every stored cookie, then sets a single authtoken cookie for this URL from the
     * session token. For example, a session token abc gives the cookie authtoken=abc. The sync
     * call writes the cookie out before the page request.
     */
    private void addCookies(String url) throws Exception {
        CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "authtoken=" + SessionManager.getSessionToken(getActivity()));
        CookieSyncManager.getInstance().sync();

    }

    /**
     * Loads the document URL again after the given delay unless it has already finished loading
     * or the fragment has left its activity.
     */
    public void loadDocument(final String pdfUrl, long time) {
        // The Handler runs on the calling thread's looper. Callback.onPageFinished calls this on
        // the UI thread, where webView can be touched. The isAdded check avoids loading into a
        // fragment that has been removed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loadCompleted && isAdded()) {
                    Log.i("URL", "load start");
                    webView.loadUrl(pdfUrl);
                } else {
                    Log.i("URL", "Already loaded");
                }
            }
        }, time);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title priority, in order: an explicit title (the Skywards toolbar or the action bar),
        // then docNumber for PDFs, then docType on a TabletDocumentViewer tablet, and otherwise
        // docType or the lot label plus lotNo.
        if (title != null && title.length() > 0) {
            if (getArguments() != null && getArguments().getBoolean("isSkywards")) {
                ((BaseSlidingACBActivity) getActivity()).setToolbarTextForDocument(title);
            } else {
                ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(title);
            }
        } else if (pdfDocument) {
            ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(docNumber);
        } else if (Util.isTablet(getActivity())) {
            if (getActivity() instanceof TabletDocumentViewer)
                ((TabletDocumentViewer) getActivity()).setActionBarTitle(docType);
        } else {
            if (docType != null && docType.length() != 0)
                ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(docType);
            else
                ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblLotHash") + lotNo);

            // Sends a screen view only on this last path. Example: tag "invoice" with lot 42 sends
            // "invoice/42".
            if (tag != null && tag.length() > 0)
                sendGAViewScreen(tag + "/" + lotNo);
        }

    }

    class MyClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The part after "mailto:" becomes the recipient of an ACTION_SENDTO chooser.
            // Returning true stops the WebView from loading the link itself.
            if (url.startsWith("mailto:")) {
                String mail = url.replace("mailto:", "");
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", mail, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send Email via"));
                return true;
            } else {
                // Any other URL is loaded into the same view, and the superclass result is then
                // returned.
                view.loadUrl(url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Exceptions from dismissing the dialog are ignored.
            try {
                Util.dismissProgressDialog();
            } catch (Exception e) {
            }
        }

    }

    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // PDF links are loaded into the same view. Returning false lets the WebView go on
            // loading every URL itself.
            if (url.contains(".pdf")) {
                view.loadUrl(url);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A finished page with no original URL or zero content height counts as empty and is
            // reloaded after 3000 ms. This repeats until a load has content and sets
            // loadCompleted, or until the fragment is gone.
            if (webView.getOriginalUrl() == null || webView.getContentHeight() == 0) {
                loadDocument(url, 3000);
            } else {
                Util.dismissProgressDialog();
                loadCompleted = true;
            }
        }
    }
}
