/*
 * Shows the document requirements for an auction. It picks a layout by device type and language,
 * reads the AuctionNode passed in the arguments, and requests that node's requirements endpoint.
 * When the Requirements response arrives, onAPIResponse fills the info text in the current
 * language. It then appends one HTML text view per listed requirement to the extra requirements
 * container, spaced by density-scaled padding.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.RequirementsActivity;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Requirements;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class RequirementsFragment extends BaseFragment {

    private TextView infoTxt,
            idTxt, passportTxt, photoTxt, managerChequeTxt;


    AuctionNode auctionNode;
    private LinearLayout extra_requiments;
    private ScrollView scrollview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tablets always get the default layout whatever the language; only phones with language 1
        // get the Arabic layout.
        if (Util.isTablet(getActivity())) {
            mView = inflater.inflate(R.layout.layout_requirements, null);
        } else {
            if (Consts.CURRENTLANGUAGE == 1) {
                mView = inflater.inflate(R.layout.layout_requirements_arb,null);
            }
            else {
                mView = inflater.inflate(R.layout.layout_requirements,null);
            }
        }
        infoTxt = (TextView) mView.findViewById(R.id.requirements_info_txt);
        idTxt = (TextView) mView.findViewById(R.id.requirements_idcopy_txt);
        passportTxt = (TextView) mView.findViewById(R.id.requirements_passportcopy_txt);
        photoTxt = (TextView) mView.findViewById(R.id.requirements_photograph_txt);
        managerChequeTxt = (TextView) mView.findViewById(R.id.requirements_manager_txt);
        extra_requiments = (LinearLayout) mView.findViewById(R.id.extra_requiments);
        scrollview = (ScrollView) mView.findViewById(R.id.scrollview);

        // In Arabic the scrollbar moves to the left edge to suit right-to-left reading.
        if(Consts.CURRENTLANGUAGE == 1)
            scrollview.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);

        // The fragment needs a serializable AuctionNode under "AUCTION_NODE"; the calls below
        // dereference it without a null check.
        auctionNode = (AuctionNode) getArguments().getSerializable("AUCTION_NODE");

        HashMap<String, String> params = new HashMap<String, String>();
        // submenuid is sent only when the node has one, and it is converted to a string by
        // concatenation.
        if (auctionNode.getSubmenuId() != null) {
            params.put("submenuid", auctionNode.getSubmenuId() + "");
        }

        // The request path is the node's endpoint plus "/requirements", and the response is
        // expected as a Requirements object in onAPIResponse.
        placeRequest(auctionNode.getEndPointUrl() + "/requirements", Requirements.class, params, false);
        return mView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar title is set only when the host is RequirementsActivity; other hosts keep
        // their own title.
        if (getActivity() instanceof RequirementsActivity) {
            ((RequirementsActivity) getActivity()).setActionBarTitle(phrases.getPhrase("btnRequirements"));
        }
    }

    @Override
    public void onAPIResponse(Object response, String url) {
        dismissProgressDialog();
        Requirements responseObj = new Requirements();
        responseObj = (Requirements) response;


        if (!Util.isTablet(getActivity())) {
            ImageView image = (ImageView) mView.findViewById(R.id.requirements_icon);
            image.setVisibility(View.VISIBLE);
        }
        else {
          mView.findViewById(R.id.requirements_icon).setVisibility(View.GONE);
        }

        // Language 0 shows the English info; any other value shows the Arabic one.
        infoTxt.setText(Consts.CURRENTLANGUAGE==0 ? responseObj.getInfoEn() : responseObj.getInfoAr());

        if(responseObj.getRequirements().size() > 0) {
            float scale = getResources().getDisplayMetrics().density;
            // Converts dp to pixels with rounding. At density 2.0, 5 dp gives (int) 10.5 = 10 px
            // and 25 dp gives (int) 50.5 = 50 px.
            int dpAsPixels = (int) (5 * scale + 0.5f);
            int dpAsPixelsTop = (int) (25 * scale + 0.5f);
            try {
                // A failure while building a view ends the loop, and views already added stay in
                // the container.
                for (int i = 0; i < responseObj.getRequirements().size(); i++) {
                    HtmlTextView tv = new HtmlTextView(getActivity());
                    tv.setHtml(responseObj.getRequirements().get(i));
                    int padding_top_value = 0;
                    // The first item has no top padding; each later one is separated from the
                    // previous by 25 dp.
                    if(i !=0) {
                        padding_top_value = dpAsPixelsTop;
                    }
                    tv.setPadding(dpAsPixels, padding_top_value, dpAsPixels, 0);
                    extra_requiments.addView(tv);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("new_auction_bank_transfer", e.toString());
            }
        }
    }
}
