/*
 * Fetches an info screen from the "url" argument and shows its HTML, in the current language, in a
 * WebView. The request result arrives in onAPIResponse or onErrorResponse, and both close the
 * progress dialog opened in onCreateView. The continue button opens the auction listing for the
 * AUCTION_NODE argument and finishes the host activity.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.SpecialInfoScreenVO;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;

import java.util.HashMap;

public class GeneralWebViewInfoFragment extends BaseFragment {

    private WebView webView;
    private String url;
    Button button;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.layout_general_webinfo, null);


        // Arguments must be present and carry "url", or this line throws.
        url = getArguments().getString("url");

        showProgressDialog("");

        HashMap<String, String> params = new HashMap<>();
        // Sent through BaseFragment, and the response is parsed as SpecialInfoScreenVO.
        placeRequest(url, SpecialInfoScreenVO.class, params, false);
        webView = (WebView) mView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        button = (Button) mView.findViewById(R.id.continueButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinueButton();
            }
        });

        // The button label comes from the lblContinueToListing phrase.
        button.setText(phrases.getPhrase("lblContinueToListing"));
        return mView;
    }

    @Override
    public void onAPIResponse(Object responseObject, String reqBy) {
        super.onAPIResponse(responseObject, reqBy);
        dismissProgressDialog();

        SpecialInfoScreenVO infoScreenVO = (SpecialInfoScreenVO) responseObject;

        // CURRENTLANGUAGE 0 selects the getEn text, and any other value selects getAr.
        if (Consts.CURRENTLANGUAGE == 0) {
            String htmlString = infoScreenVO.getSpecialInfoScreen().getEn();
            webView.loadDataWithBaseURL("", htmlString, "text/html", "UTF-8", "");
            // A transparent background lets the layout behind the WebView show through the loaded
            // HTML.
            webView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            String htmlString = infoScreenVO.getSpecialInfoScreen().getAr();
            webView.loadDataWithBaseURL("", htmlString, "text/html", "UTF-8", "");
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String reqBy) {
        super.onErrorResponse(error, reqBy);
        dismissProgressDialog();
    }

    /**
     * Requires an AUCTION_NODE argument holding an AuctionNode; both the node and its auction go
     * to the listing, and finishing the activity means Back does not return here.
     */
    private void onContinueButton() {
        Bundle bundle = getArguments();

        Intent intent = new Intent(getActivity(), AuctionListActivity.class);
        intent.putExtra("AUCTION_NODE", bundle.getSerializable("AUCTION_NODE"));
        intent.putExtra("KEY_AUCTION", ((AuctionNode) bundle.getSerializable("AUCTION_NODE")).getAuction());
        startActivity(intent);
        getActivity().finish();
    }

}
