/*
 * A fragment that shows one of four content pages in a WebView, chosen by flags in its arguments
 * bundle. It either loads a given URL directly or requests HTML from a server endpoint and renders
 * it when onAPIResponse arrives. The mode flags set in onCreateView are read again in
 * onAPIResponse to decide which response type to cast to. A progress dialog opens at creation. It
 * closes on a response, on an error, or one second after a page finishes loading. Terms mode with
 * a version offers an agree button that posts the version. Partnership mode offers a button that
 * opens a request screen.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.PartnershipRequestActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AboutUsVO;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.PartnershipVO;
import com.ea.emiratesauction.modal.SocialResponsibilityVO;
import com.ea.emiratesauction.modal.TermsAndConditionsVO;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * Shows Terms & Conditions, About Us, Social Responsibility or Partnership content.
 */
public class TermsNConditionsFragment extends BaseFragment {

    private TextView termsNconditionsTxtview;
    /**
     * Mode flags are tested in the order isAboutUs, isSocial, isPartnership. When none is set the
     * fragment is in terms mode.
     */
    private boolean isAboutUs;
    private ImageView aboutUsImg;
    private WebView webView;
    private boolean isSocial;
    private boolean isPartnership;
    /**
     * A non-empty url makes the About Us and Social modes load this page directly instead of
     * requesting content.
     */
    private String url;
    /**
     * When non-empty, it shows the agree button in terms mode and is sent as GenTnCVersion when
     * the user agrees.
     */
    String termsVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_termsconditions, null);
        // Requires an arguments bundle; getArguments() returns null when none was set, and this
        // line would then throw.
        isAboutUs = getArguments().getBoolean("IS_ABOUTUS");
        termsVersion=getArguments().getString("TERMS_VERSION");
        isSocial = getArguments().getBoolean("IS_SOCIAL");
        isPartnership = getArguments().getBoolean("IS_Partnership");
        aboutUsImg = (ImageView) mView.findViewById(R.id.aboutus_image);
        url=getArguments().getString("url");
        // Shown before any branch, so every path must dismiss it, either through onAPIResponse,
        // onErrorResponse or MyClient.onPageFinished.
        showProgressDialog("");

        webView = (WebView) mView.findViewById(R.id.termsconditions_text);

        if (isAboutUs) {

            HashMap<String, String> getHashMap = new HashMap<>();
            // With a url no API request is made, so onAPIResponse never runs for this mode and
            // only MyClient closes the dialog.
            if(url!=null && !url.isEmpty() && url.length()>0)
            {
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setSupportMultipleWindows(true);
                // MyClient is what dismisses the progress dialog once the page has loaded.
                webView.setWebViewClient(new MyClient());
                webView.loadUrl(url);

                aboutUsImg.setVisibility(View.GONE);
            }
            else{
                // The response is rendered by the isAboutUs branch of onAPIResponse, which fills
                // both the WebView and aboutUsImg.
                placeRequest("common/aboutus", AboutUsVO.class, getHashMap, false);
                webView.getSettings().setJavaScriptEnabled(true);
                aboutUsImg.setVisibility(View.VISIBLE);
            }
        } else if (isSocial) {

            aboutUsImg.setVisibility(View.GONE);
            HashMap<String, String> getHashMap = new HashMap<>();
            if(url!=null && !url.isEmpty()&& url.length()>0)
            {
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setSupportMultipleWindows(true);
                webView.setWebViewClient(new MyClient());
                webView.loadUrl(url);

                aboutUsImg.setVisibility(View.GONE);
            }
            else{
                termsNconditionsTxtview = (TextView) mView.findViewById(R.id.termsconditions_txtView);
                termsNconditionsTxtview.setVisibility(View.VISIBLE);
                // Handled by the isSocial branch of onAPIResponse.
                placeRequest("common/socialresponsibility", SocialResponsibilityVO.class, getHashMap, false);
            }
        }
        else if(isPartnership)
        {
            termsNconditionsTxtview = (TextView) mView.findViewById(R.id.termsconditions_txtView);
            termsNconditionsTxtview.setVisibility(View.GONE);
            HashMap<String, String> getHashMap = new HashMap<>();
                // The response arrives later through onAPIResponse, so the WebView settings below
                // are already applied when the HTML is loaded.
                placeRequest("common/getpartnershipwithus", PartnershipVO.class, getHashMap, false);

            webView = (WebView) mView.findViewById(R.id.termsconditions_text);
                aboutUsImg.setVisibility(View.GONE);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setSupportMultipleWindows(true);
                // Here MyClient closes the dialog again one second after the partnership HTML
                // finishes loading; onAPIResponse has already closed it once.
                webView.setWebViewClient(new MyClient());

            View agreeLlyt = mView.findViewById(R.id.agreeLLyt);
            Button agreeBtn = mView.findViewById(R.id.agreeBtn);

            // Only the container is null-checked; agreeBtn is assumed present whenever agreeLLyt
            // is.
            if (agreeLlyt != null) {
                agreeBtn.setText(phrases.getPhrase("lblLetsTalk"));
                agreeLlyt.setVisibility(View.VISIBLE);
                agreeBtn.setOnClickListener(v -> {
                    // When that activity returns RESULT_OK, onActivityResult finishes the host
                    // activity.
                    startActivityForResult(new Intent(requireActivity(), PartnershipRequestActivity.class), 0);
                });
            }
        }
        else {

            termsNconditionsTxtview = (TextView) mView.findViewById(R.id.termsconditions_txtView);
            termsNconditionsTxtview.setVisibility(View.VISIBLE);
            placeRequest("common/termsandconditions", TermsAndConditionsVO.class, new HashMap<String, String>(), false);
            aboutUsImg.setVisibility(View.GONE);
            // Terms text uses a small default font and allows pinch zoom without on-screen zoom
            // buttons.
            webView.getSettings().setDefaultFontSize(10);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            // The agree button appears only when the caller passed a terms version to accept.
            if(termsVersion!=null && !termsVersion.isEmpty() && termsVersion.length()>0)
            {
                View agreeLlyt = mView.findViewById(R.id.agreeLLyt);
                Button agreeBtn = mView.findViewById(R.id.agreeBtn);
                if (agreeLlyt != null) {
                    agreeBtn.setText(phrases.getPhrase("lblIAgree"));
                    agreeLlyt.setVisibility(View.VISIBLE);
                    agreeBtn.setOnClickListener(v -> {
                        placeRequestUpdateAgreeNewTerms();
                    });
                }
            }
        }

        return mView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK finishes the host; the partnership button is the only
        // launch in this fragment.
        if(resultCode==Activity.RESULT_OK){
            requireActivity().finish();
        }
    }

    public void placeRequestUpdateAgreeNewTerms() {
        // With an invalid session nothing happens: no dialog, no request, and the button stays on
        // screen.
        if (SessionManager.isUserSessionValid(getActivity())) {
            showProgressDialog("");
            HashMap<String, String> getHashMap = new HashMap<>();
            getHashMap.put("GenTnCVersion", termsVersion);
            // setUserData adds to the same map before it is sent, next to GenTnCVersion.
            setUserData(getHashMap);

            placeRequest("account/UpdateGenTnCVersion", BaseVO.class, getHashMap, false);

        }
    }
    @Override
    public void onAPIResponse(Object object, String tag) {
        super.onAPIResponse(object, tag);

        // Checked before the mode flags; otherwise terms mode would cast this BaseVO reply to
        // TermsAndConditionsVO.
        if(tag.equals("account/UpdateGenTnCVersion")){

            dismissProgressDialog();
            // Clears the recent-login flag and hides MainActivity's terms view, then closes this
            // screen. The return skips rendering and the final dismissal.
            setRecentLogin(false);
            if (MainActivity.activity != null) {
                MainActivity.activity.showTermsView(false);
            }
            getActivity().finish();
            return;
        }

        if (isAboutUs) {
            AboutUsVO response = (AboutUsVO) object;

            // 0 selects English; any other value falls through to the Arabic text.
            if (Consts.CURRENTLANGUAGE == 0)  //English
            {
                String data = response.getAboutUs().getEn();
                // HTML is loaded inline with an empty base URL, so relative links in it have no
                // origin to resolve against.
                webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
                webView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                String data = response.getAboutUs().getAr();
                webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
                webView.setBackgroundColor(Color.TRANSPARENT);
            }

            // Loads the image URL from the response into aboutUsImg, with the loader animation
            // shown until it arrives.
            Picasso.get().load(response.getImage()).placeholder(R.drawable.loader_frame_animation).into(aboutUsImg);
        } else if (isSocial) {

            SocialResponsibilityVO response = (SocialResponsibilityVO) object;

            if (Consts.CURRENTLANGUAGE == 0) {
                String data = response.getSocialResponsibilities().getEn();
                webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
                webView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                String data = response.getSocialResponsibilities().getAr();
                webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
                webView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        else if (isPartnership) {

            PartnershipVO response = (PartnershipVO) object;

            if (Consts.CURRENTLANGUAGE == 0) {
                // Only partnership text passes through getHtmlText before display.
                String data = getHtmlText(response.getPartnership().getEn());
                webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
                webView.setBackgroundColor(Color.TRANSPARENT);
            } else  {
                String data = getHtmlText(response.getPartnership().getAr());
                webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
                webView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else
            {
            TermsAndConditionsVO response = (TermsAndConditionsVO) object;
            if (Consts.CURRENTLANGUAGE == 0) {
                String data = response.getTermsAndConditions().getEn();
                webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
            } else {
                String data = response.getTermsAndConditions().getAr();
                // Arabic terms are wrapped in a right-to-left document, while English terms are
                // loaded as received.
                webView.loadDataWithBaseURL("", "<html dir=\"rtl\" lang=\"\"><body>" + data + "</body></html>", "text/html", "UTF-8", "");
            }
        }
        // Reached for all four content modes, closing the dialog opened in onCreateView.
        dismissProgressDialog();
    }

    @Override
    public void onErrorResponse(VolleyError error, String tag) {
        super.onErrorResponse(error, tag);
        // Without this the dialog would stay up; no error message is shown.
        dismissProgressDialog();
    }

    /**
     * Turns the two-character sequence backslash-n into <br/> and appends two breaks; for example
     * Hi\nthere becomes Hi<br/>there<br/><br/>. For non-English text it also wraps the result in a
     * full document that uses a font from the app assets.
     */
    private String getHtmlText(String htmlText) {
        if (Consts.CURRENTLANGUAGE == 0) {
            return htmlText.replace("\\n","<br/>")+"<br/><br/>";
        }else {
            // Only the server text has justify replaced with right; the style block below still
            // sets text-align: justify on the body.
            htmlText = htmlText.replace("justify","right").replace("\\n","<br/>")+"<br/><br/>";
            String start="<html>\n" +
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
                    "<body>\n";

            String end="</body>\n" +
                    "</html>";
            return start+htmlText+end;
        }
    }

    /**
     * Every override defers to WebViewClient except onPageFinished, which schedules the dialog
     * dismissal.
     */
    class MyClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default returns false, so links open inside this WebView rather than in another
            // app.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Handler() binds to the calling thread's looper, the UI thread for WebViewClient
            // callbacks. The 1000 ms delay is scheduled after every finished page, including later
            // navigations.
            try {
                // hide the progress dialog shortly after the page has loaded
                new Handler().postDelayed(() -> dismissProgressDialog(), 1000);

            }catch (Exception e){

            }
        }
    }
}
