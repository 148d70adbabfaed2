/*
 * Builds the result screen shown after a payment or an order from the fragment arguments: a
 * success or failure image, a headline, descriptions and an optional order number. It then reports
 * the outcome to analytics and wires the continue button. isPaymentView (car checkout, deposit or
 * Tasjeel) chooses between payment wording and order wording. The success flag picks the button's
 * destination.
 */
package com.ea.emiratesauction.purchases.payment_status;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.deposit.manage_deposit.MyNewDepositActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Util;

public class PaymentStatusFragment extends BaseFragment {

	private ImageView statusImageView;
	private TextView paymentStatus;
	private TextView paymentStatusDescription;
	private TextView paymentStatusDescription2;
	private TextView orderNumber;
	private String orderSerialNumber;
	private Button continueButton;
	private boolean isSuccess;
	private boolean isCarCheckout;
	private boolean isDeposit;
	private String message;
	private String amount;
	private boolean isTasjeelPayment;
	private boolean isFromOrderSummary;
	private boolean isPaymentView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_payment_status, null);
		
		// The order number and amount are read only together with "paymentSuccess"; otherwise they
		// stay null.
		if(getArguments() != null && getArguments().containsKey("paymentSuccess")){
			isSuccess = getArguments().getBoolean("paymentSuccess");
			orderSerialNumber = getArguments().getString("paymentOrderNumber");
			amount = getArguments().getString("paymentAmount");
		}
		
		if(getArguments() != null && getArguments().containsKey("message")){
			message = getArguments().getString("message");
		}

		// Missing boolean keys read as false.
		isCarCheckout = getArguments().getBoolean("IS_CARS_CHECKOUT");
		isDeposit = getArguments().getBoolean("IS_DEPOSIT");
		isTasjeelPayment = getArguments().getBoolean("IS_TASJEEL_CHECKOUT", false);
		isFromOrderSummary = getArguments().getBoolean("isFromOrderSummary", false);
		isPaymentView = isCarCheckout || isDeposit || isTasjeelPayment;

		statusImageView = (ImageView) mView.findViewById(R.id.statusImageView);
		paymentStatus = (TextView) mView.findViewById(R.id.paymentStatus);
		paymentStatusDescription = (TextView) mView.findViewById(R.id.paymentStatusDescription);
		paymentStatusDescription2 = (TextView) mView.findViewById(R.id.paymentStatusDescription2);
		orderNumber = (TextView) mView.findViewById(R.id.orderNumber);
		continueButton = (Button) mView.findViewById(R.id.continueButton);
		
		sendGAEvent("Payment", isSuccess? "Complete":"Fail");
		// The order number shows only on success and when it is neither empty nor "0". For
		// example, "0" hides the line and "1234" shows it.
		boolean shouldDisplayOrderNumber = orderSerialNumber != null && orderSerialNumber.length() > 0 && !orderSerialNumber.contentEquals("0");
		orderNumber.setVisibility(isSuccess && shouldDisplayOrderNumber ? View.VISIBLE : View.GONE);
		statusImageView.setImageDrawable(mView.getResources().getDrawable(isSuccess ? R.drawable.payment_success : R.drawable.payment_failure));
		if(isSuccess){
			try {
				// The order number is written before the amount is parsed. If parseFloat fails on
				// a null or non-numeric amount, the description keeps its layout text.
				Util.appendBoldText(orderNumber, phrases.getPhrase(isPaymentView ? "msgYourTransactionIDIs" : "msgYourOrderIs"), orderSerialNumber);
				String price = Util.getReadablePrice(Float.parseFloat(amount));
				Util.appendBoldText(paymentStatusDescription, phrases.getPhrase("msgPaymentReceived"), price);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			paymentStatusDescription.setText(message);
		}
		// One of four headlines is picked from success and payment view together.
		paymentStatus.setText(phrases.getPhrase(isSuccess ? (isPaymentView ? "msgPaymentSuccessfully" : "msgOrderPlacedSuccessfully") : (isPaymentView ? "msgPaymentTechnicalIssue" : "msgOrderTechnicalIssue")));
		continueButton.setText(phrases.getPhrase(isSuccess ? "lblContinue" : "lblClose"));
		// The second description line is blank on success.
		paymentStatusDescription2.setText(!isSuccess ? phrases.getPhrase("msgTryAgain") : "");
		
		//analytics
		if(isFromOrderSummary || isCarCheckout){
			if (isSuccess) {
				AnalyticsHandler.sendCheckoutSuccessEvent(getActivity(), isFromOrderSummary ? "direct_sale" : "car_checkout", amount, orderSerialNumber);
			} else {
				AnalyticsHandler.sendFailedCheckoutEvent(getActivity(), isFromOrderSummary ? "direct_sale" : "car_checkout", message);
			}
		}else{
			if (isSuccess) {
				AnalyticsHandler.sendSuccessDepositEvent(getActivity(), "e-payment", amount);
			} else {
				AnalyticsHandler.sendFailedDepositEvent(getActivity(), "e-payment", amount, message);
			}
		}

		continueButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deposit is checked before !isPaymentView because deposits count as payment
				// views. Deposits go to MyNewDepositActivity with CLEAR_TOP and this screen
				// closes. Orders open My Purchases and return RESULT_OK. Other payments just
				// return RESULT_OK. A failure closes the screen without setting a result.
				if(isSuccess) {
					if (isDeposit) {
						Intent intent = new Intent(requireActivity(), MyNewDepositActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						requireActivity().finish();
					} else if (!isPaymentView) {
						((BaseSlidingACBActivity)getActivity()).openDirectNativeMyPurchases(isCarCheckout);
						((BaseSlidingACBActivity)getActivity()).setResult(Activity.RESULT_OK);
						((BaseSlidingACBActivity)getActivity()).finish();
					} else {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
					
				}else{
					getActivity().finish();
				}
			}
		});
		return mView;
	}

}
