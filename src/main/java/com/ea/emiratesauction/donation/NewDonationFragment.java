/*
 * Shows the donation screen: a screen-sized header image, a server-supplied title, description and
 * logo, a three-column grid of preset amounts, a custom-amount tile and a donate button.
 * onCreateView reads the API path and donation type from the arguments, wires the views and sends
 * the request, and onAPIResponse fills the header and passes the amounts to updateList. The grid
 * and the custom tile share one selection: a grid tap calls resetCustomItem, and the custom tile
 * sets the adapter index to -1. The donate button then pays for the selected preset through
 * proceedPayment or opens CustomDonateActivity.
 */
package com.ea.emiratesauction.donation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.HorizontalSpaceItemDecoration;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class NewDonationFragment extends BaseFragment implements OnDonationClickListener {

    DonationHeader donationHeader;
    TextView billionMealTitleTextView;
    TextView descriptionTextView;
    ImageView billionMealImageView;
    RecyclerView donateRecyclerView;
    NewDonationListAdapter donationListAdapter;
    /**
     * Action name for the request, apimethod + "/donations". onAPIResponse matches responses
     * against it, so it must be set before placeCharityRequest runs.
     */
    String donationAPI;
    TextView donateNowTextView;
    /**
     * Kept after a successful response because proceedPayment reads its payment URL; it stays null
     * until then.
     */
    DonationInfoResponse donationInfoResponse;
    /**
     * Last amount sent to proceedPayment, exposed through getAmount.
     */
    int amount;
    View agreeLLyt;
    View customDonationItem;
    TextView cusomTextView;
    /**
     * Sent as DonationTypeId; "1" is used when there are no arguments or the key is absent.
     */
    String donationTypeId = "1";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.new_donation_listing, null);
        // CURRENTLANGUAGE 1 switches the whole layout to right-to-left.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        ImageView progressImageView = (ImageView) mView.findViewById(R.id.progressImageView);
        ImageView topCharityImageView = mView.findViewById(R.id.topCharityImage);

        // The header image takes 28% of screen height: a 2000 px screen gives 560 px. The
        // multiplication comes first so integer division doesn't turn 28/100 into 0.
        int height = (28 * Util.getScreenHeightInPixels(requireActivity()))/100;
        topCharityImageView.getLayoutParams().height = height;
        Util.loadCdnImageWithFullWidthHeight(getActivity(), phrases.getPhrase("donationHeaderImage"), topCharityImageView, topCharityImageView, progressImageView);
        donateNowTextView = mView.findViewById(R.id.donateNowTextView);
        donateNowTextView.setText(phrases.getPhrase("lblDonateNow"));

        donateNowTextView.setTypeface(donateNowTextView.getTypeface(), Typeface.BOLD);
        final Bundle bundle = getArguments();
        String apimethod = "";
        if (bundle != null && bundle.getString("apimethod") != null) {
            apimethod = bundle.getString("apimethod");
        }
        donationTypeId = bundle != null ? bundle.getString("DONATION_TYPE_ID", "1") : "1";
        // With no apimethod argument this becomes "/donations".
        donationAPI = apimethod + "/donations";
        agreeLLyt = mView.findViewById(R.id.agreeLLyt);
        agreeLLyt.setOnClickListener(view -> {
            // Guests are sent to login only when the canDonateOnlyLoggedIn phrase exists and
            // equals "1", ignoring case. Otherwise guests continue, and proceedPayment sends a
            // bidder id instead of a token.
            if (!SessionManager.isUserSessionValid(requireActivity()) && PhrasesManager.getInstance().contains("canDonateOnlyLoggedIn") && PhrasesManager.getInstance().getPhrase("canDonateOnlyLoggedIn").equalsIgnoreCase("1")) {
                final Intent intent = new Intent(requireActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                // Until the first response has created the adapter, there is nothing to pay for.
                if (donationListAdapter == null) {
                    return;
                }
                // A non-negative index means a preset is selected. getSelectedDonationInfo still
                // returns null when the index is past the list end (index 0 on an empty list), and
                // then the tap does nothing.
                if (donationListAdapter.getSelectedIndex() > -1) {
                    final DonationInfo donationInfo = donationListAdapter.getSelectedDonationInfo();
                    if(donationInfo != null){
                        amount = donationInfo.getAmount();
                        proceedPayment("" + amount);
                    }
                    return;
                } else {
                    // Index -1 comes from the custom tile, so the amount is collected in
                    // CustomDonateActivity. It is started from the activity, so its result goes to
                    // the activity with request code 0, not to this fragment.
                    final Intent intent = new Intent(requireActivity(), CustomDonateActivity.class);
                    requireActivity().startActivityForResult(intent, 0);
                }

            }

        });

        placeCharityRequest();
        donateRecyclerView = mView.findViewById(R.id.donateRecyclerView);
        billionMealTitleTextView = mView.findViewById(R.id.billionMealTitleTextView);
        descriptionTextView = mView.findViewById(R.id.descriptionTextView);
        billionMealImageView = mView.findViewById(R.id.billionMealImageView);
        customDonationItem = mView.findViewById(R.id.customDonationItem);
        // The custom tile reuses the amount text view to show the custom-amount label and hides
        // its currency text.
        cusomTextView = customDonationItem.findViewById(R.id.mealsAmountTextView);
        cusomTextView.setText(phrases.getPhrase("lblCustomAmount"));
        customDonationItem.findViewById(R.id.aedTextView).setVisibility(View.GONE);
        // Selecting the custom tile highlights it and clears the grid selection with index -1. The
        // refresh leaves no preset highlighted, and the button text switches to lblContinue.
        customDonationItem.setOnClickListener(v -> {
            customDonationItem.setBackgroundResource(R.drawable.rect_bg_white_border_red);
            cusomTextView.setTextColor(Color.parseColor("#d2202f"));
            if (donationListAdapter != null) {
                donationListAdapter.setSelectedIndex(-1);
                donationListAdapter.notifyDataSetChanged();
            }
            donateNowTextView.setText(phrases.getPhrase("lblContinue"));
        });
        return mView;
    }

    @Override
    public void resetCustomItem() {
        customDonationItem.setBackgroundResource(R.drawable.rect_bg_white_border_white);
        cusomTextView.setTextColor(Color.parseColor("#a4a4a4"));
        donateNowTextView.setText(phrases.getPhrase("lblDonateNow"));
    }

    /**
     * The adapter, the non-scrolling 3-column grid and the spacing decorations are created only on
     * the first call. Later calls only swap the list, since adding the decorations again would
     * stack the spacing.
     */
    private void updateList(ArrayList<DonationInfo> donationInfos) {
        if (donationListAdapter == null) {
            donationListAdapter = new NewDonationListAdapter(donationInfos, getActivity(), this);
            // Grid is laid out inside the page and must not scroll on its own
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3){
                public boolean canScrollVertically() {
                    return false;
                }

                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            donateRecyclerView.setLayoutManager(gridLayoutManager);
            donateRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Util.dipToPixels(getContext(), 10)));
            donateRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(Util.dipToPixels(getContext(), 5)));
            donateRecyclerView.setAdapter(donationListAdapter);
        } else {
            donationListAdapter.setDonationInfos(donationInfos);
        }
        donationListAdapter.notifyDataSetChanged();
    }

    private void placeCharityRequest() {
        showProgressDialog("");
        final HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("authtoken", SessionManager.getSessionToken(getActivity()));
        parameters.put("DonationTypeId", donationTypeId);
        placeRequest(donationAPI, DonationInfoResponse.class, parameters, false);
    }

    @Override
    public void onAPIResponse(Object response, String actionName) {
        super.onAPIResponse(response, actionName);
        dismissProgressDialog();

        if (actionName.equals(donationAPI)) {
            donationInfoResponse = (DonationInfoResponse) response;
            // A non-empty error code means failure: the message in the current language is shown,
            // and the header and list are left as they were.
            if (donationInfoResponse.getError() != null && donationInfoResponse.getError().getCode() != null && !donationInfoResponse.getError().getCode().isEmpty()) {
                showToast(Consts.CURRENTLANGUAGE == 0 ? donationInfoResponse.getError().getEn() : donationInfoResponse.getError().getAr());
                return;
            }
            donationHeader = donationInfoResponse.getDonationHeader();
            billionMealTitleTextView.setTypeface(billionMealTitleTextView.getTypeface(), Typeface.BOLD);
            billionMealTitleTextView.setText(donationHeader.getHeaderTitle());
            descriptionTextView.setText(donationHeader.getHeaderDesc());
            Util.loadCdnImage(getActivity(), donationHeader.getHeaderLogo(),billionMealImageView,null,null);
            updateList(donationInfoResponse.getDonationInfo());
        }
    }

    /**
     * Builds the checkout URL by appending '&' parameters to the server's payment URL. For a
     * logged-in user with language 0 and amount 500 it gives paymentURL +
     * "&authtoken=<token>&l=e&amount=500&callback=eaandroidcallback". Guests get a bidderId from
     * the phrases instead of authtoken.
     */
    public void proceedPayment(String donationAmount) {
        // Any exception, including donationInfoResponse still being null, is printed, and no
        // checkout starts.
        try {
            String urlStr = donationInfoResponse.getPaymentURL();
            if (SessionManager.isUserSessionValid(getActivity())) {
                urlStr += "&authtoken=" + SessionManager.getSessionToken(getActivity());
            } else {
                urlStr += "&bidderId=" + PhrasesManager.getInstance().getPhrase("donation.bidderId");
            }
            urlStr += "&l=" + (Consts.CURRENTLANGUAGE == 0 ? "e" : "a");
            urlStr += "&amount=" + donationAmount;
            urlStr += "&callback=eaandroidcallback";
            final Intent intent = new Intent(getActivity(), CheckOutActivity.class);
            intent.putExtra("DIRECT_CHECKOUT", false);
            intent.putExtra("mycart", false);
            intent.putExtra("myDonation", true);
            intent.putExtra("url", urlStr);
            // Started from the fragment with request code 1, so the result comes back to this
            // fragment.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDonationClickEvent(int amount) {
        this.amount = amount;
        proceedPayment("" + amount);
    }

    public int getAmount(){
        return amount;
    }
}
