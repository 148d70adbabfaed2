/*
 * Fetches and lists the user's uploaded receipts. onCreateView hides the main layout and shows a
 * progress dialog. Each onResume then requests "checkout/cars/listuploadreceipts", adding an
 * invoiceId parameter when the arguments carry INVOICE_ID. onAPIResponse dismisses the dialog,
 * reveals the layout, wraps the receipts in a PreviousReceiptAdapter and puts the receipt count
 * into the action bar title. As an InvoiceItemListener, the fragment also opens a document view
 * for a chosen AssetCheckOut's invoice.
 */
package com.ea.emiratesauction.checkout.sop.payment.previousrecipt;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.checkout.sop.InvoiceItemListener;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AssetCheckOut;
import com.ea.emiratesauction.modal.Consts;

import java.util.HashMap;

public class PreviousReceiptFragment extends BaseFragment implements InvoiceItemListener {
	public static final String TAG = PreviousReceiptFragment.class.getSimpleName();
	private ListView listView;
	private UploadedReceiptList uploadedReceiptList;
	private PreviousReceiptAdapter previousReceiptAdapter;
	View mainLyt;
	private TextView selectSOPTextView;

	public PreviousReceiptFragment() {
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.previous_history_listing, container, false);
		mainLyt = mView.findViewById(R.id.checkoutMainViewLyt);
		// The layout stays hidden until the first API response, which makes it visible again.
		if (mainLyt != null) {
			mainLyt.setVisibility(View.GONE);
		}
		listView = (ListView) mView.findViewById(R.id.listView);
		selectSOPTextView = (TextView) mView.findViewById(R.id.selectSOPTextView);
		// The dialog is shown once per view creation, while the request is sent on every resume.
		// It is dismissed in onAPIResponse.
		showProgressDialog("");
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is requested again each time the fragment resumes, so coming back from the full
		// receipt view fetches it afresh.
		navigateToListing();
		
	}
	
	private void navigateToListing(){
		HashMap<String, String> parameters = new HashMap<String, String>();
		if (getArguments() != null && getArguments().containsKey("INVOICE_ID")) {
			// The value is converted with "" +, so any argument type works. For example, an int
			// 123 becomes "123".
			parameters.put("invoiceId", ""+ getArguments().get("INVOICE_ID"));
		}		
		placeRequest("checkout/cars/listuploadreceipts",UploadedReceiptList.class, parameters, false);		
	}

	@Override
	public void onAPIResponse(Object response, String method) {
		super.onAPIResponse(response, method);
		dismissProgressDialog();
		if(mainLyt!=null) {
			mainLyt.setVisibility(View.VISIBLE);
		}
		// Responses for other methods only dismiss the dialog and show the layout; the list is
		// left unchanged.
		if (method.equals("checkout/cars/listuploadreceipts")) {
			uploadedReceiptList = (UploadedReceiptList) response;
			// A new adapter replaces the old one on every response, since the list is fetched
			// again on each resume.
			previousReceiptAdapter = new PreviousReceiptAdapter(getContext(), uploadedReceiptList.getUploadedReceipt(), this);
			// The title then gets the count appended. For example, three receipts give the phrase
			// followed by " (3)". This also casts the host to BaseSlidingACBActivity.
			listView.setAdapter(previousReceiptAdapter);
			((BaseSlidingACBActivity)getActivity()).setActionBarTitle(PhrasesManager.getInstance().getPhrase("lblViewDownloadUploadReceiptTitle")+" ("+uploadedReceiptList.getUploadedReceipt().size()+")");
		}
	}

	@Override
	public void onClickItem(AssetCheckOut assetCheckOut) {
		Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
		// Language 0 picks the English invoice URL and any other value picks the Arabic one. The
		// "" + concatenation turns a null URL into "null".
		intent.putExtra("INVOICE_URL", ""+ (Consts.CURRENTLANGUAGE == 0 ? assetCheckOut.getViewInvoiceURLEn() : assetCheckOut.getViewInvoiceURLAr()));
		intent.putExtra("SOP_NUMBER", assetCheckOut.getSOPNumber());
		intent.putExtra("PDF_DOCUMENT", true);
		startActivity(intent);

	}
}
