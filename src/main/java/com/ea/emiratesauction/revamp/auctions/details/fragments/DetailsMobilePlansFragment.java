/*
 * Shows a horizontal carousel of mobile plans for a mobile-number auction. init creates the list
 * with an empty adapter, and onUpdateData later submits the plan list together with the largest
 * benefit count. needToShow returns true only when the details are MobileDetails that report
 * having plans. onUpdateData depends on init having run, because it uses the adapter created
 * there.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.auctions.details.adapter.EtisalatPlanSlidingAdapter;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.model.BaseAuctionDetails;
import com.ea.emiratesauction.revamp.model.MobileDetails;
import com.ea.emiratesauction.revamp.type.EALocale;

import java.util.ArrayList;

public class DetailsMobilePlansFragment extends BaseFragment {

     public static final String TAG = DetailsMobilePlansFragment.class.getSimpleName();

     private IRecentItemInfo recentItemInfo;

     private EtisalatPlanSlidingAdapter etisalatMainSlidingAdapter;

     public static DetailsMobilePlansFragment newInstance(IRecentItemInfo recentItemInfo) {
          Bundle bundle = new Bundle();

          DetailsMobilePlansFragment detailsMobilePlansFragment = new DetailsMobilePlansFragment();
          detailsMobilePlansFragment.setArguments(bundle);
          detailsMobilePlansFragment.recentItemInfo = recentItemInfo;

          return detailsMobilePlansFragment;
     }

     @Override
     public int getLayout() {
          return R.layout.details_mobile_plans;
     }

     @Override
     public String getTagName() {
          return TAG;
     }

     @Override
     public boolean onHandleBackPress() {
          return false;
     }

     @Override
     public void init(View rootView) {
          RecyclerView rvMobilePlans = rootView.findViewById(R.id.rvMobilePlans);
          // The list scrolls horizontally in normal, non-reversed order.
          rvMobilePlans.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));
          // Starting with an empty list lets the adapter exist before any data arrives, so
          // onUpdateData only has to submit.
          etisalatMainSlidingAdapter = new EtisalatPlanSlidingAdapter(new ArrayList<>(), requireActivity());
          rvMobilePlans.setAdapter(etisalatMainSlidingAdapter);
     }

     @Override
     public boolean needToShow() {
          if (recentItemInfo.getBaseAuctionDetails() != null) {
               BaseAuctionDetails baseAuctionDetails = recentItemInfo.getBaseAuctionDetails();
               // The instanceof check makes any other details type hide the section instead of
               // failing on the cast.
               if (baseAuctionDetails instanceof MobileDetails) {
                    return ((MobileDetails) baseAuctionDetails).havePlans();
               }
          }
          return false;
     }

     @Override
     public void onUpdateData() {
          if (recentItemInfo == null) {
               return;
          }

          // There is no type check here: the details must be non-null MobileDetails, as needToShow
          // requires before returning true.
          MobileDetails mobileDetails = (MobileDetails) recentItemInfo.getBaseAuctionDetails();
          // The maximum benefits count is passed together with the list rather than being
          // recomputed inside the adapter.
          etisalatMainSlidingAdapter.submitList(mobileDetails.getPlansList(), mobileDetails.getMaxMobilePackageBenefitsCount());
     }

     @Override
     public void localizeWidgets(EALocale locale) {

     }
}
