/*
 * Shows a popup list of options for one filter key of an auction listing, placed horizontally from
 * an x offset passed in the arguments. Options come from AuctionsManager's filter data for the
 * auction type. For car auctions they come instead from the cached cars listing. The current
 * selection is read back to mark one row. Picking a row stores the choice in AuctionsManager, then
 * asks the host AuctionListingActivity to refresh the list and remove this popup. The host must be
 * that activity, and the arguments must be set.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.adapter.SortingDataAdapter;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FilterFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View popupView;
	private ListView filterListview;
	private SortingDataAdapter adapter;
	private LinkedHashMap<String, ArrayList<String>> filterMap;
	private ArrayList<String> filterItems;
	private int xOff;
	private AuctionNode auctionNode;
	private String filterKey;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.sortby_dialog_layout, null);
		// Arguments are required here. XOFFSET falls back to 0 when absent.
		xOff = getArguments().getInt("XOFFSET", 0);
		auctionNode = (AuctionNode) getArguments().getSerializable("AUCTION_NODE");
		filterKey = getArguments().getString("FILTER_KEY");
		
		mView.findViewById(R.id.layout_bg).setOnClickListener(this);
		mView.findViewById(R.id.sortby_reset_txt).setVisibility(View.GONE);
		mView.findViewById(R.id.sortby_layout).setVisibility(View.GONE);
		mView.findViewById(R.id.sortby_close_btn).setOnClickListener(this);
		
		popupView = mView.findViewById(R.id.layout_popup);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
		xOff = Util.getPopupPosition(xOff, getActivity()); // popupWindow within the screen boundaries
		// After clamping, wide offsets are pulled left. For example, 450 becomes 250, 300 becomes
		// 200, and 150 stays 150.
		if(xOff>400) {
			xOff = xOff-200;
		}else if(xOff>200) {
			xOff = xOff-100;
		}
		
		int yOffset = Consts.dip*100; // Setting the vertical margin
		// Both margins are scaled by Consts.dip, so the left margin is xOff*dip and the top margin
		// is 100*dip.
		params.setMargins(xOff*Consts.dip, yOffset, 0, 0);
		popupView.setLayoutParams(params);
		
		
		filterListview = (ListView) mView.findViewById(R.id.sortby_listview);
		filterMap = AuctionsManager.getInstance().getFilterDataForAuction(auctionNode.getAuctionType());
		// For auctions that are not cars, the options are whatever list is stored under filterKey,
		// which may be absent from the map.
		filterItems = filterMap.get(filterKey);
		
		filterKey = getArguments().getString("FILTER_KEY");
		// Index of the row previously chosen for this key, handed to the adapter so it can mark
		// that row.
		int selectedIndex = AuctionsManager.getInstance().getFilterSelection(auctionNode.getAuctionType(), filterKey);
		
		if(auctionNode.isCars()){
			AuctionsManager auctionsManager = AuctionsManager.getInstance();
			CarsListingVO carsResponseObject = (CarsListingVO)auctionsManager.getAuctionListingData(auctionNode.getAuctionType());
			// For cars, the options from the cached listing replace the ones from the filter map.
			filterItems = (ArrayList<String>) carsResponseObject.getFilterOptionsData(filterKey, true);
		}
		
		
		adapter = new SortingDataAdapter(mView.getContext(), filterItems, selectedIndex);
		filterListview.setAdapter(adapter);
		filterListview.setOnItemClickListener(this);
		((TextView) mView.findViewById(R.id.sortby_headertext)).setText(AuctionsManager.getInstance().getFilterHeader(auctionNode.getAuctionType(), filterKey));
		return mView;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.searchbar_search) {
			((AuctionListingActivity)getActivity()).toggleSearchOptions(false);
		} else if (id == R.id.searchbar_sortby) {
			((AuctionListingActivity)getActivity()).showSortOptions("SORT_BY_ASCENDING_DESCENDING", 0);
		} else if (id == R.id.layout_bg || id == R.id.sortby_close_btn) {
			((AuctionListingActivity)getActivity()).removeSortFilterFragment();
		} else if (id == R.id.searchbar_reset) {
			((AuctionListingActivity)getActivity()).removeSortFilterFragment();
		} else if (id == R.id.bottombar_filter1) {
			
		} else if (id == R.id.bottombar_filter2) {
			
		} else if (id == R.id.bottombar_filter3) {
			
		} else if (id == R.id.bottombar_filter4) {
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Order matters here. The selection is stored first, both as an index per auction type and
		// as the item text per key, so updateFilterListData sees it before the popup is removed.
		// position indexes filterItems, the same list the adapter shows.
		AuctionsManager.getInstance().setFilterListData(auctionNode.getAuctionType(), true);
		AuctionsManager.getInstance().setFilterSelection(auctionNode.getAuctionType(), filterKey, position);
		AuctionsManager.getInstance().setFilterItemTypeNSelection(filterKey, filterItems.get(position));
		((AuctionListingActivity)getActivity()).updateFilterListData();
		((AuctionListingActivity)getActivity()).removeSortFilterFragment();
	}

}
