/*
 * Shows the plans supplied by the hosting activity as a row of tabs on tablets, and shows the
 * selected plan's details in a child fragment inside webViewFLyt. Plans and the mobile id can come
 * from either TabletDetailsView or EtisalatLivePhysicalActivity. Each row is tagged with its Plan.
 * onClick reads that tag, loads the details and restyles every row so only the selected one is
 * white. While the rows are built, the first plan that is not applicable becomes the default tab.
 * A single plan has its row hidden and clicked from code.
 */
package com.ea.emiratesauction.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.livephysical.EtisalatLivePhysicalActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Plan;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class EtisalatPlanTabletFragment extends BaseFragment {
    private ArrayList<Plan> plans;
    private ViewGroup optionLayout;
    /**
     * Set once the default non-applicable tab has been chosen during onCreateView, so later
     * non-applicable plans don't also load details. It is cleared in onResume.
     */
    boolean showTabDetails;

    @Override
    public void onResume() {
        super.onResume();
        showTabDetails=false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_etisalat_plan_details_tablet,null);
        // If the host is neither activity type, plans stays null and no rows are built at all.
        if(getActivity() instanceof TabletDetailsView){
            plans = ((TabletDetailsView)getActivity()).getPlanArrayList();
        }else if(getActivity() instanceof EtisalatLivePhysicalActivity){
            plans = ((EtisalatLivePhysicalActivity)getActivity()).getPlanArrayList();
        }
        // Language 1 selects the Arabic locale, and any other value selects English.
        if (Consts.CURRENTLANGUAGE==1){
            Util.setLocale(getActivity(), "ar");
        } else {
            Util.setLocale(getActivity(), "en");
        }
        if(plans!=null){
            optionLayout = (ViewGroup)mView.findViewById(R.id.plans_options_layout);
            optionLayout.removeAllViews();
            // The "applicable" header label is only filled when there are two or more plans. With
            // one plan, or none, its container is hidden.
            if(plans.size()>1){

                ((TextView) mView.findViewById(R.id.applicableTextView)).setText(PhrasesManager.getInstance().getPhrase("lblApplicable"));
            }else {
                mView.findViewById(R.id.applicableLLyt).setVisibility(View.GONE);
            }

                View optionsView = null;
                for(int i=0;i<plans.size();i++){
                    optionsView = inflater.inflate(R.layout.layout_planoptions_tablet_row,null);
                    if (Consts.CURRENTLANGUAGE==1){
                        optionsView.findViewById(R.id.details_option_row).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    } else {
                        optionsView.findViewById(R.id.details_option_row).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    }
                    Plan plan = plans.get(i);
                    ((TextView) optionsView.findViewById(R.id.detail_option_txt)).setText(Consts.CURRENTLANGUAGE == 0 ? plan.getNameEn() : plan.getNameAr());
                    // Whether the bid amount shows depends only on the English bid string being
                    // non-empty, even when the Arabic text is the one displayed.
                    if(plan.getBidStringEn().length()>0) {
                        ((TextView) optionsView.findViewById(R.id.detailBidAmount)).setVisibility(View.VISIBLE);
                        ((TextView) optionsView.findViewById(R.id.detailBidAmount)).setText(Consts.CURRENTLANGUAGE == 0 ? plan.getBidStringEn() : plan.getBidStringAr());
                    }else{
                        ((TextView) optionsView.findViewById(R.id.detailBidAmount)).setVisibility(View.GONE);
                    }
                    // An applicable plan hides the row's indicator. A non-applicable plan shows
                    // it, and the first such plan also gets its details loaded and its row styled
                    // white as the selected tab.
                    if(plan.getApplicable()){
                        optionsView.findViewById(R.id.applicableLLyt).setVisibility(View.GONE);
                    }else{
                        optionsView.findViewById(R.id.applicableLLyt).setVisibility(View.VISIBLE);
                        if(!showTabDetails){
                            showTabDetails=true;
                            loadDetailsView(plan);
                            optionsView.findViewById(R.id.whiteSpacer).setBackgroundColor(Color.WHITE);
                            optionsView.findViewById(R.id.tabLLyt).setBackgroundResource(R.drawable.sub_options_rounded_corner_white);
                        }
                    }
                    if(i<=0||optionLayout.getChildCount()==0){

                    }
                    // Rows are added in the same order as plans, so child i of optionLayout
                    // matches plans.get(i). onClick depends on that.
                    optionLayout.addView(optionsView);
                    optionsView.setTag(plan);
                    optionsView.setOnClickListener(this);
                }
                // a single plan has no tab row; show its details directly
                if(plans.size()==1 && optionsView!=null){
                    optionsView.setVisibility(View.GONE);
                    // This goes through the normal click path, so the single plan's details load
                    // and its styling is applied even though the row is hidden.
                    this.onClick(optionsView);
                }
            }
        return mView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tag is the Plan set while building the rows. Any view passed here must carry one.
        Plan plan = (Plan)v.getTag();
        loadDetailsView(plan);
        // Every row is restyled on each click. The row whose plan id equals the clicked plan's id
        // gets the white spacer and white rounded background, and all the others turn grey.
        for(int i=0;i<plans.size();i++){
            Plan planItem = plans.get(i);
            View view = optionLayout.getChildAt(i);

            View etisalatOptionLLyt= view.findViewById(R.id.tabLLyt);
            view.findViewById(R.id.whiteSpacer).setBackgroundColor((plan.getId()==planItem.getId())?Color.WHITE:getResources().getColor(R.color.light_grey));
            etisalatOptionLLyt.setBackgroundResource((plan.getId()==planItem.getId())?R.drawable.sub_options_rounded_corner_white:R.drawable.sub_options_rounded_corner_grey);
            etisalatOptionLLyt.requestLayout();
        }
    }

    private void loadDetailsView(Plan plan) {
        // Stays 0 when the host is neither of the two activity types.
        Integer  mobileId =0;
        if (getActivity() instanceof TabletDetailsView) {
            mobileId= ((TabletDetailsView) getActivity()).mobileData.getMobileId();
        } else if (getActivity() instanceof EtisalatLivePhysicalActivity) {
            mobileId= ((EtisalatLivePhysicalActivity) getActivity()).getMobileId();
        }
        PlanDetailsWebViewFragment planDetailsFragment = new PlanDetailsWebViewFragment();
        // The details fragment receives the plan, the mobile id and, when the host is known, the
        // auction node under the keys "plan", "mobileid" and "AUCTION_NODE".
        Bundle extras = new Bundle();
        extras.putSerializable("plan", plan);
        extras.putInt("mobileid",mobileId);
        if(getActivity() instanceof TabletDetailsView){
            extras.putSerializable("AUCTION_NODE", ((TabletDetailsView)getActivity()).auctionNode);
        }else if(getActivity() instanceof EtisalatLivePhysicalActivity){
            extras.putSerializable("AUCTION_NODE", ((EtisalatLivePhysicalActivity)getActivity()).getAuctionNode());
        }
        planDetailsFragment.setArguments(extras);

        // The child fragment manager ties the details fragment to this fragment's lifecycle. Using
        // replace keeps at most one details fragment in webViewFLyt.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.webViewFLyt, planDetailsFragment);
        ft.commit();
    }
}
