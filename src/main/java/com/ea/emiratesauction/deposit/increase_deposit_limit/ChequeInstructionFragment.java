/*
 * Shows the last, pay-and-upload step for a cheque deposit: three step indicators with the last
 * one in red, the chosen auction type and payment method, the user's current bidding limit, and a
 * bulleted list of cheque instructions. onCreateView first reads the auction type, payment method
 * and deposit info from the fragment arguments, then calls setupView, so those fields are set
 * before the views are filled. The deposit info is narrowed to the one DepositLimit that matches
 * the auction type. setClickListeners wires a branches button that opens FindUsActivity and a
 * previous button that finishes the host activity.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.FindUsActivity;
import com.ea.emiratesauction.checkoutnew.CheckoutType;
import com.ea.emiratesauction.deposit.PaymentMethod;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositLimit;
import com.ea.emiratesauction.util.Util;

public class ChequeInstructionFragment extends BaseFragment {

    /**
     * Set from the DEPOSIT_AUCTION_TYPE argument and null when that key is absent; when null, no
     * auction-type card content is set and FindUsActivity gets no type extra.
     */
    IncreaseDepositActivity.DepositAuctionType depositAuctionType;
    TextView currentBiddingText;
    TextView currentBiddingValueText;
    TextView previousTextView;
    TextView paymentInstructionText;
    TextView viewEABranchText;
    LinearLayout viewEABranchLLyt;
    View paymentMethodLLyt;
    View payUploadLLyt;
    View auctionTypeLLyt;
    View newAuctionTypeDeposit;
    View previousButtonLLyt;
    /**
     * Set from SELECTED_PAYMENT_METHOD; setAuctionType shows its text in the auction-type card.
     */
    PaymentMethod selectedPaymentMethod;
    /**
     * Limit picked from DepositInfo for the current auction type; null hides the limit value view.
     */
    DepositLimit depositLimit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.new_cheque_instructions_layout, null);
        // When CURRENTLANGUAGE is 1 the whole view tree is mirrored right-to-left;
        // setNavigationIndicator also right-aligns the step labels in that case.
        if(Consts.CURRENTLANGUAGE==1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        if (getArguments() != null && getArguments().containsKey("DEPOSIT_AUCTION_TYPE")) {
            depositAuctionType = (IncreaseDepositActivity.DepositAuctionType) getArguments().getSerializable
                    ("DEPOSIT_AUCTION_TYPE");
        }

        if (getArguments() != null && getArguments().containsKey("SELECTED_PAYMENT_METHOD")) {
            selectedPaymentMethod = (PaymentMethod) getArguments().getSerializable("SELECTED_PAYMENT_METHOD");
        }

        // This must come after DEPOSIT_AUCTION_TYPE is read, because the limit type chosen below
        // depends on it; any type other than PROPERTIES, including null, falls back to type 0.
        if (getArguments() != null && getArguments().containsKey("DEPOSIT_INFO")) {
            DepositInfo depositInfo = (DepositInfo) getArguments().getSerializable("DEPOSIT_INFO");
            // limit type 9 is properties, 0 is cars & plates
            if (depositAuctionType == IncreaseDepositActivity.DepositAuctionType.PROPERTIES)
                depositLimit = depositInfo.getDepositLimit(9);
            else
                depositLimit = depositInfo.getDepositLimit(0);
        }

        //Bullet Points Recycler-View
        RecyclerView pointsRecyclerView = mView.findViewById(R.id.paymentPointsRecyclerView);
        // Bullet texts come from the phrase key lblChqPaymentInstruction, which
        // Util.parsePointsList splits into separate points.
        PointsAdapter pointAdapter = new PointsAdapter(Util.parsePointsList("lblChqPaymentInstruction"));
        pointsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a
        // relayout when items change.
        pointsRecyclerView.setHasFixedSize(true);
        pointsRecyclerView.setAdapter(pointAdapter);

        // setupView must run before setClickListeners, because the listeners are attached to views
        // that setupView looks up.
        setupView();
        setClickListeners();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupView() {
        auctionTypeLLyt = mView.findViewById(R.id.auctionTypeLLyt);
        paymentMethodLLyt = mView.findViewById(R.id.paymentMethodLLyt);
        payUploadLLyt = mView.findViewById(R.id.payUploadLLyt);
        newAuctionTypeDeposit = mView.findViewById(R.id.auctionTypeDepositLLyt);
        previousButtonLLyt = mView.findViewById(R.id.previousButtonLLyt);
        viewEABranchText = mView.findViewById(R.id.viewEABranchText);
        paymentInstructionText = mView.findViewById(R.id.paymentInstructionText);
        currentBiddingText = mView.findViewById(R.id.currentBiddingText);
        currentBiddingValueText = mView.findViewById(R.id.currentBiddingValueText);
        previousTextView = mView.findViewById(R.id.previousTextView);
        viewEABranchLLyt = mView.findViewById(R.id.viewEABranchLLyt);

        // The first two steps are shown as done in black and the pay/upload step as current in
        // red, all with bold labels.
        setNavigationIndicator(auctionTypeLLyt, phrases.getPhrase("lblAuctionType"), R.color.deposit_black, true);

        setNavigationIndicator(paymentMethodLLyt, phrases.getPhrase("lblPaymentMethodNew"), R.color.deposit_black, true);

        setNavigationIndicator(payUploadLLyt, phrases.getPhrase("lblPayUpload"), R.color.ea_red, true);

        previousTextView.setText(phrases.getPhrase("lblPrevious"));
        viewEABranchText.setText(phrases.getPhrase("btnViewEABranches"));
        currentBiddingText.setText(phrases.getPhrase("lblYourcurrentbiddinglimitis"));
        paymentInstructionText.setText(phrases.getPhrase("lblPaymentInstructions"));

        setBold(paymentInstructionText);
        setBold(currentBiddingText);
        setBold(currentBiddingValueText);
        setBold(previousTextView);

        // Only the two known auction types fill the card; with no type the card keeps its layout
        // defaults.
        if (depositAuctionType == IncreaseDepositActivity.DepositAuctionType.CARS_PLATES) {
            setAuctionType(IncreaseDepositActivity.DepositAuctionType.CARS_PLATES, newAuctionTypeDeposit);
        } else if (depositAuctionType == IncreaseDepositActivity.DepositAuctionType.PROPERTIES) {
            setAuctionType(IncreaseDepositActivity.DepositAuctionType.PROPERTIES, newAuctionTypeDeposit);
        }

        // If no limit matched, the value view is hidden and only its label remains.
        if (depositLimit != null) {
            currentBiddingValueText.setText(Util.getReadablePriceWithoutAED(depositLimit.getLimit()));
        } else {
            currentBiddingValueText.setVisibility(View.GONE);
        }
    }

    private void setClickListeners() {

        // Adds a type extra of CARS or PROPERTIES that matches the auction type; with no auction
        // type, FindUsActivity is started without it.
        viewEABranchLLyt.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), FindUsActivity.class);

            if (depositAuctionType == IncreaseDepositActivity.DepositAuctionType.CARS_PLATES)
                intent.putExtra("type", CheckoutType.CARS);
            else if (depositAuctionType == IncreaseDepositActivity.DepositAuctionType.PROPERTIES)
                intent.putExtra("type", CheckoutType.PROPERTIES);

            startActivity(intent);
        });

        previousButtonLLyt.setOnClickListener(view ->{
            // Going back a step is done by finishing the host activity, not by popping a fragment.
            requireActivity().finish();
        });
    }

    /**
     * Fills one step indicator: it finds the card and label inside the given layout, sets the
     * text, bolds it if asked, right-aligns it when CURRENTLANGUAGE is 1, and tints the card with
     * the colour resource.
     */
    private void setNavigationIndicator(View layout, String text, int color, boolean bold) {

        CardView auctionTypeCardView = layout.findViewById(R.id.auctionTypeCardView);
        TextView auctionTypeTextView = layout.findViewById(R.id.auctionTypeTextView);
        auctionTypeTextView.setText(text);

        if (bold) setBold(auctionTypeTextView);

        if(Consts.CURRENTLANGUAGE==1) {
            auctionTypeTextView.setGravity(Gravity.RIGHT);
        }

        auctionTypeCardView.setCardBackgroundColor(getResources().getColor(color));
    }

    /**
     * Fills the auction-type card with the selected payment method text, plus a title, a
     * payment-method heading and an icon chosen by auction type.
     */
    private void setAuctionType(IncreaseDepositActivity.DepositAuctionType auctionType, View depositView) {

        ImageView iconImageView = depositView.findViewById(R.id.iconImageView);
        TextView titleTextView = depositView.findViewById(R.id.titleTextView);
        TextView paymentModeTextView = depositView.findViewById(R.id.paymentModeView);
        TextView paymentMethodTextView = depositView.findViewById(R.id.paymentMethodTitleView);
        paymentModeTextView.setText(selectedPaymentMethod.getText());

        setBold(paymentModeTextView);
        setBold(titleTextView);
        // The payment-method heading is bolded only when CURRENTLANGUAGE is 0.
        if (Consts.CURRENTLANGUAGE == 0)
            setBold(paymentMethodTextView);

        // Both cases set the same payment-method heading phrase; they differ only in the title
        // phrase and the icon drawable.
        switch (auctionType) {
            case CARS_PLATES:
                titleTextView.setText(phrases.getPhrase("lblCarPlatesOthers"));
                paymentMethodTextView.setText(phrases.getPhrase("lblPaymentMethodNew"));
                iconImageView.setImageDrawable(getContext().getDrawable(R.drawable.cars_icon));
                break;
            case PROPERTIES:
                titleTextView.setText(phrases.getPhrase("lblProperties"));
                paymentMethodTextView.setText(phrases.getPhrase("lblPaymentMethodNew"));
                iconImageView.setImageDrawable(getContext().getDrawable(R.drawable.property_deposit_icon));
                break;
        }
    }

}
