/*
 * Loads the benefits of one mobile plan and shows them as a flat list, grouped under package
 * titles when several packages come back. onCreateView takes the plan id from a serialized Plan
 * under "plan" or, failing that, an int under "planid", then fetchPlanDetails shows a progress
 * dialog and requests that plan's packages as MobilePackages. onAPIResponse casts the result,
 * builds PlanRow entries, binds a new adapter and dismisses the dialog. With neither argument no
 * request is sent and the list stays empty.
 */
package com.ea.emiratesauction.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.adapter.PlanDetailsAdapter;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.MobilePackage;
import com.ea.emiratesauction.modal.MobilePackageBenefit;
import com.ea.emiratesauction.modal.MobilePackages;
import com.ea.emiratesauction.modal.Plan;
import com.ea.emiratesauction.modal.PlanRow;

import java.util.ArrayList;
import java.util.HashMap;

public class PackagePlansDetailsFragment extends BaseFragment {
    ListView listView;
    AuctionNode auctionNode;
    TextView headingView;
    Integer planId;
    PlanDetailsAdapter planDetailsAdapter;
    View spacer;
    public PackagePlansDetailsFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.pkg_plan_details, null);
        listView=(ListView)mView.findViewById(R.id.layout_listview);
        spacer=mView.findViewById(R.id.spacer);
        headingView=(TextView)mView.findViewById(R.id.headingView);
        headingView.setText(phrases.getPhrase("lblPackagesBelow"));

        try {
            // Color.parseColor throws on a string it cannot read; the catch absorbs that and the
            // heading keeps its layout background.
            String colorCode =  PhrasesManager.getInstance().getPhrase("mobilePlansHeadingBgColor");
            if (colorCode != null && colorCode.length() > 0) {
                headingView.setBackgroundColor(Color.parseColor(colorCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getArguments()!=null && getArguments().containsKey("plan"))
            planId = ((Plan)getArguments().getSerializable("plan")).getId();
        else if (getArguments()!=null && getArguments().containsKey("planid"))
            planId = getArguments().getInt("planid");

        // Must be read before fetchPlanDetails, because the request URL is built from this node's
        // endpoint.
        auctionNode=(AuctionNode) getArguments().getSerializable("AUCTION_NODE");
        if (planId!=null)
            fetchPlanDetails(planId);
        return mView;
    }

    @Override
    public void onAPIResponse(Object result, String methodType) {
        super.onAPIResponse(result, methodType);
        MobilePackages mobilePackages = (MobilePackages) result;
        ArrayList<PlanRow> rows = new ArrayList<>();
        // One package means no title rows, a hidden heading and a visible spacer. Two or more show
        // the heading and put each package's title before its benefits: packages A with two
        // benefits and B with one give rows A, a1, a2, B, b1.
        boolean showHeader = mobilePackages.getPackagesList().size() > 1;
        headingView.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        spacer.setVisibility(showHeader ? View.GONE : View.VISIBLE);
        for (MobilePackage mobilePackage : mobilePackages.getPackagesList()) {
            if (showHeader)
                rows.add(new PlanRow(mobilePackage.getTitle()));
            for (MobilePackageBenefit benefit : mobilePackage.getMobilePackageBenefitsList()) {
                rows.add(new PlanRow(benefit.getBenefitName(),  benefit.getDrawableResId(), benefit.getBenefitIconUrl()));
            }
        }
        planDetailsAdapter = new PlanDetailsAdapter(getContext(), rows);
        listView.setAdapter(planDetailsAdapter);
        planDetailsAdapter.notifyDataSetChanged();
        dismissProgressDialog();
    }

    private void fetchPlanDetails(final int planId) {
        showProgressDialog("");
        HashMap jsonParams = new HashMap<>();
        setUserData(jsonParams);
        // The path is the node's endpoint plus "/mobileplans/" plus the id, so plan 12 requests
        // the endpoint followed by "/mobileplans/12".
        placeRequest(auctionNode.getEndPointUrl() + "/mobileplans/" + planId, MobilePackages.class, jsonParams, false);
    }

}
