/*
 * Lists the Plan objects passed under "plans" as tappable rows and opens
 * PackagePlanDetailsActivity for the one tapped. onCreateView first sets the activity locale from
 * Consts.CURRENTLANGUAGE (1 means Arabic, anything else English), then on phones inflates one row
 * per plan into plans_options_layout, localizing the name, bid text, arrow and layout direction.
 * Each row keeps its Plan as the view tag, which onClick reads and sends with the auction node to
 * the details activity. On tablets this fragment adds no rows.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.PackagePlanDetailsActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Plan;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class PackagePlansListingFragment extends BaseFragment implements View.OnClickListener {
    AuctionNode auctionNode;
    private ViewGroup optionLayout;
    private ArrayList<Plan> plans;
    private boolean isOptionssAdded = false;

    public PackagePlansListingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_planslistview, null);
        // Reset on every inflation so a recreated view, which starts without rows, gets them built
        // again.
        isOptionssAdded = false;
        plans = (ArrayList<Plan>) getArguments().get("plans");
        auctionNode = (AuctionNode) getArguments().getSerializable("AUCTION_NODE");
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(getActivity(), "ar");

        } else {
            Util.setLocale(getActivity(), "en");
        }
        // Rows are built only on phones, only when plans were passed, and at most once per
        // inflated view, as guarded by isOptionssAdded.
        if (!Util.isTablet(getActivity()) && plans != null && !isOptionssAdded) {
            optionLayout = (ViewGroup) mView.findViewById(R.id.plans_options_layout);
            for (int i = 0; i < plans.size(); i++) {
                View layout_options_row = inflater.inflate(R.layout.layout_planoptions_row, null);
                // Arabic rows run right to left, every other language left to right.
                if (Consts.CURRENTLANGUAGE == 1) {
                    layout_options_row.findViewById(R.id.details_option_row).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                } else {
                    layout_options_row.findViewById(R.id.details_option_row).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
                Plan plan = plans.get(i);

                ((TextView) layout_options_row.findViewById(R.id.detail_option_txt))
                        .setText(Consts.CURRENTLANGUAGE == 0 ? plan.getNameEn() : plan.getNameAr());
                ((TextView) layout_options_row.findViewById(R.id.detailBidAmount))
                        .setText(Consts.CURRENTLANGUAGE == 0 ? plan.getBidStringEn() : plan.getBidStringAr());
                // Visibility is decided by getBidString() alone; when it is empty the amount view
                // is hidden whatever the language-specific text holds.
                if (plan.getBidString().length() == 0)
                    layout_options_row.findViewById(R.id.detailBidAmount).setVisibility(View.GONE);
                else
                    layout_options_row.findViewById(R.id.detailBidAmount).setVisibility(View.VISIBLE);


                ((ImageView) layout_options_row.findViewById(R.id.arrowImageView)).setImageDrawable(getResources().getDrawable(Consts.CURRENTLANGUAGE == 0 ? R.drawable.arrow_right : R.drawable.arrow_left));

                // Applicable plans hide the notice block; any other plan shows it with the
                // lblApplicable phrase.
                if (plan.getApplicable()){
                    layout_options_row.findViewById(R.id.applicableLLyt).setVisibility(View.GONE);
                }else {

                    ((TextView) layout_options_row.findViewById(R.id.applicableTextView))
                            .setText(PhrasesManager.getInstance().getPhrase("lblApplicable"));
                    layout_options_row.findViewById(R.id.applicableLLyt).setVisibility(View.VISIBLE);
                }
                // A divider shows on every row except the first added to an empty container: with
                // three plans, rows two and three get one, and all three do if the layout already
                // held a child.
                if (i > 0 || optionLayout.getChildCount() > 0) {
                    layout_options_row.findViewById(R.id.detail_divider).setVisibility(View.VISIBLE);
                }

                optionLayout.addView(layout_options_row);
                // onClick reads this tag back as the Plan to open.
                layout_options_row.setTag(plan);
                layout_options_row.setOnClickListener(this);
            }
            isOptionssAdded = true;
        }

        return mView;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // In this file only the rows built in onCreateView register this listener, so the tag read
        // here is the Plan stored on that row.
        startActivity(new Intent(getActivity(), PackagePlanDetailsActivity.class).putExtra("AUCTION_NODE", auctionNode).putExtra("plan", (Plan) view.getTag()));

    }
}
