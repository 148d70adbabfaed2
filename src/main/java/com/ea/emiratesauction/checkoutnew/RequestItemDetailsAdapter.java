/*
 * Binds a list of AuctionBaseSOP items to rows showing an image with a progress indicator, a lot
 * number and a title. The list given to the constructor is kept as the same reference and read
 * directly by onBindViewHolder and getItemCount. Changes made to it by its owner therefore only
 * appear once the owner notifies the adapter.
 */
package com.ea.emiratesauction.checkoutnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class RequestItemDetailsAdapter extends RecyclerView.Adapter<RequestItemDetailsAdapter.ViewHolder> {

	/**
	 * Looks up each row's views once, so binding does not repeat findViewById calls.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		View seperatorView;
		TextView lotNumberTextView, itemNameTextView;
		ImageView itemImageView, progressImageView;

		public ViewHolder(View view) {
			super(view);
			lotNumberTextView = (TextView) view.findViewById(R.id.lotNumberTextView);
			itemNameTextView = (TextView) view.findViewById(R.id.itemNameTextView);
			itemImageView = (ImageView) view.findViewById(R.id.itemImageView);
			progressImageView = (ImageView) view.findViewById(R.id.progressImage);
		}
	}

	ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList;
	Context context;

	public RequestItemDetailsAdapter(Context ctx, ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList) {
		this.context = ctx;
		this.auctionBaseSOPArrayList = auctionBaseSOPArrayList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself; the parent is still
		// passed so the row's layout params apply.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_recycler_list, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		AuctionBaseSOP sop = auctionBaseSOPArrayList.get(position);
		// Uses the constructor's context and passes the progress view so Util.loadCdnImage can
		// show it while the image loads.
		loadCarImage(holder.itemImageView, holder.progressImageView, sop.getImage());

		String lotNo = PhrasesManager.getInstance().getPhrase("lblLotHash");
		// Util.setBold receives the lot label phrase, the lot number as text, an empty suffix and
		// the opaque colour 0xFF434343.
		Util.setBold(holder.lotNumberTextView, lotNo, String.valueOf(sop.getCarSOPAuctionInfo().getLot()), "", 0xFF434343);

		String itemName;
		// English uses the English title; any other language falls back to the Arabic title.
		if (Consts.isEnglish()) {
			itemName = sop.getTitleEn();
		} else {
			itemName = sop.getTitleAr();
		}
		holder.itemNameTextView.setText(itemName);
	}

	private void loadCarImage(ImageView imageView, ImageView progressView, String imageUrl) {
		Util.loadCdnImage(context, imageUrl, imageView, null, progressView);
	}

	@Override
	public int getItemCount() {
		// The list must be non-null, since its size is read directly.
		return auctionBaseSOPArrayList.size();
	}
}
