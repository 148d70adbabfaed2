/*
 * Shows the user's deposit and bid limit for three groups (plates, cars and surplus, properties),
 * then opens the deposit-increase or refund screen when a button is tapped. onCreateView inflates
 * the layout and fills the labels from phrases. It then parses six amounts held by SessionManager
 * and writes each one with US digit grouping. The currency symbol goes before or after the number
 * depending on Consts.CURRENTLANGUAGE. The two buttons send their clicks to onClick, which starts
 * the matching activity.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.RefundActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;

import java.text.NumberFormat;
import java.util.Locale;

public class BidLimitFragment extends BaseFragment {
    /**
     * Each category has a label, a deposit text and a limit text. All of them are looked up once
     * in onCreateView and filled only there.
     */
    private TextView titleTxt, platesTxt, platesPrice, platesLimitTxt, carsurplusTxt, carsurplusPrice, carsurplusLimit, propertiesLimit, propertiesTxt, propertiesPrice;
    private Button increaseLimitBtn, depositRefundBtn;

    /**
     * Amounts are parsed from session strings each time the view is created, so a later change in
     * the session shows only after the view is rebuilt.
     */
    private long platesDeposit, othersDeposit, propertiesDeposit, platesDepositLimit, othersDepositLimit, propertiesDepositLimit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout parameters on the root element are not
        // resolved against the container.
        mView = inflater.inflate(R.layout.bidlimit_layout, null);

        titleTxt = (TextView) mView.findViewById(R.id.bidlimit_title);
        titleTxt.setText(phrases.getPhrase("lblDepositBidLimit"));

        platesTxt = (TextView) mView.findViewById(R.id.bidlimt_plates_txt);
        platesTxt.setText(phrases.getPhrase("lblPlates") + ":");
        platesPrice = (TextView) mView.findViewById(R.id.bidlimit_plates_price);
        platesLimitTxt = (TextView) mView.findViewById(R.id.bidlimt_plateslimit_txt);

        carsurplusTxt = (TextView) mView.findViewById(R.id.bidlimit_carssurplus_txt);
        carsurplusTxt.setText(phrases.getPhrase("lblCarsandSurplus:") + ":");
        carsurplusPrice = (TextView) mView.findViewById(R.id.bidlimit_carssurplus_price);
        carsurplusLimit = (TextView) mView.findViewById(R.id.bidlimit_carssurpluslimit_txt);

        propertiesTxt = (TextView) mView.findViewById(R.id.bidlimit_properties_txt);
        propertiesTxt.setText(phrases.getPhrase("lblProperties") + ":");
        propertiesPrice = (TextView) mView.findViewById(R.id.bidlimit_properties_price);
        propertiesLimit = (TextView) mView.findViewById(R.id.bidlimit_propertieslimit_txt);

        increaseLimitBtn = (Button) mView.findViewById(R.id.bidlimit_increase_btn);
        // Button captions are upper-cased from the phrase text using the default locale.
        increaseLimitBtn.setText(phrases.getPhrase("btnIncreaseLimit").toUpperCase());
        increaseLimitBtn.setOnClickListener(this);

        depositRefundBtn = (Button) mView.findViewById(R.id.bidlimit_refund_btn);
        depositRefundBtn.setText(phrases.getPhrase("btnDepositRefund").toUpperCase());
        depositRefundBtn.setOnClickListener(this);

        //Getting limit property from session
        platesDepositLimit = Long.parseLong(SessionManager.getPlatesLimit(getActivity()));
        // Long.parseLong throws NumberFormatException if any stored session value is null or not a
        // whole number, so all six values must be numeric strings before this screen opens.
        othersDepositLimit = Long.parseLong(SessionManager.getOthersLimit(getActivity()));
        propertiesDepositLimit = Long.parseLong(SessionManager.getPropertyLimit(getActivity()));

        //Getting deposit property from session
        platesDeposit = Long.parseLong(SessionManager.getPlatesDeposit(getActivity()));
        othersDeposit = Long.parseLong(SessionManager.getOthersDeposit(getActivity()));
        propertiesDeposit = Long.parseLong(SessionManager.getPropertyDeposit(getActivity()));

        // Amount and limit texts are right-aligned, whichever order the symbol and the number take
        // below.
        platesPrice.setGravity(Gravity.RIGHT);
        carsurplusPrice.setGravity(Gravity.RIGHT);
        propertiesPrice.setGravity(Gravity.RIGHT);

        platesLimitTxt.setGravity(Gravity.RIGHT);
        carsurplusLimit.setGravity(Gravity.RIGHT);
        propertiesLimit.setGravity(Gravity.RIGHT);
        // When the language is 1, the number comes before the currency symbol. For example, a
        // plates deposit of 25000 is written "25,000 " followed by the symbol. A deposit of zero
        // or less is written as "0" instead of being formatted. Locale.US is used in both
        // branches, so the digits and grouping commas are the same whatever the UI language.
        if (Consts.CURRENTLANGUAGE == 1) {
            platesPrice.setText((platesDeposit > 0 ? NumberFormat.getNumberInstance(Locale.US).format(platesDeposit) : "0")
                    + " " + phrases.getPhrase("lblAEDNewSymbol"));
            carsurplusPrice.setText((othersDeposit > 0 ? NumberFormat.getNumberInstance(Locale.US).format(othersDeposit) : "0")
                    + " " + phrases.getPhrase("lblAEDNewSymbol"));
            propertiesPrice.setText((propertiesDeposit > 0 ? NumberFormat.getNumberInstance(Locale.US).format(propertiesDeposit) : "0")
                    + " " + phrases.getPhrase("lblAEDNewSymbol"));

            // The limit line is wrapped in brackets with spaces around the colon, e.g. a limit of
            // 50000 gives "(<limit> : 50,000 <symbol>)".
            platesLimitTxt.setText("(" + phrases.getPhrase("lblLimit") + " : " + (platesDepositLimit > 0 ? NumberFormat.getNumberInstance(Locale.US).format(platesDepositLimit) : "0") + " " + phrases.getPhrase("lblAEDNewSymbol") + ")");
            carsurplusLimit.setText("(" + phrases.getPhrase("lblLimit") + " : " + (othersDepositLimit > 0 ? NumberFormat.getNumberInstance(Locale.US).format(othersDepositLimit) : "0") + " " + phrases.getPhrase("lblAEDNewSymbol") + ")");
            propertiesLimit.setText("(" + phrases.getPhrase("lblLimit") + " : " + (propertiesDepositLimit > 0 ? NumberFormat.getNumberInstance(Locale.US).format(propertiesDepositLimit) : "0") + " " + phrases.getPhrase("lblAEDNewSymbol") + ")");
        } else {
            // In other languages the symbol comes first, e.g. "<symbol> 25,000". Non-positive
            // amounts again show "0".
            platesPrice.setText(phrases.getPhrase("lblAEDNewSymbol") + " "
                    + (platesDeposit > 0 ? NumberFormat.getNumberInstance(Locale.US).format(platesDeposit) : "0"));
            carsurplusPrice.setText(phrases.getPhrase("lblAEDNewSymbol") + " " + (othersDeposit > 0 ? NumberFormat.getNumberInstance(Locale.US).format(othersDeposit) : "0"));
            propertiesPrice.setText(phrases.getPhrase("lblAEDNewSymbol") + " " + (propertiesDeposit > 0 ? NumberFormat.getNumberInstance(Locale.US).format(propertiesDeposit) : "0"));

            // In this branch the limit text has no spaces around the colon and puts the symbol
            // before the number: "(<limit>:<symbol> 50,000)".
            platesLimitTxt.setText("(" + phrases.getPhrase("lblLimit") + ":" + phrases.getPhrase("lblAEDNewSymbol") + " " + (platesDepositLimit > 0 ? NumberFormat.getNumberInstance(Locale.US).format(platesDepositLimit) : "0") + ")");
            carsurplusLimit.setText("(" + phrases.getPhrase("lblLimit") + ":" + phrases.getPhrase("lblAEDNewSymbol") + " " + (othersDepositLimit > 0 ? NumberFormat.getNumberInstance(Locale.US).format(othersDepositLimit) : "0") + ")");
            propertiesLimit.setText("(" + phrases.getPhrase("lblLimit") + ":" + phrases.getPhrase("lblAEDNewSymbol") + " " + (propertiesDepositLimit > 0 ? NumberFormat.getNumberInstance(Locale.US).format(propertiesDepositLimit) : "0") + ")");
        }

        // Returning true consumes every touch that reaches the root view, so that touch is not
        // handed on any further.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return mView;
    }

    /**
     * Clicks are told apart by view id. Only the two buttons registered above lead anywhere, and
     * any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bidlimit_increase_btn) {
            // requireActivity throws IllegalStateException if the fragment is detached, while the
            // refund branch uses getActivity, which returns null in that case.
            Intent increaseDepositIntent = new Intent(requireActivity(), IncreaseDepositActivity.class);
            startActivity(increaseDepositIntent);
        } else if (v.getId() == R.id.bidlimit_refund_btn) {
            Intent refundIntent = new Intent(getActivity(), RefundActivity.class);
            startActivity(refundIntent);
        }
    }
}
