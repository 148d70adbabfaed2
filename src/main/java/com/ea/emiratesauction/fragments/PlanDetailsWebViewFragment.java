/*
 * Fetches a plan's details and shows them as HTML in a WebView, with a frame-animated progress
 * image while the request runs. onCreateView starts the animation, builds the planid and mobileid
 * params from the arguments, and sends the request to the endpoint of the AUCTION_NODE argument.
 * onAPIResponse takes the getEn text when CURRENTLANGUAGE is 0 and the getAr text otherwise, turns
 * literal "\n" sequences into line breaks, loads the result, and hides the progress image.
 */
package com.ea.emiratesauction.fragments;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Plan;
import com.ea.emiratesauction.modal.PlanDetailsVO;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

public class PlanDetailsWebViewFragment extends BaseFragment {

    private WebView webView;
    private ImageView progresImg;
    private AuctionNode auctionNode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_plan_details_webview, null);
        if(!Util.isTablet(getContext())){
            // Only phones get the app background, and tablets keep the layout's own.
            mView.setBackgroundResource(R.drawable.app_bg);
        }

        progresImg = (ImageView) mView.findViewById(R.id.progresslayout_frames);
        AnimationDrawable frameAnimation = null;
        int mobile_id = 0;
        Plan plan = null;
        AuctionNode auctionNode = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            plan = (Plan) arguments.get("plan");
            mobile_id = arguments.getInt("mobileid", 0);
            auctionNode = (AuctionNode) arguments.getSerializable("AUCTION_NODE");
        }
        progresImg.setVisibility(View.VISIBLE);
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        frameAnimation = (AnimationDrawable) progresImg.getDrawable();
        frameAnimation.setCallback(progresImg);
        frameAnimation.setVisible(true, true);

        final AnimationDrawable finalFrameAnimation = frameAnimation;
        // start is posted to the view's message queue so that it runs after the view is attached,
        // not while onCreateView is still building the view.
        progresImg.post(new Runnable() {
            @Override
            public void run() {
                finalFrameAnimation.start();

            }
        });
        HashMap<String, String> params = new HashMap<>();
        // planid is added only when a plan was passed. mobileid is always sent, and is 0 when
        // absent.
        if (plan != null)
            params.put("planid", "" + plan.getId());
        params.put("mobileid", mobile_id + "");
        // The endpoint comes from the AUCTION_NODE argument, so that argument must be supplied.
        placeRequest(
                auctionNode.getEndPointUrl(),
                PlanDetailsVO.class,
                params, false);

        webView = (WebView) mView.findViewById(R.id.webview);
        // JavaScript is enabled before any content loads, so scripts in the plan HTML can run.
        webView.getSettings().setJavaScriptEnabled(true);

        return mView;

    }


    @Override
    public void onAPIResponse(Object response, String endPoint) {
        super.onAPIResponse(response, endPoint);
        PlanDetailsVO planVo = (PlanDetailsVO) response;
        webView.setVisibility(View.VISIBLE);

        if (Consts.CURRENTLANGUAGE == 0) {
            String text = planVo.getPlanDetails().getEn();
            // This replaces the two-character sequence backslash-n, not real newlines. For
            // example, "a\nb" as sent becomes "a<br/>b". The two trailing breaks add space at the
            // bottom.
            text = text.replace("\\n", "<br/>");
            text += "<br/><br/>";
            webView.loadDataWithBaseURL("", text, "text/html", "UTF-8", "");
            webView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            String text = planVo.getPlanDetails().getAr();
            // Every "justify" in the content becomes "right", including inline styles. The
            // wrapper's own text-align: justify is added after this replace, so it stays as
            // written.
            text = text.replace("justify", "right");
            text = text.replace("\\n", "<br/>");
            text += "<br/><br/>";
            final String mimeType = "text/html";
            final String encoding = "UTF-8";
            // The wrapper declares a font loaded from the app's asset fonts folder and applies it
            // to the whole body.
            final String html = "<html>\n" +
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
                    text +
                    "</body>\n" +
                    "</html>";
            webView.loadDataWithBaseURL("", html, mimeType, encoding, "");
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The progress image is hidden only here, once a reply has been rendered.
        progresImg.setVisibility(View.GONE);
    }

}
