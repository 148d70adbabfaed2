/*
 * Binds a list of sub-category items to list rows, reusing recycled rows through a ViewHolder kept
 * in each row's tag. Each bind fills in an item-count label with a singular or plural phrase, the
 * title, the name and the end time, and loads the icon from the CDN when a URL is present. Tapping
 * a row opens AuctionListingActivity with the auction node given to the constructor and that row's
 * sub-menu item id. The backing list can be swapped through setList, and getCount and getView read
 * whichever list is current.
 */
package com.ea.emiratesauction.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.SubCategoryItem;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class AuctionSubCategoryListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList<SubCategoryItem> subCategoryItems;
	AuctionNode auctionNode;
	Activity activity;

	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	static class ViewHolder {
		TextView countTextView;
		TextView titleTextView;
		TextView nameTextView;
		TextView endTimeTextView;
		ImageView logoImageView;
		ImageView arrowImageView;
		ImageView progresslayout_frames;
	}

	public AuctionSubCategoryListAdapter(Activity activity, AuctionNode item,
			ArrayList<SubCategoryItem> items) {
		this.activity = activity;
		subCategoryItems = items;
		auctionNode = item;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return subCategoryItems.size();
	}

	public Object getItem(int position) {
		return subCategoryItems.get(position);
	}

	/**
	 * Only swaps the list reference; getCount and getView use the new list on their next call.
	 */
	public void setList(ArrayList<SubCategoryItem> items) {
		subCategoryItems = items;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		View rowView = view;
		if (rowView == null) {
			rowView = inflater.inflate(
					R.layout.auction_sub_category_row, parent, false);
			holder = new ViewHolder();
			holder.countTextView = (TextView) rowView
					.findViewById(R.id.countTextView);
			holder.titleTextView = (TextView) rowView
					.findViewById(R.id.titleTextView);
			holder.nameTextView = (TextView) rowView
					.findViewById(R.id.nameTextView);
			holder.endTimeTextView = (TextView) rowView
					.findViewById(R.id.endTimeTextView);
			holder.logoImageView = (ImageView) rowView
					.findViewById(R.id.logoImageView);
			holder.arrowImageView = (ImageView) rowView
					.findViewById(R.id.arrowImageView);
			holder.progresslayout_frames = (ImageView) rowView
					.findViewById(R.id.progresslayout_frames);
			// holder is reassigned in the else branch, so the anonymous Runnable needs its own
			// final copy to capture.
			final ViewHolder finalHolder = holder;
			// Queued on the view's message queue, so the bold style is applied after the current
			// inflation work. The existing typeface is passed back in, which keeps the font family
			// and adds only bold.
			holder.nameTextView.post(new Runnable() {
				public void run() {
					finalHolder.countTextView.setTypeface(finalHolder.countTextView.getTypeface(), Typeface.BOLD);
					finalHolder.nameTextView.setTypeface(finalHolder.nameTextView.getTypeface(), Typeface.BOLD);
				}
			});
			rowView.setTag(holder);
			// Arabic: mirror the row and point the arrow left
			if(Consts.CURRENTLANGUAGE == 1) {
				// Set only when a row is first inflated; recycled rows keep the direction and
				// arrow they were given then.
				rowView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
				holder.arrowImageView.setImageResource(R.drawable.left_arrow);
			}
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		final SubCategoryItem subCategoryItem = subCategoryItems.get(position);
		int itemCount = subCategoryItem.getItemCount();
		// Boxes the count to get its decimal text, for example 12 becomes "12".
		String countString = ((Integer) (itemCount)).toString();
		// A count of exactly 1 takes the singular phrase, for example "1 " plus lblMenuItem. Any
		// other count, including 0, takes lblMenuItems.
		if (itemCount == 1) {
			countString = countString + " "
					+ PhrasesManager.getInstance().getPhrase("lblMenuItem");
		} else {
			countString = countString + " "
					+ PhrasesManager.getInstance().getPhrase("lblMenuItems");
		}
		holder.countTextView.setText(countString);
		holder.titleTextView.setText(subCategoryItem.getTitle());
		holder.nameTextView.setText(subCategoryItem.getName());
		holder.endTimeTextView.setText(subCategoryItem.getEndDateString() + "");
		// With a null or empty URL no load is started, and the logo view is left as it is.
		if (subCategoryItem.getIconUrl() != null
				&& subCategoryItem.getIconUrl().length() > 0) {
			Util.loadCdnImage(activity, subCategoryItem.getIconUrl(), holder.logoImageView, null, holder.progresslayout_frames);
		}
		// A new listener is set on every bind, so a recycled row opens the item now at this
		// position and not the one it showed before.
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent listingActivityIntent = new Intent(activity, AuctionListingActivity.class);
				listingActivityIntent.putExtra("AUCTION_NODE", auctionNode);
				listingActivityIntent.putExtra("AUCTION_SUB_CATEGORY_ID", subCategoryItem.getSubMenuItemId());
				activity.startActivity(listingActivityIntent);
			}
		});
		return rowView;
	}
}
