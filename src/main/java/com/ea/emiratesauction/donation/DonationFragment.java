/*
 * Loads the donation options for one donation type and turns a chosen amount into a checkout.
 * onCreateView sends a request to the "apimethod" argument plus "/donations", passing the session
 * token and the donation type. onAPIResponse either shows the error in the current language or
 * fills the header texts, the logo and a one-column list. Tapping a list item calls
 * onDonationClickEvent, which records the amount and calls proceedPayment; that method builds the
 * checkout URL from the response's payment URL and starts CheckOutActivity for a result.
 */
package com.ea.emiratesauction.donation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class DonationFragment extends BaseFragment implements OnDonationClickListener {
    RecyclerView donateRecyclerView;
    DonationListAdapter donationListAdapter;
    DonationHeader donationHeader;
    /**
     * Also serves as the key that matches responses to this request in onAPIResponse.
     */
    String donationAPI;
    TextView billionMealTitleTextView;
    TextView descriptionTextView;
    ImageView billionMealImageView;
    /**
     * Null until the list response arrives; proceedPayment reads the payment URL from it.
     */
    DonationInfoResponse donationInfoResponse;
    /**
     * 0 until a preset is chosen; getAmount exposes it so a 0 can be told apart from a preset.
     */
    int amount;
    /**
     * Falls back to "1" when the DONATION_TYPE_ID argument is missing.
     */
    String donationTypeId = "1";


    public DonationFragment() {

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.donation_listing, null);
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // getArguments() must be non-null here, since the fragment reads its "apimethod" argument
        // without a check.
        String apiMethod = getArguments().getString("apimethod");
        donationTypeId = getArguments().getString("DONATION_TYPE_ID", "1");
        donationAPI = apiMethod + "/donations";
        // The request goes out before the views below are looked up; those views are only touched
        // once the response arrives.
        placeCharityRequest();

        donateRecyclerView = (RecyclerView) mView.findViewById(R.id.donateRecyclerView);
        billionMealTitleTextView = (TextView) mView.findViewById(R.id.billionMealTitleTextView);
        descriptionTextView = (TextView) mView.findViewById(R.id.descriptionTextView);
        billionMealImageView = (ImageView) mView.findViewById(R.id.billionMealImageView);
        return mView;
    }

    private void updateList(ArrayList<DonationInfo> donationInfos) {
        // The adapter and layout manager are created once; later calls only swap in the new data.
        if (donationListAdapter == null) {
            donationListAdapter = new DonationListAdapter(donationInfos, getActivity(), this);
            donateRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            donateRecyclerView.setAdapter(donationListAdapter);
        } else {
            donationListAdapter.setDonationInfos(donationInfos);
        }
        donationListAdapter.notifyDataSetChanged();
    }

    private void placeCharityRequest() {
        showProgressDialog("");
        HashMap<String, String> param = new HashMap<>();
        param.put("authtoken", SessionManager.getSessionToken(getActivity()));
        param.put("DonationTypeId", donationTypeId);
        placeRequest(donationAPI, DonationInfoResponse.class, param, false);
    }

    @Override
    public void onAPIResponse(Object response, String url) {
        super.onAPIResponse(response, url);
        dismissProgressDialog();
        // Responses for any other URL get only the base class handling.
        if (url.equals(donationAPI)) {
            donationInfoResponse = (DonationInfoResponse) response;
            // An error counts only when its code is non-null and non-empty. In that case the
            // English text is shown for language 0 and the Arabic text otherwise, and the list is
            // left unchanged.
            if (donationInfoResponse.getError() != null && donationInfoResponse.getError().getCode() != null && !donationInfoResponse.getError().getCode().isEmpty()) {
                showToast(Consts.CURRENTLANGUAGE == 0 ? donationInfoResponse.getError().getEn() : donationInfoResponse.getError().getAr());
            } else {
                donationHeader = donationInfoResponse.getDonationHeader();
                billionMealTitleTextView.setTypeface(billionMealTitleTextView.getTypeface(), Typeface.BOLD);
                billionMealTitleTextView.setText(donationHeader.getHeaderTitle());
                descriptionTextView.setText(donationHeader.getHeaderDesc());
                Util.loadCdnImage(getActivity(), donationHeader.getHeaderLogo(), billionMealImageView, null, null);
                ArrayList<DonationInfo> donationInfoList = donationInfoResponse.getDonationInfo();
                updateList(donationInfoList);
            }
        }
    }

    @Override
    public void resetCustomItem() {

    }

    public void proceedPayment(String amt) {
        try {
            String checkOutURLToLoad;
            // Only "&" parameters are appended, so the payment URL must already hold a query.
            // Example: a logged-out user in English paying 100 gets
            // paymentURL&bidderId=<phrase>&l=e&amount=100&callback=eaandroidcallback.
            String paymentURL = donationInfoResponse.getPaymentURL();
            // A valid session sends its token; otherwise the donation.bidderId phrase is sent
            // instead.
            if (SessionManager.isUserSessionValid(getActivity()))
                checkOutURLToLoad = paymentURL + "&authtoken=" + SessionManager.getSessionToken(getActivity());
            else
                checkOutURLToLoad = paymentURL + "&bidderId=" + PhrasesManager.getInstance().getPhrase("donation.bidderId");
            checkOutURLToLoad = checkOutURLToLoad + "&l=" + (Consts.CURRENTLANGUAGE == 0 ? "e" : "a");
            checkOutURLToLoad = checkOutURLToLoad + "&amount=" + amt;
            checkOutURLToLoad = checkOutURLToLoad + "&callback=" + "eaandroidcallback";
            // The full URL may carry the session token, so only the base URL is logged
            Log.i("new_auction_bank_transfer", "URL= " + paymentURL);
            Intent checkoutIntent = new Intent(getActivity(), CheckOutActivity.class);
            checkoutIntent.putExtra("DIRECT_CHECKOUT", false);
            checkoutIntent.putExtra("mycart", false);
            checkoutIntent.putExtra("myDonation", true);
            checkoutIntent.putExtra("url", checkOutURLToLoad);
            startActivityForResult(checkoutIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDonationClickEvent(int amount) {
        this.amount = amount;
        proceedPayment(amount + "");
    }

    public int getAmount() {
        return amount;
    }
}
