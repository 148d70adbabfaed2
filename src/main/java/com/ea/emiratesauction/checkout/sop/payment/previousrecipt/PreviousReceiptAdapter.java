/*
 * Binds a list of UploadedReceiptModel rows to the previous_receipt_item layout for a ListView.
 * Each row shows a thumbnail loaded through Util.loadCdnImage, the transaction number, the
 * localized transaction date and the formatted amount. Tapping a row starts
 * FullReceiptViewActivity with that receipt's image link and transaction number. Rows are recycled
 * through a ViewHolder stored as the view's tag, and locale and layout direction follow
 * Consts.CURRENTLANGUAGE, where 1 selects Arabic.
 */
package com.ea.emiratesauction.checkout.sop.payment.previousrecipt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkout.sop.InvoiceItemListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class PreviousReceiptAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Used as given. getCount and getView read it directly, so it must not be null.
	 */
	private ArrayList<UploadedReceiptModel> uploadedReceiptModelArrayList;
	private InvoiceItemListener invoiceItemListener;

	/**
	 * Instantiates a new previous receipt adapter.
	 * 
	 * @param context
	 *            the context
	 * @param uploadedReceiptModelArrayList
	 *            the uploaded receipt model array list
	 * @param invoiceItemListener
	 *            the invoice item listener
	 */
	public PreviousReceiptAdapter(Context context, ArrayList<UploadedReceiptModel> uploadedReceiptModelArrayList,final InvoiceItemListener invoiceItemListener) {
		this.context = context;
		this.uploadedReceiptModelArrayList = uploadedReceiptModelArrayList;
        this.invoiceItemListener = invoiceItemListener;
	}

	@Override
	public int getCount() {
		return uploadedReceiptModelArrayList.size();
	}

	/**
	 * Returns the position itself rather than the receipt model, just as getItemId does.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The locale is reset on every bind. Language 1 selects "ar" and any other value selects
		// "en".
		if (Consts.CURRENTLANGUAGE == 1) {
			Util.setLocale(context, "ar");
		} else {
            Util.setLocale(context, "en");
		}
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.previous_receipt_item, parent,  false);
			// The direction is set only when a row is first inflated, so a recycled row keeps the
			// direction it was created with.
			if (Consts.CURRENTLANGUAGE == 1) {
				convertView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			}
			viewHolder = new ViewHolder();
			viewHolder.itemImageView = (ImageView) convertView.findViewById(R.id.itemImageView);
			viewHolder.progresslayout_frames = (ImageView) convertView.findViewById(R.id.progresslayout_frames);
			viewHolder.transactionLabelTextView = (TextView) convertView.findViewById(R.id.transactionLabelTextView);
			viewHolder.transactionValueTextView = (TextView) convertView.findViewById(R.id.transactionValueTextView);
			viewHolder.dateValueTextView = (TextView) convertView.findViewById(R.id.dateValueTextView);
			viewHolder.itemImageCardView = convertView.findViewById(R.id.itemImageCardView);
			viewHolder.amountTextView = (TextView) convertView.findViewById(R.id.amountTextView);

			// The label text is the same for every row, so it is set once per inflated view and
			// not on each bind.
			viewHolder.transactionLabelTextView.setText(PhrasesManager.getInstance().getPhrase("lblTransactionNumber")+ " : ");
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final UploadedReceiptModel uploadedReceiptModel = uploadedReceiptModelArrayList.get(position);

		// Example: a link ending in "/image.jpg" that has no "[w]" becomes
		// ".../t_,w_[w],h_[h]/image.jpg", with the width and height tokens inserted before the
		// file name. A link already holding "[w]" is used unchanged. getImageLink must not return
		// null, because contains is called on it.
		String loadUrl = uploadedReceiptModel.getImageLink();
		if (!loadUrl.contains("[w]")) {
			loadUrl = loadUrl.replace("/image.jpg", "/t_,w_[w],h_[h]/image.jpg");
		}
		Util.loadCdnImage(context,loadUrl,viewHolder.itemImageView,viewHolder.itemImageCardView,viewHolder.progresslayout_frames);
		// The "" + concatenation turns a null transaction number or date into the text "null"
		// instead of failing.
		viewHolder.transactionValueTextView.setText("" + uploadedReceiptModel.getTransactionNumber());
		viewHolder.dateValueTextView.setText("" + uploadedReceiptModel.getTransactionDateTime());
		viewHolder.amountTextView.setText(Util.getReadablePrice(uploadedReceiptModel.getAmount()));
		// A new listener is set on each bind, so a recycled row opens the receipt now at this
		// position. The original image link is passed, not the resized thumbnail link.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FullReceiptViewActivity.class);
				intent.putExtra("image", uploadedReceiptModel.getImageLink());
				intent.putExtra("number", uploadedReceiptModel.getTransactionNumber());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * The Class ViewHolder.
	 */
	static class ViewHolder {

		/** The item image view. */
		public ImageView itemImageView;
		
		/**
		 * The progress view handed to Util.loadCdnImage together with the thumbnail.
		 */
		public ImageView progresslayout_frames;

		/** The item image card view. */
		public View itemImageCardView;

		/** The txns value text view. */
		public TextView transactionValueTextView;
		
		/** The txns label text view. */
		public TextView transactionLabelTextView;

		/** The date value text view. */
		public TextView dateValueTextView;

		/** The amount text view. */
		public TextView amountTextView;
	}
}
