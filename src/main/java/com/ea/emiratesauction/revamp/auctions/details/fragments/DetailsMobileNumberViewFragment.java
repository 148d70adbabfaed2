/*
 * Renders the header of a mobile-number auction: the number split into code and number parts,
 * optional premium and hash-tag rows, and a plan badge styled by package category. init binds
 * every view and sets row visibility from the number type. localizeWidgets then writes code,
 * number and name from the Mobile item, and onUpdateData styles the badge from the auction
 * details. Both later methods use views bound in init, so they must run after it.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.Mobile;
import com.ea.emiratesauction.revamp.model.MobileDetails;
import com.ea.emiratesauction.revamp.model.MobilePackageCategoryStyle;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.EAUtil;

public class DetailsMobileNumberViewFragment extends BaseFragment {

     public static final String TAG = DetailsMobileNumberViewFragment.class.getSimpleName();

     private RelativeLayout detailsMobileParentRLyt;

     private TextView codePartTextView;

     private TextView numberPartTextView;

     ImageView imageBackgroundPlan;

     ImageView starImageView;

     TextView tvPlanPackageName;

     TextView hashTextView;

     LinearLayout mobileNumberInfoLLyt;

     LinearLayout mobileNumberLLyt;

     LinearLayout tagNumberLLyt;

     RelativeLayout hashTagTypeRLyt;

     TextView hashTagTypeTextView;

     private Auction auction;
     private Mobile mobile;
     private IRecentItemInfo recentItemInfo;

     /**
      * The Bundle stays empty; all three inputs live only in fields. The cast means a non-null
      * item of any type other than Mobile fails with ClassCastException right here.
      */
     public static DetailsMobileNumberViewFragment newInstance(Auction auction, BaseAuctionItem baseAuctionItem, IRecentItemInfo recentItemInfo) {
          Bundle args = new Bundle();

          DetailsMobileNumberViewFragment fragment = new DetailsMobileNumberViewFragment();
          fragment.setArguments(args);
          fragment.auction = auction;
          fragment.mobile = (Mobile) baseAuctionItem;
          fragment.recentItemInfo = recentItemInfo;

          return fragment;
     }

     @Override
     public int getLayout() {
          return R.layout.detail_mobilenumber_topview;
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
          detailsMobileParentRLyt = rootView.findViewById(R.id.detailsMobileParentRLyt);
          codePartTextView = rootView.findViewById(R.id.codePartTextView);
          numberPartTextView = rootView.findViewById(R.id.numberPartTextView);
          imageBackgroundPlan = rootView.findViewById(R.id.imageBackgroundPlan);
          starImageView = rootView.findViewById(R.id.starImageView);
          tvPlanPackageName = rootView.findViewById(R.id.tvPlanPackageName);
          hashTextView = rootView.findViewById(R.id.hashTextView);
          mobileNumberInfoLLyt = rootView.findViewById(R.id.mobileNumberInfoLLyt);
          mobileNumberLLyt = rootView.findViewById(R.id.mobileNumberLLyt);
          tagNumberLLyt = rootView.findViewById(R.id.tagNumberLLyt);
          hashTagTypeRLyt = rootView.findViewById(R.id.hashTagTypeRLyt);
          hashTagTypeTextView = rootView.findViewById(R.id.hashTagTypeTextView);

          if (mobile != null) {
               // The two rows are decided independently, so a number can show both rows, either
               // row or neither.
               mobileNumberInfoLLyt.setVisibility(mobile.isPremiumMobileNumberType() ? View.VISIBLE : View.GONE);
               tagNumberLLyt.setVisibility(!mobile.isHashMobileNumberType() ? View.GONE : View.VISIBLE);

               if (mobile.isHashMobileNumberType()) {
                    hashTextView.setText(mobile.getNumber());
               }

               // Tag words are written only when both conditions hold; otherwise the tag text view
               // keeps whatever text the layout gives it.
               if (mobile.isHashMobileNumberType() && mobile.isContainsTagWords()) {
                    hashTagTypeTextView.setText(mobile.getMobileTagWords());
               }
          }
     }

     @Override
     public void onUpdateData() {
          if (recentItemInfo != null) {
               // The details must be MobileDetails or null. A null passes the cast and is stopped
               // by the check below, while another type throws ClassCastException.
               MobileDetails mobileDetails = (MobileDetails) recentItemInfo.getBaseAuctionDetails();

               if (mobileDetails != null) {
                    // The style looked up from the category id supplies the background image, the
                    // star icon and the text colour, so all three always change together.
                    MobilePackageCategoryStyle mobilePackageCategoryStyle =
                            EAUtil.getMobilePackageCategoryStyle(mobileDetails.getCategoryId());

                    imageBackgroundPlan.setImageResource(mobilePackageCategoryStyle.getBackground());
                    starImageView.setImageResource(mobilePackageCategoryStyle.getIconResId());
                    EAUtil.changeSelectedTextColor(tvPlanPackageName, true, mobilePackageCategoryStyle.getTextColor());
                    // localizeWidgets also writes tvPlanPackageName, using the Mobile's name, so
                    // the label shows whichever of the two methods ran last.
                    tvPlanPackageName.setText(mobileDetails.getName());
               }
          }
     }

     @Override
     public void localizeWidgets(EALocale locale) {
          tvPlanPackageName.setText(mobile.getName());
          codePartTextView.setText(mobile.getCode());
          numberPartTextView.setText(mobile.getNumber());
     }
}
