/*
 * Shows a web page whose URL comes from the "PageTypeUrl" argument inside a WebView and lets that
 * page upload an image from the camera or the gallery. Navigation goes through MyClient: tel and
 * mailto links open outside apps, and every other URL is reloaded with the platform phrase added
 * to its query. When the page asks for a file, MyWebChromeClient stores the callback and opens a
 * chooser under request code 102. The chooser's result comes back in onActivityResult, which
 * passes it to the stored callback. mFilePathCallback and mCameraPhotoPath carry state between
 * these steps and are cleared once the result is delivered. The host calls canGoBack and goBack to
 * move through the page's history.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The progress dialog shown before loading is closed two seconds after each page finishes loading.
 */
public class ResponsivePagesFragment extends BaseFragment {

    private WebView webView;
    /**
     * A single-Uri upload callback: if it is the one waiting in onActivityResult, it receives only
     * the first chosen Uri.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * The pending upload callback from onShowFileChooser, held until the chooser returns or fails
     * to start, then set back to null.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * The "file:" URI of the temporary camera photo, set by createImageFile and read and cleared
     * in onActivityResult.
     */
    private String mCameraPhotoPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root view's layout params are not resolved
        // against the container.
        mView = inflater.inflate(R.layout.layout_responsive_page, null);
        webView = mView.findViewById(R.id.webView);
        String pageUrl = null;
        if (getArguments() != null) {
            // If the argument is missing, no page loads and no progress dialog appears.
            pageUrl = getArguments().getString("PageTypeUrl");
        }

        // WebView settings, including file access for uploads
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // File access stays on for uploads, but pages loaded from file URLs cannot read other
        // files or cross-origin content.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Every load goes to the network and skips the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        webView.setWebViewClient(new MyClient());
        webView.setWebChromeClient(new MyWebChromeClient());

        if (pageUrl != null) {
            showProgressDialog("");
            // The dialog shown just above is closed by MyClient.onPageFinished.
            webView.loadUrl(pageUrl);
        }
        return mView;
    }

    /**
     * The host calls this to send the back button into the page history; webView is only set after
     * onCreateView.
     */
    public boolean canGoBack() {
        return this.webView.canGoBack();
    }

    public void goBack() {
        this.webView.goBack();
    }

    class MyClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.contains("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            }
            try {
                if (!url.contains(phrases.getPhrase("responsiveMobilePlatform"))) {
                    if (!url.contains("?")) {
                        url = url + "?" + phrases.getPhrase("responsiveMobilePlatform");
                    } else {
                        url = url + "&" + phrases.getPhrase("responsiveMobilePlatform");
                    }
                    view.loadUrl(url);
                    return true;
                }
            } catch (Exception e) {
                // If building the URL throws, the error is only logged and the URL loads without
                // the phrase.
                e.printStackTrace();


            }
            // The default returns false, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Queues a no-op javascript: URL to run after the current UI message,
                        // which leaves the loaded page as it is.
                        view.loadUrl("javascript:void(0)");
                    }
                });
                // Handler() binds to the looper of the calling thread, so the dialog closes on
                // that thread two seconds later. This runs on every page finish, redirects
                // included.
                new Handler().postDelayed(ResponsivePagesFragment.this::dismissProgressDialog, 2000);
            } catch (Exception e) {
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error is only logged and nothing is shown to the user.
            Log.e("WebView", "Error loading page: " + description);
        }
    }


    /**
     * Turns each literal backslash-n pair into <br/> and adds two trailing breaks. When the
     * language is not 0, it also swaps "justify" for "right" and wraps the text in a document that
     * uses the bundled asset font. The wrapper is added after the swap, so its own justify rule
     * stays. Example: "a\nb" becomes "a<br/>b<br/><br/>".
     */
    private String getHtmlText(String htmlText) {
        if (Consts.CURRENTLANGUAGE == 0) {
            htmlText = htmlText.replace("\\n", "<br/>");
            htmlText = htmlText + "<br/><br/>";

        } else {
            htmlText = htmlText.replace("justify", "right");
            htmlText = htmlText.replace("\\n", "<br/>");
            htmlText = htmlText + "<br/><br/>";
            String text = "<html>\n" +
                    "<head>\n" +
                    "<style type=\"text/css\">\n" +
                    "@font-face {\n" +
                    "    font-family: GESSTwo-Medium;\n" +
                    "    src: url(\"file:///android_asset/fonts/GEMediumRobotoMedium.ttf\")\n" +
                    "}\n" +
                    "body {\n" +
                    "    font-family: GESSTwo-Medium;\n" +
                    "    font-size: medium;\n" +
                    "    text-align: justify;\n" +
                    "}\n" +
                    "</style>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    htmlText +
                    "</body>\n" +
                    "</html>";
            htmlText = text;
        }

        return htmlText;

    }

    private void showImageSourceDialog() {
        // Create intents for camera and gallery
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The gallery intent is the chooser's main target, and the camera intent is added as an
        // extra choice.
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");

        // Set up camera intent
        File photoFile = null;
        try {
            // On success this also sets mCameraPhotoPath. If it fails, photoFile stays null and
            // the camera gets no output target.
            photoFile = createImageFile();
        } catch (IOException ex) {
            Log.e("ResponsivePagesFragment", "Error creating image file", ex);
        }

        // EXTRA_OUTPUT is attached only when a camera app exists and the file was created, but the
        // camera intent is offered in the chooser either way.
        if (cameraIntent.resolveActivity(requireActivity().getPackageManager()) != null && photoFile != null) {
            // The authority must match the FileProvider declared for this package with the
            // ".fileProvider" suffix, or getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(requireContext(),
                    requireContext().getPackageName() + ".fileProvider",
                    photoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        }

        // Create the chooser intent
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Select Image");

        Intent[] intentArray = {cameraIntent};
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        try {
            // 102 must match the request code checked in onActivityResult.
            startActivityForResult(chooserIntent, 102);
        } catch (Exception e) {
            Log.e("ResponsivePagesFragment", "Error starting image chooser", e);
            // Handle callback cleanup
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    private File createImageFile() throws IOException {
        // The timestamp uses the default locale, and createTempFile adds random digits, so two
        // photos in the same second still get different names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // This is app-specific external storage. If it returns null, createTempFile falls back to
        // the system temp directory.
        File storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // The "file:" prefix makes Uri.parse return a file-scheme URI for the callback.
        mCameraPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request code are left to the superclass.
        if (requestCode == 102) {
            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK) {
                // A camera given EXTRA_OUTPUT usually returns no data Uri, so the photo path saved
                // earlier is used instead.
                if (data == null || data.getData() == null) {
                    // If there is no data, then we may take a photo
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    // If there is a data, it means either we are here from gallery or camera
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // Deliver the result to whichever callback is waiting
            if (mFilePathCallback != null) {
                // results stays null on cancel or when nothing was picked, and a null value tells
                // the WebView the selection was cancelled.
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            } else if (mUploadMessage != null) {
                // Single-file callback gets the first result only
                Uri singleResult = (results != null && results.length > 0) ? results[0] : null;
                mUploadMessage.onReceiveValue(singleResult);
                mUploadMessage = null;
            }

            // Cleared so that a later result with no data cannot reuse an old photo path.
            mCameraPhotoPath = null;

            // Notify the page after a file was selected
            if (results != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:void(0)");
                        try{
                            // Calls the page's uploadComplete only if the page defines it, so
                            // pages without it are unaffected.
                            webView.loadUrl("javascript:if(typeof uploadComplete === 'function') { uploadComplete(); }");

                        }catch (Exception exception){

                        }
                    }
                });
            }
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Any earlier callback still waiting is answered with null first, so only one request
            // is open at a time.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            showImageSourceDialog();
            // Returning true tells the WebView the app runs the chooser and will call the callback
            // itself.
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Log console messages for debugging
            Log.d("WebView", "Console: " + consoleMessage.message() + " -- From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId());
            // Returning true marks the message as handled, so the WebView does not also log it.
            return true;
        }
    }
}
