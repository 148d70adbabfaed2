/*
 * Builds the first checkout step, where the user chooses between shipping and pickup for plates.
 * onCreateView inflates the layout and switches it to right-to-left when Consts.CURRENTLANGUAGE is
 * 1. It then calls setupView to bind the views and fill their text from phrases, and only after
 * that calls setClickListeners, whose listeners are attached to the card fields that setupView
 * assigns. Either card opens NewRequestDeliveryActivity with this fragment's arguments, a checkout
 * type of PLATE and the chosen delivery method. setNavigationIndicator styles the two step headers
 * so that the delivery method step looks active and the address step looks inactive.
 */
package com.ea.emiratesauction.checkoutnew;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;

public class SelectDeliveryMethodFragment extends BaseFragment {

    /**
     * These view fields are assigned in setupView and stay null until onCreateView has run.
     */
    TextView shippingTextView, pickupNameTextView, selectAuctionTextView, selectAddressTextView, selectPickupTextView;
    View deliveryMethodLLyt, addressLLyt;
    CardView shippingCardView, pickupCardView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached to the container here; mView
        // is the BaseFragment field that setupView and setNavigationIndicator read.
        mView = inflater.inflate(R.layout.layout_delivery_method, null);
        if (Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        setupView();
        setClickListeners();
        return mView;
    }


    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupView() {
        shippingTextView = mView.findViewById(R.id.shippingTextView);
        pickupNameTextView = mView.findViewById(R.id.pickupNameTextView);
        selectAuctionTextView = mView.findViewById(R.id.selectAuctionTextView);
        deliveryMethodLLyt = mView.findViewById(R.id.deliveryMethodLLyt);
        addressLLyt = mView.findViewById(R.id.addressLLyt);
        shippingCardView = mView.findViewById(R.id.shippingCardView);
        pickupCardView = mView.findViewById(R.id.pickupCardView);
        selectAddressTextView = mView.findViewById(R.id.selectAddressTextView);
        selectPickupTextView = mView.findViewById(R.id.selectPickupTextView);
        // Both header views contain the same inner ids, which setNavigationIndicator looks up. The
        // first header is drawn active on ea_red and the second inactive on deposit_grey.
        setNavigationIndicator(deliveryMethodLLyt, phrases.getPhrase("lblDeliveryMethod"), R.color.ea_red, true);
        setNavigationIndicator(addressLLyt, phrases.getPhrase("lblAddressBranch"), R.color.deposit_grey, false);

        // All visible text comes from phrases lookups by key, so the language follows whatever
        // phrases returns.
        selectAuctionTextView.setText(phrases.getPhrase("lblSelectHowToGetPlates"));
        selectAddressTextView.setText(phrases.getPhrase("lblSelectAnAddress"));
        selectPickupTextView.setText(phrases.getPhrase("lblSelectPickupBranch"));
        shippingTextView.setText(phrases.getPhrase("lblShipping"));
        pickupNameTextView.setText(phrases.getPhrase("lblPickup"));

        setBold(shippingTextView);
        setBold(pickupNameTextView);
        setBold(selectAuctionTextView);
    }


    private void setClickListeners() {
        shippingCardView.setOnClickListener((view) -> {
            Intent walletIntent = new Intent(getActivity(), NewRequestDeliveryActivity.class);
            // The fragment arguments are copied first, so the two putExtra calls below overwrite
            // any argument with the same key. As a result checkout_type and deliveryMethodType
            // always carry the values set here.
            if (getArguments() != null) walletIntent.putExtras(getArguments());
            walletIntent.putExtra("checkout_type", CheckoutType.PLATE);
            walletIntent.putExtra("deliveryMethodType", DeliveryMethodType.SHIPPING);
            // Started through the hosting activity with request code 0, so the result goes to the
            // activity's onActivityResult and not to this fragment.
            requireActivity().startActivityForResult(walletIntent, 0);
            requireActivity().overridePendingTransition(R.anim.anim_fade_in_new, R.anim.anim_fade_out_new);
        });

        // Same flow as the shipping card, except that deliveryMethodType is PICKUP.
        pickupCardView.setOnClickListener((view) -> {
            Intent walletIntent = new Intent(getActivity(), NewRequestDeliveryActivity.class);
            if (getArguments() != null) walletIntent.putExtras(getArguments());
            walletIntent.putExtra("checkout_type", CheckoutType.PLATE);
            walletIntent.putExtra("deliveryMethodType", DeliveryMethodType.PICKUP);
            requireActivity().startActivityForResult(walletIntent, 0);
            requireActivity().overridePendingTransition(R.anim.anim_fade_in_new, R.anim.anim_fade_out_new);
        });
    }

    /**
     * mainView must contain both auctionTypeCardView and auctionTypeTextView. The text is bold in
     * both branches, and show only picks the colour: "#000000" when true, "#7b7b7b" otherwise.
     * color is a colour resource id, resolved through getResources.
     */
    private void setNavigationIndicator(View mainView, String title, int color, boolean show) {

        CardView cardView = (CardView) mainView.findViewById(R.id.auctionTypeCardView);
        TextView textView = (TextView) mainView.findViewById(R.id.auctionTypeTextView);
        textView.setText(title);

        if (show) {
            textView.setTextColor(Color.parseColor("#000000"));
            setBold(textView);
        } else {
            setBold(textView);

            textView.setTextColor(Color.parseColor("#7b7b7b"));
        }
        // Right gravity follows the same CURRENTLANGUAGE check that turns on right-to-left layout
        // in onCreateView.
        if (Consts.CURRENTLANGUAGE == 1) textView.setGravity(Gravity.RIGHT);
        cardView.setCardBackgroundColor(getResources().getColor(color));
    }
}
