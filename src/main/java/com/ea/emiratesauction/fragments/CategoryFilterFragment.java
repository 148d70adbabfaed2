/*
 * Shows one list that can switch between watch-list categories and sort options, both taken from
 * the AuctionsManager singleton when the view is built. The isSort flag decides which of the two
 * adapters the ListView uses, and setSort can swap them later. Tapping a row stores its index in
 * the matching selection field and redraws, so only that row shows the check image. The index is
 * then passed to the host activity when it is a WatchingListingActivity. onReset moves both
 * selections back to the first row and tells the activity.
 */
package com.ea.emiratesauction.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.WatchingListingActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.CategoryItem;
import com.ea.emiratesauction.modal.Consts;

import java.util.ArrayList;

public class CategoryFilterFragment extends BaseFragment {

	private ListView categoryList;

	/**
	 * Replaced in init by the manager's watch list and by setList; the adapter reads this field on
	 * every call.
	 */
	private ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
	private CategoryListAdapter adapter;

	/**
	 * Defaults to false, so the category rows are shown unless setSort(true) is called.
	 */
	private boolean isSort;
	private ArrayList<String> sortList;
	private SortListAdapter sortAdapter;
	/**
	 * Starts at 0, so the first row is marked before any tap; the sort selection below works the
	 * same way.
	 */
	private int selectedPosition = 0;

	private int selectedSortPosition = 0;
	AuctionNode auctionNode;
	int auctionType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_category_filter, null);
		init();
		return mView;
	}

	private void init() {

		// Needs an arguments bundle holding "AUCTION_NODE" and "data"; getArguments() must not be
		// null here.
		auctionNode = (AuctionNode) getArguments().getSerializable(
				"AUCTION_NODE");
		auctionType = getArguments().getInt("data");

		categoryItems = AuctionsManager.getInstance().getWatchList();
		sortList = AuctionsManager.getInstance().getWatchSortList();
		categoryList = (ListView) mView.findViewById(R.id.categoryList);
		// Both adapters are built up front so that setSort can swap them without rebuilding.
		adapter = new CategoryListAdapter();
		sortAdapter = new SortListAdapter();
		if (isSort) {
			categoryList.setAdapter(sortAdapter);
		} else {
			categoryList.setAdapter(adapter);
		}

		categoryList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// One listener serves both modes, and isSort at tap time decides which
						// index changes.
						if (isSort) {
							selectedSortPosition = position;
							sortAdapter.notifyDataSetChanged();
							// In any other host activity the highlight still moves, but no one is
							// told.
							if (getActivity() instanceof WatchingListingActivity) {
								((WatchingListingActivity) getActivity())
										.onSortChanged(position);
							}
						} else {
							selectedPosition = position;
							adapter.notifyDataSetChanged();
							if (getActivity() instanceof WatchingListingActivity) {
								((WatchingListingActivity) getActivity())
										.onCategoryChanged(position, true,
												false);
							}
						}

					}
				});

	}

	/**
	 * Resets both lists and notifies the activity even if the selection was already 0.
	 */
	public void onReset() {
		selectedSortPosition = 0;
		selectedPosition = 0;
		adapter.notifyDataSetChanged();
		sortAdapter.notifyDataSetChanged();

		if (getActivity() instanceof WatchingListingActivity) {
			((WatchingListingActivity) getActivity()).onSortReset(0);
			((WatchingListingActivity) getActivity()).onCategoryChanged(0,
					false, true);
		}

	}

	public class CategoryListAdapter extends BaseAdapter {

		public class ViewHolder {

			public TextView categoryTxt;
			public ImageView selectedImg;
		}

		@Override
		public int getCount() {
			// A null or empty list gives 0 rows instead of throwing.
			if (categoryItems != null && categoryItems.size() > 0) {
				return categoryItems.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions give null; for example, position 5 with 3 items returns null.
			if (categoryItems != null && categoryItems.size() > 0
					&& position < categoryItems.size()) {
				return categoryItems.get(position);
			} else {
				return null;
			}

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A fresh row gets a new holder, and a recycled row reuses the holder stored by setTag
			// below.
			if (convertView == null) {
				convertView = ((LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.view_category, null);
				holder = new ViewHolder();
				holder.categoryTxt = (TextView) convertView
						.findViewById(R.id.categoryTxt);
				holder.selectedImg = (ImageView) convertView
						.findViewById(R.id.selectedImg);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CategoryItem item = categoryItems.get(position);

			// A count of 12 gives " (12)", so the row reads as the translated title followed by "
			// (12)".
			String countSuffix = " (" + item.getCount() + ")";
			String titleKey = item.getPhraseTitle();

			holder.categoryTxt.setText(phrases.getPhrase(titleKey) + "" + countSuffix);

			// Visibility is set in both branches because a recycled row may still hold the last
			// row's state; INVISIBLE keeps the space so the text does not shift.
			if (selectedPosition == position) {
				holder.selectedImg.setVisibility(View.VISIBLE);
			} else {
				holder.selectedImg.setVisibility(View.INVISIBLE);
			}

			// When CURRENTLANGUAGE is 1, the text is right-aligned.
			if (Consts.CURRENTLANGUAGE == 1) {

				holder.categoryTxt.setGravity(Gravity.RIGHT);
			}

			convertView.setTag(holder);

			return convertView;
		}
	}

	/**
	 * Uses the same row layout as the categories, but rows are plain strings with no count suffix.
	 */
	public class SortListAdapter extends BaseAdapter {

		public class ViewHolder {

			public TextView categoryTxt;
			public ImageView selectedImg;
		}

		@Override
		public int getCount() {
			if (sortList != null && sortList.size() > 0) {
				return sortList.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if (sortList != null && sortList.size() > 0
					&& position < sortList.size()) {
				return sortList.get(position);
			} else {
				return null;
			}

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = ((LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.view_category, null);
				holder = new ViewHolder();
				holder.categoryTxt = (TextView) convertView
						.findViewById(R.id.categoryTxt);
				holder.selectedImg = (ImageView) convertView
						.findViewById(R.id.selectedImg);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Sort labels are shown as given, with no phrase lookup.
			holder.categoryTxt.setText(sortList.get(position));

			if (selectedSortPosition == position) {
				holder.selectedImg.setVisibility(View.VISIBLE);
			} else {
				holder.selectedImg.setVisibility(View.INVISIBLE);
			}

			convertView.setTag(holder);

			if (Consts.CURRENTLANGUAGE == 1) {

				holder.categoryTxt.setGravity(Gravity.RIGHT);
			}
			return convertView;
		}
	}

	/**
	 * The list is not redrawn here; the new rows appear when the adapter next refreshes.
	 */
	public void setList(ArrayList<CategoryItem> categoryItems) {
		this.categoryItems = categoryItems;
	}

	/**
	 * Only stores the index; the check mark moves on the next redraw.
	 */
	public void setPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * Needs init to have run so that categoryList exists; setting the adapter redraws with the
	 * current selection.
	 */
	public void setSort(boolean isSort) {
		this.isSort = isSort;
		if (isSort) {
			categoryList.setAdapter(sortAdapter);
		} else {
			categoryList.setAdapter(adapter);
		}
	}
}
