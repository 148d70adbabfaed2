/*
 * First step of raising a deposit limit: the user picks cars and plates or properties, and that
 * choice opens PaymentMethodActivity with the auction type and the deposit data. When no
 * DEPOSIT_INFO argument is supplied, the fragment requests account/deposits itself and keeps the
 * reply in depositVO. putDepositExtra later wraps that reply in a DepositInfo. The result launcher
 * waits for the payment flow; a RESULT_OK is passed on as this activity's own result, and the
 * activity then finishes.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositVO;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

public class IncreaseDepositFragment extends BaseFragment {

    View auctionTypeLLyt;
    View paymentMethodLLyt;
    View payUploadLLyt;
    CardView carPlatesCardView;
    CardView propertiesCardView;
    TextView carPlatesTextView;
    TextView propertiesNameTextView;
    TextView selectAuctionTextView;
    /**
     * Filled only by the account/deposits reply; it stays null while that request is pending or
     * when DEPOSIT_INFO was passed in.
     */
    DepositVO depositVO;


    /**
     * Registered in a field initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires; any result code other than RESULT_OK leaves this screen
     * open.
     */
    private ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent returnIntent = new Intent();
                    requireActivity().setResult(Activity.RESULT_OK,returnIntent);
                    requireActivity().finish();
                }
            });
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_increase_deposit, null);
        if(Consts.CURRENTLANGUAGE==1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // The network request is made only when the caller did not pass deposit data.
        if (getArguments()==null || !getArguments().containsKey("DEPOSIT_INFO"))
            fetchDeposit();

        setupView();
        setClickListeners();

        return mView;
    }

    private void fetchDeposit()
    {
        // The progress dialog shown here is dismissed in onAPIResponse.
        showProgressDialog("");
        HashMap<String, String> inputData = new HashMap<>();
        setUserData(inputData);
        // onAPIResponse matches the tag account/deposits to route this reply.
        placeRequest("account/deposits", DepositVO.class, inputData, false);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupView() {

        carPlatesTextView = mView.findViewById(R.id.carPlatesTextView);
        propertiesNameTextView = mView.findViewById(R.id.propertiesNameTextView);
        selectAuctionTextView = mView.findViewById(R.id.selectAuctionTextView);
        auctionTypeLLyt = mView.findViewById(R.id.auctionTypeLLyt);
        paymentMethodLLyt = mView.findViewById(R.id.paymentMethodLLyt);
        payUploadLLyt = mView.findViewById(R.id.payUploadLLyt);
        carPlatesCardView = mView.findViewById(R.id.carPlatesCardView);
        propertiesCardView = mView.findViewById(R.id.propertiesCardView);

        // Only the auction-type step is current here, shown red and bold; the other two steps are
        // grey and plain.
        setNavigationIndicator(auctionTypeLLyt, phrases.getPhrase("lblAuctionType"), R.color.ea_red, true);

        setNavigationIndicator(paymentMethodLLyt, phrases.getPhrase("lblPaymentMethodNew"), R.color.deposit_grey, false);

        setNavigationIndicator(payUploadLLyt, phrases.getPhrase("lblPayUpload"), R.color.deposit_grey, false);

        selectAuctionTextView.setText(phrases.getPhrase("lblSelectAutionType"));
        carPlatesTextView.setText(phrases.getPhrase("lblCarPlatesOthers"));
        propertiesNameTextView.setText(phrases.getPhrase("lblProperties"));

        setBold(carPlatesTextView);
        setBold(propertiesNameTextView);
        setBold(selectAuctionTextView);

    }

    private void setClickListeners() {
        // Both cards start the same activity; only the DEPOSIT_AUCTION_TYPE extra differs.
        carPlatesCardView.setOnClickListener(view ->{
            Intent launchIntent = new Intent(requireActivity(), PaymentMethodActivity.class);
            launchIntent.putExtra("DEPOSIT_AUCTION_TYPE", IncreaseDepositActivity.DepositAuctionType.CARS_PLATES);
            putDepositExtra(launchIntent);

            launcher.launch(launchIntent);
            // Replaces the default activity transition with fade animations.
            requireActivity().overridePendingTransition(R.anim.anim_fade_in_new,R.anim.anim_fade_out_new);
        });

        propertiesCardView.setOnClickListener(view ->{
            Intent launchIntent = new Intent(requireActivity(), PaymentMethodActivity.class);
            launchIntent.putExtra("DEPOSIT_AUCTION_TYPE", IncreaseDepositActivity.DepositAuctionType.PROPERTIES);
            putDepositExtra(launchIntent);

            launcher.launch(launchIntent);
            requireActivity().overridePendingTransition(R.anim.anim_fade_in_new,R.anim.anim_fade_out_new);
        });
    }

    /**
     * A passed-in DEPOSIT_INFO takes precedence over fetched data. If neither exists, for example
     * when a card is tapped before the account/deposits reply arrives, no DEPOSIT_INFO extra is
     * added.
     */
    private void putDepositExtra(Intent launchIntent) {
        if (getArguments()!=null && getArguments().containsKey("DEPOSIT_INFO")){
            launchIntent.putExtra("DEPOSIT_INFO", getArguments().getSerializable("DEPOSIT_INFO"));
        }
        else if (depositVO!=null){
            // Fetched data is wrapped with the nature DEPOSIT, so getDepositTypeValue on it yields
            // AUTH.
            launchIntent.putExtra("DEPOSIT_INFO",new DepositInfo(depositVO.getDepositLimit(),depositVO.getPaymentUrl(),depositVO.getNetworkIntPaymentModel(),DepositInfo.TransactionNature.DEPOSIT));
        }
    }

    /**
     * Sets up one step indicator: its text, optional bold, right alignment when CURRENTLANGUAGE is
     * 1, and the card tint from the colour resource.
     */
    private void setNavigationIndicator(View layout, String text, int colour, boolean bold)
    {
        CardView auctionTypeCardView = layout.findViewById(R.id.auctionTypeCardView);
        TextView auctionTypeTextView = layout.findViewById(R.id.auctionTypeTextView);
        auctionTypeTextView.setText(text);

        if (bold)
        {
            setBold(auctionTypeTextView);
        }

        if(Consts.CURRENTLANGUAGE==1) {
            auctionTypeTextView.setGravity(Gravity.RIGHT);
        }

        auctionTypeCardView.setCardBackgroundColor(getResources().getColor(colour));
    }

    @Override
    public void onAPIResponse(Object response, String requestTag) {
        super.onAPIResponse(response, requestTag);
        dismissProgressDialog();
        if(requestTag.equals("account/deposits"))
        {

            // placeRequest was given DepositVO.class for this tag, so the reply is read as a
            // DepositVO.
            depositVO= (DepositVO) response;
            // The fetched limits are also passed to Util.updatedDeposit, besides being kept for
            // putDepositExtra.
            Util.updatedDeposit(depositVO.getDepositLimit());

        }
    }
}
