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

public class RevampTermsNConditionsFragment extends BaseFragment {
    /**
     * Read from the arguments; onCreateView and onAPIResponse both check isAboutUs first, then
     * isSocial, then isPartnership.
     */
    private boolean isSocial;
    private boolean isPartnership;
    private boolean isAboutUs;
    private ImageView aboutUsImg;
    private WebView webView;
    private TextView termsNconditionsTxtview;
    private TextView termConditionText;
    private ImageView backArrowImageView;
    /**
     * Only a non-empty value shows the agree button, and this is the version sent when the user
     * agrees.
     */
    String termsVersion;
    /**
     * The direct page address for the about-us and social branches; a null or empty value makes
     * them fetch from the API.
     */
    private String url;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.revamp_layout_termsconditions, null);
        // getArguments() must be non-null here, and a missing boolean key reads as false, so with
        // no flags the terms page is shown.
        this.isAboutUs = getArguments().getBoolean("IS_ABOUTUS");
        termsVersion = getArguments().getString("TERMS_VERSION");
        this.isSocial = getArguments().getBoolean("IS_SOCIAL");
        this.isPartnership = getArguments().getBoolean("IS_Partnership");
        aboutUsImg = (ImageView) mView.findViewById(R.id.aboutus_image);
        backArrowImageView = mView.findViewById(R.id.backArrowImageView);
        // The back arrow finishes the whole host activity rather than popping this fragment.
        backArrowImageView.setOnClickListener(v -> requireActivity().finish());

        url = getArguments().getString("url");
        // Shown in every branch; the dismissing call depends on which path loads the content.
        showProgressDialog("");
        if (isAboutUs) {
            HashMap<String, String> map = new HashMap<>();
            webView = (WebView) mView.findViewById(R.id.termsconditions_text);
            // A non-empty URL skips the API request, so onAPIResponse never runs for this page.
            if (url != null && url.length() > 0) {
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setSupportMultipleWindows(true);

                webView.setWebViewClient(new MyClient());
                webView.loadUrl(url);
                aboutUsImg.setVisibility(View.GONE);
            } else {
                // The response is rendered in onAPIResponse, which also loads the about-us image;
                // that is why the image view is made visible.
                placeRequest("common/aboutus", AboutUsVO.class, map, false);
                webView.getSettings().setJavaScriptEnabled(true);
                aboutUsImg.setVisibility(View.VISIBLE);
            }
        } else {

            if (isSocial) {
                aboutUsImg.setVisibility(View.GONE);
                webView = (WebView) mView.findViewById(R.id.termsconditions_text);
                if (url != null && url.length() > 0) {
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    webSettings.setSupportMultipleWindows(true);

                    webView.setWebViewClient(new MyClient());
                    webView.loadUrl(url);
                    aboutUsImg.setVisibility(View.GONE);
                } else {
                    // The text view is shown only on the API path.
                    termsNconditionsTxtview = (TextView) mView.findViewById(R.id.termsconditions_txtView);
                    termsNconditionsTxtview.setVisibility(View.VISIBLE);
                    HashMap<String, String> map = new HashMap<>();
                    placeRequest("common/socialresponsibility", SocialResponsibilityVO.class, map, false);
                }
            } else if (isPartnership) {
                HashMap<String, String> map = new HashMap<>();
                termsNconditionsTxtview = (TextView) mView.findViewById(R.id.termsconditions_txtView);
                termsNconditionsTxtview.setVisibility(View.GONE);
                placeRequest("common/getpartnershipwithus", PartnershipVO.class, map, false);
                webView = (WebView) mView.findViewById(R.id.termsconditions_text);
                aboutUsImg.setVisibility(View.GONE);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setSupportMultipleWindows(true);
                webView.setWebViewClient(new MyClient());

                // The same agree layout is used for the "Let's talk" button. Only the layout is
                // null-checked, so the button is taken to exist whenever the layout does.
                View lytAgree = mView.findViewById(R.id.agreeLLyt);
                Button btnAgree = (Button) mView.findViewById(R.id.agreeBtn);
                if (lytAgree != null) {
                    btnAgree.setText(phrases.getPhrase("lblLetsTalk"));
                    lytAgree.setVisibility(View.VISIBLE);
                    btnAgree.setOnClickListener(view -> {
                        Intent intent = new Intent(requireActivity(), PartnershipRequestActivity.class);
                        // onActivityResult ignores the request code and finishes the activity on
                        // any RESULT_OK.
                        startActivityForResult(intent, 0);

                    });
                }
            } else {
                HashMap<String, String> map = new HashMap<>();
                termsNconditionsTxtview = (TextView) mView.findViewById(R.id.termsconditions_txtView);
                termsNconditionsTxtview.setVisibility(View.VISIBLE);
                placeRequest("common/termsandconditions", TermsAndConditionsVO.class, map, false);
                webView = (WebView) mView.findViewById(R.id.termsconditions_text);
                termConditionText = (TextView) mView.findViewById(R.id.termConditionText);
                aboutUsImg.setVisibility(View.GONE);
                // Pinch zoom is turned on while the on-screen zoom buttons stay hidden.
                webView.getSettings().setDefaultFontSize(10);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
                termConditionText.setText(phrases.getPhrase("btnTermsandConditions"));

                // The agree button appears only when there is a terms version to accept.
                if(termsVersion!=null && termsVersion.length()>0){
                    View lytAgree = mView.findViewById(R.id.agreeLLyt);
                    Button btnAgree = (Button) mView.findViewById(R.id.agreeBtn);
                    if(lytAgree!=null){
                        btnAgree.setText(phrases.getPhrase("lblIAgree"));
                        lytAgree.setVisibility(View.VISIBLE);
                        btnAgree.setOnClickListener(view -> {
                            placeRequestUpdateAgreeNewTerms();
                        });
                    }
                }
            }

        }

        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, including one from PartnershipRequestActivity, closes the host activity.
        if (resultCode == Activity.RESULT_OK) {
            requireActivity().finish();
        }
    }

    public void placeRequestUpdateAgreeNewTerms() {
        // Without a valid session nothing happens: no dialog is shown and no request is made.
        if (SessionManager.isUserSessionValid(getActivity())) {
            showProgressDialog("");
            HashMap<String, String> map = new HashMap<>();
            map.put("GenTnCVersion", termsVersion);
            // setUserData is given the map after the version is added, before the request is sent.
            setUserData(map);
            placeRequest("account/UpdateGenTnCVersion", BaseVO.class, map, false);
        }
    }

    @Override
    public void onAPIResponse(Object object, String apiEndPoint) {
        super.onAPIResponse(object, apiEndPoint);
        // This string must match the endpoint sent in placeRequestUpdateAgreeNewTerms exactly.
        if (apiEndPoint.equals("account/UpdateGenTnCVersion")) {
            dismissProgressDialog();
            // After agreeing, the recent-login flag is cleared and MainActivity hides its terms
            // view if it is running, before this screen closes.
            setRecentLogin(false);
            if (MainActivity.activity != null) {
                MainActivity.activity.showTermsView(false);
            }
            getActivity().finish();
        } else {
            // Other responses are routed by the same flags that chose the request, so each cast
            // matches the VO class that was requested.
            if (isAboutUs) {
                AboutUsVO aboutUsVO = (AboutUsVO) object;
                // Language 0 picks the English text, and any other value picks the Arabic text.
                if (Consts.CURRENTLANGUAGE == 0) {
                    String content = aboutUsVO.getAboutUs().getEn();
                    // An empty base URL means links in the HTML have no base to resolve against.
                    webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
                    webView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    String content = aboutUsVO.getAboutUs().getAr();
                    webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
                    webView.setBackgroundColor(Color.TRANSPARENT);
                }

                // Picasso shows the animated loader frame until the image from the response
                // arrives.
                Picasso.get().load(aboutUsVO.getImage()).placeholder(R.drawable.loader_frame_animation).into(aboutUsImg);

            } else if (isSocial) {
                SocialResponsibilityVO socialResponsibilityVO = (SocialResponsibilityVO) object;
                if (Consts.CURRENTLANGUAGE == 0) {
                    String content = socialResponsibilityVO.getSocialResponsibilities().getEn();
                    webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
                    webView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    String content = socialResponsibilityVO.getSocialResponsibilities().getAr();
                    webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
                    webView.setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (isPartnership) {
                PartnershipVO partnershipVO = (PartnershipVO) object;
                if (Consts.CURRENTLANGUAGE == 0) {
                    // getHtmlText adds line breaks and, for Arabic, wraps the text in a styled
                    // document before it is loaded.
                    String content = getHtmlText(partnershipVO.getPartnership().getEn());
                    webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
                    webView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    String content = getHtmlText(partnershipVO.getPartnership().getAr());
                    webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
                    webView.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {

                TermsAndConditionsVO termsAndConditionsVO = (TermsAndConditionsVO) object;
                if (Consts.CURRENTLANGUAGE == 0) {
                    String content = termsAndConditionsVO.getTermsAndConditions().getEn();
                    webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
                } else {
                    String content = termsAndConditionsVO.getTermsAndConditions().getAr();
                    // Only the Arabic terms are wrapped in a right-to-left document, and the
                    // English HTML is loaded as received.
                    content = "<html dir=\"rtl\" lang=\"\"><body>" + content + "</body></html>";
                    webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
                }
            }
            // Closed only after the content is handed to the WebView.
            dismissProgressDialog();
        }
    }

    /**
     * Used only for pages loaded from a URL. It passes links to the default handling, which loads
     * them in place, and closes the dialog after loading.
     */
    class MyClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
                // The dialog closes one second after each page finish, redirects included.
                new Handler().postDelayed(() -> dismissProgressDialog(), 1000);
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onErrorResponse(VolleyError error, String apiEndPoint) {
        super.onErrorResponse(error, apiEndPoint);
        // On a failed request only the dialog is closed, and the WebView is left without content.
        dismissProgressDialog();
    }

    /**
     * Builds the HTML used for partnership text. It turns each literal backslash-n pair into <br/>
     * and adds two trailing breaks. For Arabic it first changes "justify" to "right", then wraps
     * the text in a document with the bundled asset font. Example: "x\ny" with language 1 becomes
     * "x<br/>y<br/><br/>" inside that body. Because the wrapper is added after the swap, its own
     * "text-align: justify" rule is kept.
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
}
