/*
 * Deposit summary screen showing the total active deposit and the card, bank transfer and cheque
 * amounts for two tabs: car plates/others (tab 0, carsDeposit) and properties (tab 1,
 * propertyDeposit). The data comes either from the "data" argument or from the "account/deposits"
 * request, whose reply arrives in onAPIResponse. setupView binds the views, tabs and click
 * listeners, and later replies only refresh the amounts through updateValues. selectedTabs is
 * shared state: it decides which DepositLimit is shown and which type, 4 or 9, is sent to
 * DepositTypeActivity when a tile is tapped.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.deposit.DepositType;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositLimit;
import com.ea.emiratesauction.modal.DepositVO;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

public class DepositSummaryFragment extends BaseFragment {

    private DepositVO depositVO;
    /**
     * Position of the selected tab, 0 for cars/others and 1 for properties. It is reset in
     * onCreateView to match the first tab, which is selected when the tabs are rebuilt.
     */
    private int selectedTabs = 0;
    /**
     * These stay null until setupView runs; updateValues and the click listeners depend on them.
     */
    private View debitCardView, bankTransferView, chequesView;
    private TextView totalDepositTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_deposit_summary, null);
        selectedTabs = 0;
        // Language 1 flips the whole layout to right-to-left.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        /**
         * Get previously holds the info of Deposit summary.
         */
        if (getArguments() != null && getArguments().containsKey("data")) {
            // The summary passed in by the opener is bound right away, so the screen shows values
            // without waiting for a request.
            depositVO = (DepositVO) getArguments().getSerializable("data");
            setupView();
        }

        /**
         * if Deposit summary was null then fetch deposit summary info from server endpoint.
         */
        if (depositVO == null) {
            fetchDeposit();
        } else if (debitCardView != mView.findViewById(R.id.debitCardView)) {
            setupView();
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested again when the user comes back, so the totals follow a refund made on the screens opened from here
        // (the first request, when no data came with the screen, is sent from onCreateView).
        if (depositVO != null) {
            fetchDeposit();
        }
    }

    /**
     * This method used to fetch Deposit summary info from web API service endpoint.
     */
    private void fetchDeposit() {
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        // The reply is parsed into DepositVO and comes back through onAPIResponse with this path
        // as serviceType, so the two strings must stay identical.
        placeRequest("account/deposits", DepositVO.class, params, false);
    }

    /**
     * Define the API callback responder upon call to-do associated callback.
     */
    @Override
    public void onAPIResponse(Object response, String serviceType) {
        super.onAPIResponse(response, serviceType);

        // The progress dialog is hidden for every service type, before the type is checked.
        dismissProgressDialog();

        if (serviceType.equals("account/deposits")) {
            // The fetched summary replaces depositVO and the screen is bound again; on a return the screen is
            // already bound, so only the selected tab's amounts are shown again.
            boolean bound = depositVO != null;
            depositVO = (DepositVO) response;
            if (bound) {
                // For example, with the properties tab selected (selectedTabs 1), the refreshed
                // propertyDeposit is shown.
                updateValues(isOthersDepositTab() ? depositVO.getCarsDeposit() : depositVO.getPropertyDeposit());
            } else {
                setupView();
            }
        }
    }

    /**
     * This method used to bind {@link DepositSummaryFragment#mView} & Deposits {@link  DepositLimit#type}.<br>
     * set content of views. e.g; Vehicle deposit amount, Real Estate deposit amount.
     */
    private void setupView() {
        // The views are looked up again on every call, so after a re-inflate the fields point at
        // the current layout.
        debitCardView = mView.findViewById(R.id.debitCardView);
        bankTransferView = mView.findViewById(R.id.bankTransferView);
        chequesView = mView.findViewById(R.id.chequesView);


        TextView totalDepositLabelTextView = mView.findViewById(R.id.totalDepositLabelTextView);
        totalDepositTextView = mView.findViewById(R.id.totalDepositTextView);

        totalDepositLabelTextView.setText(phrases.getPhrase("lblTotalActiveDepositAED"));

        setBold(totalDepositTextView);

        // The cars deposit is shown first because the first tab added is car plates/others.
        if (depositVO != null) {
            updateValues(depositVO.getCarsDeposit());
        }

        TabLayout tabLayout = mView.findViewById(R.id.tab_layout);

        Typeface typeface;
        // Language 0 uses inter_medium; any other value uses gess_medium.
        if (Consts.CURRENTLANGUAGE == 0) {
            typeface = ResourcesCompat.getFont(requireActivity(), R.font.inter_medium);
        } else {
            typeface = ResourcesCompat.getFont(requireActivity(), R.font.gess_medium);
        }

        // Tab order matters. The first tab added becomes position 0 (cars/others) and the second
        // position 1 (properties), matching selectedTabs. The black and gray starting colours mark
        // the first tab as selected.
        setupTabCarsOthers(tabLayout, Color.BLACK, typeface);
        setupTabProperties(tabLayout, Color.GRAY, typeface);
        // The listener is added after the tabs, so it does not fire for the first tab being
        // selected automatically on addTab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                View customView = tab.getCustomView();
                if (customView instanceof TextView) {
                    TextView tv = (TextView) customView;
                    tv.setTextColor(Color.BLACK);
                }

                int position = tab.getPosition();
                selectedTabs = position;

                if (selectedTabs == 0) {
                    if (depositVO != null) {
                        // The card tile is shown only for cars/others. The properties tab hides it
                        // with GONE, and switching back shows it again.
                        debitCardView.setVisibility(View.VISIBLE);
                        updateValues(depositVO.getCarsDeposit());
                    }
                } else if (selectedTabs == 1) {
                    if (depositVO != null) {
                        debitCardView.setVisibility(View.GONE);
                        updateValues(depositVO.getPropertyDeposit());
                    }

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView instanceof TextView) {
                    TextView tv = (TextView) customView;
                    tv.setTextColor(Color.GRAY);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setClickListeners();
    }

    /**
     * The two tab builders differ only in the phrase key. A TextView is used as the custom view so
     * the listener can switch its colour.
     */
    private void setupTabCarsOthers(TabLayout tabLayout, int textColor, Typeface typeface) {
        TabLayout.Tab tab = tabLayout.newTab();
        TextView tabTextView = new TextView(requireActivity());
        tabTextView.setText(phrases.getPhrase("lblCarPlatesOthers"));
        tabTextView.setAllCaps(false);
        tabTextView.setTextSize(14);
        tabTextView.setTypeface(typeface);
        tabTextView.setGravity(Gravity.CENTER);
        setBold(tabTextView);
        tabTextView.setTextColor(textColor);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        tabTextView.setLayoutParams(layoutParams);

        tab.setCustomView(tabTextView);
        tabLayout.addTab(tab);
    }

    private void setupTabProperties(TabLayout tabLayout, int textColor, Typeface typeface) {
        TabLayout.Tab tab = tabLayout.newTab();
        TextView tabTextView = new TextView(requireActivity());
        tabTextView.setText(phrases.getPhrase("lblProperties"));
        tabTextView.setAllCaps(false);
        tabTextView.setTextSize(14);
        tabTextView.setTypeface(typeface);
        tabTextView.setGravity(Gravity.CENTER);
        setBold(tabTextView);
        tabTextView.setTextColor(textColor);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        tabTextView.setLayoutParams(layoutParams);

        tab.setCustomView(tabTextView);
        tabLayout.addTab(tab);
    }

    /**
     * Position 0 means cars/others; every other position counts as properties.
     */
    private boolean isOthersDepositTab() {
        return selectedTabs == 0;
    }

    private void updateValues(DepositLimit depositLimit) {
        // Any exception, such as a null DepositLimit or views not yet bound, is swallowed, and the
        // previous values stay on screen.
        try {
            // getDeposit is the total. The three tiles take the online, cash and cheque shares,
            // and the limit's type decides the cheque wording.
            totalDepositTextView.setText(Util.getReadablePriceWithoutAED(depositLimit.getDeposit()));
            setDepositView(DepositType.Debit_Credit_Card, debitCardView, depositLimit.getOnlinedeposit(), depositLimit.getType());
            setDepositView(DepositType.Bank_Transfer_Deposit, bankTransferView, depositLimit.getCashdeposit(), depositLimit.getType());
            setDepositView(DepositType.Cheques, chequesView, depositLimit.getChequedeposit(), depositLimit.getType());
        } catch (Exception e) {
        }
    }

    private void setClickListeners() {
        debitCardView.setOnClickListener((View v) -> {

            // The amount comes from carsDeposit on either tab; this tile can only be tapped on tab
            // 0, because tab 1 hides it.
            if (depositVO != null) {
                Intent intent = new Intent(requireActivity(), DepositTypeActivity.class);
                intent.putExtra("DEPOSIT_TYPE", DepositType.Debit_Credit_Card);
                intent.putExtra("DEPOSIT_AMOUNT", depositVO.getCarsDeposit().getOnlinedeposit());
                // DepositTypeActivity reads this value under "type", and 9 switches its cheque
                // title to the manager-cheque wording.
                intent.putExtra("type", isOthersDepositTab() ? 4 : 9); // 4 Others , 9 Property
                startActivity(intent);
            }
        });

        bankTransferView.setOnClickListener((View v) -> {
            Intent intent = new Intent(requireActivity(), DepositTypeActivity.class);
            intent.putExtra("DEPOSIT_TYPE", DepositType.Bank_Transfer_Deposit);
            // Sends the cash share of the selected tab's DepositLimit as DEPOSIT_AMOUNT.
            intent.putExtra("DEPOSIT_AMOUNT", (isOthersDepositTab() ? depositVO.getCarsDeposit() : depositVO.getPropertyDeposit()).getCashdeposit());
            intent.putExtra("type", isOthersDepositTab() ? 4 : 9); // 4 Others , 9 Property
            startActivity(intent);
        });

        chequesView.setOnClickListener((View v) -> {
            Intent intent = new Intent(requireActivity(), DepositTypeActivity.class);
            intent.putExtra("DEPOSIT_TYPE", DepositType.Cheques);
            // Same choice as the bank tile, but with the cheque share of the selected tab.
            intent.putExtra("DEPOSIT_AMOUNT", (isOthersDepositTab() ? depositVO.getCarsDeposit() : depositVO.getPropertyDeposit()).getChequedeposit());
            intent.putExtra("type", isOthersDepositTab() ? 4 : 9);// 4 Others , 9 Property
            startActivity(intent);

        });
    }

    /**
     * Fills one tile with its amount, AED label, icon, background and texts, chosen by
     * depositType. auctionType changes only the cheque tile: 9 gives the manager-cheque label and
     * icon.
     */
    private void setDepositView(DepositType depositType, View view, long depositAmount, int auctionType) {

        ImageView backgroundImageView = view.findViewById(R.id.backgroundImageView);
        TextView paymentTypeTextView = view.findViewById(R.id.paymentTypeTextView);

        TextView aedTextView = view.findViewById(R.id.aedTextView);
        TextView depositTextView = view.findViewById(R.id.depositTextView);

        ImageView depositTypeIconImageView = view.findViewById(R.id.depositTypeIconImageView);
        TextView viewTransactionsTextView = view.findViewById(R.id.viewTransactionsTextView);

        ImageView arrowImageView = view.findViewById(R.id.arrowImageView);

        setBold(paymentTypeTextView);
        setBold(viewTransactionsTextView);
        setBold(depositTextView);


        // For language 1, the background is rotated, the arrow points left and the link text is
        // right-aligned, to suit the right-to-left layout.
        if (Consts.CURRENTLANGUAGE == 1) {
            rotateImage(backgroundImageView);
        }

        aedTextView.setText(phrases.getPhrase("lblAEDNewSymbol"));
        // The long amount is formatted on its own; the AED symbol is shown separately in
        // aedTextView.
        depositTextView.setText(Util.getFormattedAmount(depositAmount));

        if (Consts.CURRENTLANGUAGE == 1) {
            arrowImageView.setImageResource(R.drawable.white_arrow_left);
            viewTransactionsTextView.setGravity(Gravity.RIGHT);
        }

        switch (depositType) {
            case Debit_Credit_Card:
                paymentTypeTextView.setText(phrases.getPhrase("lblDebitOrCreditCard"));
                depositTypeIconImageView.setImageResource(R.drawable.debit_card_icon);
                backgroundImageView.setBackgroundResource(R.drawable.debit_card_bg);
                viewTransactionsTextView.setText(phrases.getPhrase("lblViewTransactions"));
                break;

            case Bank_Transfer_Deposit:
                paymentTypeTextView.setText(phrases.getPhrase("lblBankTransferOrDeposit"));
                depositTypeIconImageView.setImageResource(R.drawable.bank_icon);
                backgroundImageView.setBackgroundResource(R.drawable.bank_transfer_bg);
                viewTransactionsTextView.setText(phrases.getPhrase("lblViewPaymentSlips"));
                break;

            case Cheques:
                // 9 (property) selects the manager-cheque phrase and icon; any other type uses the
                // plain cheque ones.
                paymentTypeTextView.setText(phrases.getPhrase(auctionType == 9 ? "lblManagerCheques" : "lblCheques"));
                depositTypeIconImageView.setImageResource(auctionType == 9 ? R.drawable.cheque_manager_icon : R.drawable.cheque_icon);
                backgroundImageView.setBackgroundResource(R.drawable.cheques_bg);
                viewTransactionsTextView.setText(phrases.getPhrase("lblViewCheques"));
                break;
        }

    }
}
