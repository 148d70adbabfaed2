/*
 * Shows bank deposit instructions for an invoice and offers to send them by SMS or email, pay
 * online, upload a receipt or view earlier receipts. Each resume asks the server for the deposit
 * info of the INVOICE_ID argument. onAPIResponse then fills the labels, reveals the main layout
 * and hides buttons that have nothing to act on. SMS and email clicks share one send endpoint, so
 * the mode field tells the response which channel succeeded. Paying online opens the checkout
 * screen with the invoice's payment link, and the receipt screens get this fragment's arguments.
 */
package com.ea.emiratesauction.checkout.sop.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.BaseTabletDialogActivity;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.checkout.sop.payment.previousrecipt.PreviousReceiptActivity;
import com.ea.emiratesauction.checkout.sop.payment.uploadrecipt.CheckoutUploadReceiptActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.fragments.UploadReceiptFragment;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ContactUsVO;
import com.ea.emiratesauction.util.Util;
import com.google.android.gms.maps.GoogleMap;

import java.util.HashMap;

public class CheckoutPayBankFragment extends BaseFragment implements
		View.OnClickListener {
	private boolean isEmailSentOnce, isSMSSentOnce;
	private UploadReceiptFragment frag;
	private ContactUsVO contactsVo;
	private GoogleMap mMap;
	int invoiceId;
	CheckoutBankDepositInfo checkoutBankDepositInfo;
    /**
     * Request code for the upload screen; the host activity checks it to forward that result back
     * here.
     */
    public static final int UPLOAD_RECEIPT=10;
	/**
	 * Kept hidden from view creation until the first API response arrives.
	 */
	View mainLyt;
	public CheckoutPayBankFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_checkoutdepositpaybank,
				null);
		mainLyt = mView.findViewById(R.id.checkoutMainViewLyt);
		 
		if (mainLyt != null)
			mainLyt.setVisibility(View.GONE);

		View smsLyt = mView.findViewById(R.id.paybank_sms_layout);
		View emailLyt = mView.findViewById(R.id.paybank_email_layout);
		
		// In Arabic (language 1) the IBAN value is right-aligned.
		if (Consts.CURRENTLANGUAGE == 1)
			((TextView)mView.findViewById(R.id.paybank_iban_txt)).setGravity(Gravity.RIGHT);
		payonlineButton=(Button)mView.findViewById(R.id.payonlineButton);
		uploadNewReceiptButton=(Button)mView.findViewById(R.id.uploadNewReceiptButton);
		viewPreviousReceiptButton=(Button)mView.findViewById(R.id.viewPreviousReceiptButton);




		((TextView) smsLyt.findViewById(R.id.paybank_lbl1)).setText(phrases
				.getPhrase("lblSendthrough"));
		((TextView) emailLyt.findViewById(R.id.paybank_lbl1)).setText(phrases
				.getPhrase("lblSendthrough"));
		((TextView) smsLyt.findViewById(R.id.paybank_lbl2)).setText(phrases
				.getPhrase("btnSMS"));
		((TextView) emailLyt.findViewById(R.id.paybank_lbl2)).setText(phrases
				.getPhrase("btnEmail"));
		
		uploadNewReceiptButton.setText(phrases.getPhrase("lbluploadreceipt"));
		payonlineButton.setText(phrases.getPhrase("lblPayOnline"));
		viewPreviousReceiptButton.setText(phrases.getPhrase("lblViewDownloadUploadReceiptTitle"));


		((TextView) mView.findViewById(R.id.paybank_deposit))
				.setText(phrases.getPhrase("lblBankDepositOthers"));
		((TextView) mView.findViewById(R.id.paybank_accname_lbl))
				.setText(phrases.getPhrase("lblAccountName"));

		((TextView) mView.findViewById(R.id.paybank_bnkname_lbl))
				.setText(phrases.getPhrase("lblBankName"));
		((TextView) mView.findViewById(R.id.paybank_iban_lbl))
				.setText(phrases.getPhrase("lblIBAN"));

		// Both send rows and all three buttons report to onClick, which tells them apart by view
		// id.
		emailLyt.setOnClickListener(this);
		smsLyt.setOnClickListener(this);
		payonlineButton.setOnClickListener(this);
		uploadNewReceiptButton.setOnClickListener(this);
		viewPreviousReceiptButton.setOnClickListener(this);

		return mView;

	}
    public void  requestBankDetails(String invoiceId){
		// The dialog is dismissed in onAPIResponse, which matches the response tag against this
		// same path.
		showProgressDialog("");
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("invoiceID", invoiceId);
		setUserData(data);
		placeRequest("checkout/cars/bankdepinfo", CheckoutBankDepositInfo.class, data,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


	}

	/**
	 * Channel of the last send request, read when its response comes back.
	 */
	private String mode;

    Button payonlineButton,uploadNewReceiptButton, viewPreviousReceiptButton;
	@Override
	public void onClick(View v) {
		HashMap<String, String> data = new HashMap<String, String>();
		setUserData(data);
		int viewId = v.getId();
		if (viewId == R.id.paybank_sms_layout) {
			// After one successful SMS send, later taps only show a toast; the flag is set in
			// onAPIResponse, so taps made before the reply still send.
			if(!isSMSSentOnce){
			mode = "sms";
			showProgressDialog("");
			data.put("mode", "sms");
			placeRequest("checkout/cars/sendbankdetails", BaseVO.class, data,
					false);}else
						showToast(phrases.getPhrase("msgSMSAlreadySent"));
		} else if (viewId == R.id.paybank_email_layout) {
			if(!isEmailSentOnce){
			mode = "email";
			showProgressDialog("");
			data.put("mode", "email");
			placeRequest("checkout/cars/sendbankdetails", BaseVO.class, data,
					false);}else
						showToast(phrases.getPhrase("msgEmailAlreadySent"));
		} 
		else if (viewId == R.id.payonlineButton) {
			proceedPayment();
		}else if (viewId == R.id.uploadNewReceiptButton) {
			// Started through the activity rather than the fragment, so the result reaches the
			// activity with code UPLOAD_RECEIPT and is forwarded here.
			Intent intent =new Intent (getActivity(),CheckoutUploadReceiptActivity.class);
			intent.putExtras(getArguments());
			getActivity().startActivityForResult(intent,UPLOAD_RECEIPT);
		 }else if (viewId == R.id.viewPreviousReceiptButton) {
			Intent intent =new Intent (getActivity(),PreviousReceiptActivity.class);
            intent.putExtras(getArguments());
            startActivity(intent);
		}
	}




	private void proceedPayment() {
		try{
			if (checkoutBankDepositInfo != null) {
				// Fills the link's placeholders: with language 1, ...?lang={0}&callback={0}
				// becomes ...?lang=a&callback=eaandroidcallback; a null link throws and is only
				// logged below.
				String url = checkoutBankDepositInfo
						.getInvoicePaymentLink()
						.replace(
								"lang={0}",
								"lang="
										+ (Consts.CURRENTLANGUAGE == 0 ? "e"
												: "a"))
						.replace("callback={0}", "callback=eaandroidcallback");

				Intent checkoutIntent = new Intent(getActivity(),
						CheckOutActivity.class);
				checkoutIntent.putExtra("DIRECT_CHECKOUT", true);
				checkoutIntent.putExtra("IS_CARS_CHECKOUT", true);
				checkoutIntent.putExtra("mycart", false);
				checkoutIntent.putExtra("url", url);

				// Request code 1 is not UPLOAD_RECEIPT, so the host activity treats the outcome as
				// a payment result and opens the status screen.
				startActivityForResult(checkoutIntent, 1);

				sendGAEvent("Payment", "Start");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	
	
	
	@Override
	public void onAPIResponse(Object message, String tag) {
		super.onAPIResponse(message, tag);
		// Every response clears the progress dialog and shows the main layout, whichever request
		// it answers.
		dismissProgressDialog();

		if (mainLyt != null)
			mainLyt.setVisibility(View.VISIBLE);
		if (tag.equals("checkout/cars/bankdepinfo")) {
			checkoutBankDepositInfo = (CheckoutBankDepositInfo) message;
			((TextView) mView.findViewById(R.id.paybank_accname_txt))
					.setText(checkoutBankDepositInfo.getAccountname());
			((TextView) mView.findViewById(R.id.paybank_bnkname_txt))
					.setText(checkoutBankDepositInfo.getBankname());
			((TextView) mView.findViewById(R.id.paybank_iban_txt))
					.setText(checkoutBankDepositInfo.getIban());
			((TextView) mView.findViewById(R.id.onlinePaymentTextView))
					.setText(checkoutBankDepositInfo.getInfo());
			// No earlier uploads means nothing to view; with count 0 the button hides, and nothing
			// here shows it again.
			if(checkoutBankDepositInfo.getUploadReceiptCount()<= 0){
				viewPreviousReceiptButton.setVisibility(View.GONE);
			}

			// Without a payment link online payment is unavailable, so its button hides.
			if (checkoutBankDepositInfo.getInvoicePaymentLink() == null
					|| checkoutBankDepositInfo.getInvoicePaymentLink()
							.length() == 0) {
				payonlineButton.setVisibility(View.GONE);
			}
		} else if (tag.equals("checkout/cars/sendbankdetails")) {
			// Both channels share this tag, so mode picks which once-only flag to set and which
			// success phrase to show.
			if (mode.equals("sms")) {
				isSMSSentOnce = true;
				// The cast follows Util.isTablet: phone hosts are treated as
				// BaseSlidingACBActivity, tablet hosts as BaseActivity.
				if (!Util.isTablet(getActivity())) {
					((BaseSlidingACBActivity) getActivity())
							.showToast(phrases
									.getPhrase("lblBankSMSSuccess"));
				} else {
					((BaseActivity) getActivity())
							.showToast(phrases
									.getPhrase("lblBankSMSSuccess"));
				}
			} else {
				isEmailSentOnce = true;
				if (!Util.isTablet(getActivity())) {
					((BaseSlidingACBActivity) getActivity())
							.showToast(phrases
									.getPhrase("lblBankEmailSuccess"));
				} else {
					((BaseActivity) getActivity())
							.showToast(phrases
									.getPhrase("lblBankEmailSuccess"));
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the info, receipt count and buttons refresh after returning
		// from another screen; without an INVOICE_ID argument nothing is requested and the main
		// layout stays hidden.
		if(getArguments()!=null &&getArguments().containsKey("INVOICE_ID"))
		requestBankDetails(getArguments().getString("INVOICE_ID"));
		// Tablet hosts set their dialog title instead of the action bar title.
		if (!Util.isTablet(getActivity())) {
			((BaseSlidingACBActivity) getActivity())
					.setActionBarTitle(phrases
							.getPhrase("btnPaymentInstructions"));
		} else {
			((BaseTabletDialogActivity) getActivity())
					.setTitleText(phrases
							.getPhrase("btnPaymentInstructions"));
		}
		sendGAViewScreen(phrases.getPhrase("btnPaymentInstructions",
				0));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == UPLOAD_RECEIPT) {
			// A successful upload closes the whole instructions screen; a cancelled one leaves it
			// open.
			if (resultCode == Activity.RESULT_OK)
				getActivity().finish();
		}
	}
}
