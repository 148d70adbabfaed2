/*
 * Shows a checkout or purchases web page inside a WebView and turns its navigation, titles and
 * image requests into app actions. onCreateView reads the mode flags and an optional URL from the
 * arguments, resolves the start URL with getCheckOutUrl, writes session cookies with addCookies,
 * and then loads the page. When the checkout flag is off, a custom WebViewClient catches special
 * URLs: external intents, a payment-app scheme, the success and failure callbacks that finish the
 * host activity with a result, and a switch to purchases. File choosers and the JavaScript bridge
 * open PickDocumentCameraActivity. onActivityResult sends the picked image back to the page as
 * base64 through its cameraCallback function.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.activity.PickDocumentCameraActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.RequestConstant;
import com.ea.emiratesauction.modal.ResultConstant;
import com.ea.emiratesauction.util.ImageUtil;
import com.ea.emiratesauction.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class CheckoutWebviewFragment extends BaseFragment {

    private static final String TAG = CheckoutWebviewFragment.class.getSimpleName();

    /**
     * Request code for the multi-Uri file callback branch in onActivityResult.
     * RESULT_CODE_ICE_CREAM below is compared against the request code too, for the single-Uri
     * callback.
     */
    public static final int REQUEST_CODE_LOLIPOP = 1;
    private static final int RESULT_CODE_ICE_CREAM = 2;

    private View mView;
    /**
     * These mode flags come from the fragment arguments. The "eacallPurchases" navigation can
     * later flip isPurchases and isMyCart.
     */
    public boolean isPurchases;
    public boolean isWebViewCheckout;
    public boolean isMyCart;
    public boolean isCarCheckout;
    public boolean isTasjeelCheckout;
    public boolean isMyDonation;
    public boolean isFromPaidInspection;
    private WebView webView;
    /**
     * URL holds the caller's override from the arguments. url and homeCheckoutUrl hold the
     * resolved start URL. currentOpenedWebUrl is updated only by the custom WebViewClient.
     */
    private String URL;
    private String title;
    private String url;
    private String homeCheckoutUrl;
    private String currentOpenedWebUrl;
    boolean isNavigateToPurchases;
    /**
     * Set by setWebViewTitle when a page title mentions paying. Nothing in this class clears it,
     * so from then on canGoBack reports false.
     */
    private boolean paymentProceeds;
    private String mCameraPhotoPath;
    /**
     * Each callback is completed once in onActivityResult and then nulled.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private ValueCallback<Uri> mUploadMessage;
    public static final String EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_checkoutwebview, null);
        // Every flag defaults to false and the URL to null when its key is missing. That makes
        // getCheckOutUrl fall back to a phrase URL.
        if (getArguments() != null) {
            isPurchases = getArguments().getBoolean("purchases", false);
            isMyCart = getArguments().getBoolean("mycart", false);
            isFromPaidInspection = getArguments().getBoolean("paidinspection", false);
            isMyDonation = getArguments().getBoolean("myDonation", false);
            URL = getArguments().getString("url", null);
            isWebViewCheckout = getArguments().getBoolean("webViewCheckout", false);
            isCarCheckout = getArguments().getBoolean("IS_CARS_CHECKOUT", false);
            isTasjeelCheckout = getArguments().getBoolean("IS_TASJEEL_CHECKOUT", false);
            title = getArguments().getString("title", "");
        }

        webView = (WebView) mView.findViewById(R.id.checkout_webview);
        // These flows get a progress dialog that dismisses itself after 8 seconds, even if the
        // page never finishes loading.
        if (isMyCart || isCarCheckout || isTasjeelCheckout || isMyDonation || isFromPaidInspection) {
            showProgress();
        }


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // If this call fails, the failure is only logged and the rest of the setup still runs.
        try {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // In checkout mode no client is set here. The callback URLs, the intent handling and the
        // delayed progress dismissal below then do not apply.
        if (!isWebViewCheckout) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        if (url.startsWith("intent://")) {
                            try {
                                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                                    startActivity(intent);
                                }
                                return true;
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                        // The scheme is handed to whichever app claims it. If no app is installed,
                        // the exception is ignored, and the WebView still does not load the URL.
                        if (url.startsWith("samsungpay://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                //cannot handle this intent
                            }

                            return true;
                        } else if (url.contains("/eaandroidcallbackFailure")) {
                            if (getActivity() != null) {
                                Intent intent = new Intent();
                                intent.putExtra("url", url);
                                intent.putExtra("IS_CARS_CHECKOUT", isCarCheckout);
                                getActivity().setResult(Activity.RESULT_CANCELED, intent);
                                getActivity().finish();
                            }
                        } else if (url.contains("/eaandroidcallback")) {
                            if (getActivity() != null) {
                                Intent intent = new Intent();
                                intent.putExtra("url", url);
                                intent.putExtra("IS_CARS_CHECKOUT", isCarCheckout);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        }
                        // This switches the fragment into purchases mode. Cookies are rewritten
                        // for the new URL before loading it, so that request carries the session.
                        if (url.contains("eacallPurchases")) {
                            isPurchases = true;
                            isMyCart = false;
                            String checkoutUrl = getCheckOutUrl(!isPurchases);
                            try {
                                addCookies(checkoutUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("Exception in Webview", "" + e.getMessage());
                            }
                            view.loadUrl(checkoutUrl);
                            currentOpenedWebUrl = checkoutUrl;
                            return true;
                        }
                        // Every other URL is loaded in this same WebView and recorded, so
                        // isHomeView can compare against it. Exceptions are swallowed, and true is
                        // still returned.
                        view.loadUrl(url);
                        currentOpenedWebUrl = url;
                        return true;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The 2 second delay keeps the dialog up briefly while the page finishes
                    // drawing.
                    new Handler().postDelayed(() -> dismissProgressDialog(), 2000);
                }
            });
        }
        // Exposes CustomWebViewInterface to page scripts as window.Android.
        webView.addJavascriptInterface(new CustomWebViewInterface(getActivity()), "Android");//for communicating with webview
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setGeolocationEnabled(true);
        // Remote debugging is turned on only when the app's debuggable flag is set.
        webView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // This sets the initial action bar title. In cart mode the title is left as it is. Later,
        // setWebViewTitle and onResume overwrite it.
        if (isPurchases) {
            ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPurchases"));
        } else if (!isMyCart) {

            if (isTasjeelCheckout)
                ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblTasjeelCheckout"));
            else
                ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPayment"));
        }

        // The same value is kept as homeCheckoutUrl, which isHomeView matches against later.
        String checkoutUrl = getCheckOutUrl(isMyCart);
        this.url = checkoutUrl;
        homeCheckoutUrl = checkoutUrl;
        // Cookies must be written before the loadUrl at the end of this method, so the first
        // request carries them. A failure here is logged, and the page still loads.
        try {
            addCookies(this.url);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Exception in Webview", e.getMessage() + "");
        }


        try {

            // Restore the web view state
            if (savedInstanceState != null) {
                // Restores back/forward history from a saved state. The loadUrl below still runs
                // when url is non-null.
                webView.restoreState(savedInstanceState);

            }
            // File choosers open the document camera instead of a system picker
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onShowFileChooser(
                        WebView webView, ValueCallback<Uri[]> filePathCallback,
                        FileChooserParams fileChooserParams) {
                    // The page's file input gets null right away, which ends it with no file. The
                    // photo reaches the page later through cameraCallback in onActivityResult.
                    // Returning true tells the WebView the app has taken the request.
                    Intent intentCamera = new Intent(getContext(), PickDocumentCameraActivity.class);
                    intentCamera.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_TAKEPHOTO");
                    startActivityForResult(intentCamera, RequestConstant.FROMCAMERA);
                    filePathCallback.onReceiveValue(null);
                    return true;
                }

                // Same camera launch as onShowFileChooser. The passed callback is not stored or
                // completed.
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    Intent intent = new Intent(getContext(), PickDocumentCameraActivity.class);
                    intent.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_TAKEPHOTO");
                    startActivityForResult(intent, RequestConstant.FROMCAMERA);
                }

                public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                    Intent intent = new Intent(getContext(), PickDocumentCameraActivity.class);
                    intent.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_TAKEPHOTO");
                    startActivityForResult(intent, RequestConstant.FROMCAMERA);
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    Intent intent = new Intent(getContext(), PickDocumentCameraActivity.class);
                    intent.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_TAKEPHOTO");
                    startActivityForResult(intent, RequestConstant.FROMCAMERA);
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    // Grants location access to any origin that asks, without a prompt. The false
                    // flag means the grant is not remembered.
                    callback.invoke(origin, true, false);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Only non-empty titles with a known page URL reach setWebViewTitle.
                    if (!TextUtils.isEmpty(title)) {
                        if (view != null) {
                            if (view.getUrl() != null) {
                                setWebViewTitle(title, view.getUrl());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With a null url nothing is loaded and no dialog is shown.
        if (this.url != null) {
            showProgressDialog("");
            webView.loadUrl(this.url);
        }
        return mView;
    }


    /**
     * Applies JavaScript, wide-viewport and zoom settings. It also turns on remote debugging for
     * all WebViews in the process, because setWebContentsDebuggingEnabled is static.
     */
    private void setUpWebViewDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();

        // Enable Javascript
        settings.setJavaScriptEnabled(true);

        // Use WideViewport and Zoom out if there is no viewport defined
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Enable pinch to zoom without the zoom buttons
        settings.setBuiltInZoomControls(true);

        // Hide the zoom controls
        settings.setDisplayZoomControls(false);

        // Enable remote debugging via chrome://inspect
        WebView.setWebContentsDebuggingEnabled(true);

    }

    /**
     * Builds a name from the pattern JPEG_yyyyMMdd_HHmmss_. createTempFile then adds random digits
     * and ".jpg" and creates the empty file in the public Pictures folder. It throws IOException
     * if the folder cannot be written.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Path of the last image returned by PickDocumentCameraActivity.
     */
    private String imgPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch completes its pending callback, even with null, so the WebView is not left
        // waiting.
        if (requestCode == REQUEST_CODE_LOLIPOP) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // No intent data means a camera capture, so the stored photo path is used if there
                // is one.
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else if (requestCode == RESULT_CODE_ICE_CREAM) {
            Uri result = data == null ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if ((requestCode == RequestConstant.FROMCAMERA || requestCode == RequestConstant.FROMGALLERY)) {
            // Camera and gallery share this branch. A success code means the file path arrives in
            // the "data" extra.
            if (resultCode == ResultConstant.FROMCAMERA_SUCCESS) {
                try {
                    imgPath = data.getExtras().getString("data");
                    Bitmap rotatedBmp = ImageUtil.decodeFile(imgPath);
                    Log.i("IMAGE_PATH", imgPath);
                    if (rotatedBmp != null) {
                        // The image is passed through Util.resize with 1200 by 1200 before
                        // encoding. It is then sent as PNG base64 with no line breaks, so it fits
                        // in the one-line double-quoted JavaScript string. Base64 output has no
                        // quote characters.
                        Bitmap resizedBitmap = Util.resize(rotatedBmp, 1200, 1200);
                        String bitmapToBase64 = bitmapToBase64(resizedBitmap);
                        Log.i("bitmapToBase64", "" + bitmapToBase64(resizedBitmap));
                        // loadUrl is posted to the WebView's own thread rather than called from
                        // here.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:cameraCallback(\"" + bitmapToBase64 + "\")");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A title from the arguments wins. Otherwise a phrase key is chosen, and the My Account
        // menu item becomes 103 for purchases and plain payment or 111 for the cart. The Tasjeel
        // branch leaves the menu item unchanged.
        String title = null;
        if (this.title != null && this.title.length() > 0)
            title = this.title;
        else {
            if (isPurchases || isNavigateToPurchases) {
                Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
                title = "lblPurchases";
            } else if (isMyCart) {
                Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 111;
                title = "lblPayment";
            } else {
                if (isTasjeelCheckout)
                    title = "lblTasjeelCheckout";
                else {
                    Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
                    title = "lblPayment";
                }
            }

        }
        // CheckOutActivity gets the raw phrase key plus the start URL. Any other host gets the
        // translated phrase.
        if (getActivity() instanceof CheckOutActivity) {
            ((CheckOutActivity) getActivity()).updateTitleFromUrl(this.url, title);
        } else {
            ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(PhrasesManager.getInstance().getPhrase(title));
        }
    }


    /**
     * All existing cookies are cleared first, so no stale session survives. If the stored profile
     * is not valid JSON or has no "Profile" object, this throws. By then the fromApp and
     * currentLang cookies are set, but the eaweb.user and later cookies are not.
     */
    private void addCookies(String url) throws Exception {

        CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager
                .getInstance();
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie(url, "fromApp=true");
        // Language code 0 maps to "en"; any other value maps to "ar".
        cookieManager.setCookie(url, "currentLang=" + (Consts.CURRENTLANGUAGE == 0 ? "en" : "ar"));
        JSONObject mainObject = new JSONObject();

        // The eaweb.user cookie carries a JSON object with the auth token, "1" or "0" for
        // activation, and the nested Profile object.
        mainObject.put("authToken", SessionManager.getSessionToken(getActivity()));
        mainObject.put("activated", SessionManager.isUserActivated(getActivity()) ? "1" : "0");
        JSONObject profile = new JSONObject(SessionManager.getUserProfileJson(getActivity()));
        mainObject.put("Profile", profile.getJSONObject("Profile"));
        cookieManager.setCookie(url, "eaweb.user=" + mainObject.toString());
        cookieManager.setCookie(url, "iswebview=yes");
        cookieManager.setCookie(url, "isAndroid=yes");
        CookieSyncManager.getInstance().sync();

    }


    /**
     * Once payment has started, this reports false. Callers then stop routing back presses into
     * WebView history.
     */
    public boolean canGoBack() {
        if (paymentProceeds)
            return false;
        else
            return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * Methods marked with JavascriptInterface are called by page scripts on a WebView background
     * thread, not the main thread. Image results return to the page through cameraCallback.
     */
    public class CustomWebViewInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        CustomWebViewInterface(Context c) {
            mContext = c;
        }

        /**
         * Open the gallery so the web page can receive a chosen image
         */
        @JavascriptInterface
        public void getImage() {
            // The gallery result arrives under FROMGALLERY and is handled in the same branch of
            // onActivityResult as the camera result.
            Toast.makeText(mContext, "Invoke Gallery and choose Image", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getContext(), PickDocumentCameraActivity.class);
            intent.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_CHOOSEPHOTO");
            startActivityForResult(intent, RequestConstant.FROMGALLERY);

        }

        @JavascriptInterface
        public void capturePhoto() {
            Toast.makeText(mContext, "Invoke Camera and capture Image", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mContext, PickDocumentCameraActivity.class);
            intent.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_TAKEPHOTO");
            startActivityForResult(intent, RequestConstant.FROMCAMERA);
        }

        @JavascriptInterface
        public void ShowToast() {
            Toast.makeText(mContext, "Return call from Webview", Toast.LENGTH_SHORT).show();
            Log.v("WebViewBridge", "Image captured from camera");
        }
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. NO_WRAP keeps the output on one
     * line.
     */
    private String bitmapToBase64(Bitmap bitmap) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    /**
     * Returns true when the current URL contains the start URL, for example the start URL with a
     * query string added. Only the custom client sets currentOpenedWebUrl. Before any intercepted
     * navigation, and in checkout mode, this returns false.
     */
    public boolean isHomeView() {
        if (this.homeCheckoutUrl != null && currentOpenedWebUrl != null) {
            return currentOpenedWebUrl.contains(this.homeCheckoutUrl);
        }
        return false;
    }

    /**
     * The "pay" test also covers "payment gateway". For example, the title "Pay Now" lowercases to
     * "pay now", which sets paymentProceeds and skips the side-menu update.
     */
    private void setWebViewTitle(String title, String url) {
        try {
            dismissProgressDialog();
            if (title.toLowerCase().contains("payment gateway") || title.toLowerCase().contains("pay")) {
                paymentProceeds = true;
                ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPayment"));
            } else {
                // Branch order matters: the donation and car flags win over a URL containing
                // "purchases", and that URL test wins over isPurchases.
                if (isMyDonation) {
                    ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPayment"));
                } else if (isCarCheckout) {
                    ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPayment"));
                } else if (url.toLowerCase().contains("purchases")) {
                    ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPurchases"));
                    isNavigateToPurchases = true;
                    Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
                } else if (url.toLowerCase().contains("cart") || isMyCart) {
                    // the cart keeps its current title
                } else if (isPurchases) {
                    ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPurchases"));
                    isNavigateToPurchases = true;
                    Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
                } else if (isTasjeelCheckout) {
                    ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblTasjeelCheckout"));
                }
                ((BaseSlidingACBActivity) getActivity()).forcefullyUpdateAccountTypeInSideMenu(Consts.CURRENT_SELECTED_MYACCOUNT_ITEM);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Uses the argument URL when it is non-empty. Otherwise it uses the phrase URL for tablet or
     * phone. The boolean argument does not affect the result.
     */
    public String getCheckOutUrl(boolean isCart) {

        String checkOutUrlToLoad = URL;
        if (TextUtils.isEmpty(checkOutUrlToLoad)) {
            if (Util.isTablet(getContext())) {
                checkOutUrlToLoad = phrases.getPhrase("urlPurchasesLofi");
            } else {
                checkOutUrlToLoad = phrases.getPhrase("urlPurchase");
            }
        }
        return checkOutUrlToLoad;
    }

    /**
     * Shows the progress dialog and dismisses it after 8 seconds. This does not depend on
     * onPageFinished firing.
     */
    private void showProgress() {
        showProgressDialog(getActivity(), "");
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                dismissProgressDialog();
            }
        }, 8000);
    }
}
