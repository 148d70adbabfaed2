/*
 * Shows an auction's filter options as a drill-down screen inside its host activity and hands the
 * chosen filters back through the activity result. initView builds either the main list of filter
 * names or, when only one filter exists, that filter's options; onItemClick opens an option list
 * or a range seek bar for the tapped filter. The shared AuctionsManager singleton holds every
 * selection, so list taps, the range Select button, removable chips built by
 * setFitersAlreadyApplied and the Clear and Apply actions all write there. Cars and mobile
 * auctions return to the main list after a choice, while other auctions finish the activity at
 * once.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.adapter.SearchListAdapter;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.MobileListingVO;
import com.ea.emiratesauction.view.RangeSeekBar;
import com.ea.emiratesauction.view.RangeSeekBar.OnRangeSeekBarChangeListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps one screen that switches between a main list and a detail view in place, driven by
 * isMainList and mainPosition rather than by separate fragments.
 */
public class FilterOptionsFragment extends BaseFragment implements OnItemClickListener {
	private Handler handler;
	private ListView listView;
	private SearchListAdapter adapter;
	/**
	 * Filter name mapped to its option labels, in the manager's order; range filters are found by
	 * their position in this order, not by name.
	 */
	private LinkedHashMap<String, ArrayList<String>> filterMap;
	/**
	 * Copy of the manager's selected option index per filter name, refreshed on each
	 * setFitersAlreadyApplied call; onItemClick reads it to find the chosen package type.
	 */
	private LinkedHashMap<String, Integer> filterList;
	/**
	 * Subset of filterList whose index is non-zero; index 0 is treated as no selection, and each
	 * entry gets a chip.
	 */
	private LinkedHashMap<String, Integer> validFilterList;
	/**
	 * Rows the adapter shows: filter names on the main list, or the option labels of one filter on
	 * a detail list.
	 */
	private List<String> dataArr;
	/**
	 * True while the rows are filter names; a tap then opens that filter instead of storing a
	 * selection.
	 */
	private boolean isMainList;
	private String filterKey;
	private TextView titleTxt;
	private LinearLayout filtersLyt;
	/**
	 * Highlighted row passed to the adapter; set from the manager's stored selection when a single
	 * filter or a detail list is shown.
	 */
	int selectedIndex = 0;
	AuctionNode auctionNode;
	private ArrayList<String> filterItems;
	private TextView rangeToTxt;
	private TextView rangeFromTxt;
	private View rangeLyt;
	private RangeSeekBar<Integer> seekBar;
	private TextView selectedRangeToTxt;
	private TextView selectedRangeFromTxt;
	/**
	 * Index of the filter opened from the main list; 3, 4 and 5 mark a range screen, which
	 * applyFilter saves before closing, and 0 means nothing to save.
	 */
	int mainPosition;
	/**
	 * Mobile codes allowed for the chosen package type; while non-null, onItemClick ignores rows
	 * the adapter marks not selectable.
	 */
	ArrayList<String> activeDataArr;
	protected boolean isMileageFilter;
	/**
	 * Mileage seek bar steps in units of this factor: a stored mileage of 45000 puts the thumb at
	 * 450, and a thumb at 450 reads back as 45000.
	 */
	private int mileageIncrementFactor = 100;
	private String sortingType;
	/**
	 * Image view whose padding has already been trimmed; comparing against it keeps the trim from
	 * stacking each time onStart runs.
	 */
	private View trimmedFilterImg;
	
	/**
	 * Inflates the options layout and builds the screen; phrases must be set before initView,
	 * which reads labels from it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		phrases = PhrasesManager.getInstance();
		mView = inflater.inflate(R.layout.layout_searchoptions, null);
		listView = (ListView) mView.findViewById(R.id.listview);
		
		titleTxt = (TextView) mView.findViewById(R.id.titleTxt);
		initView();
		return mView;
	}
	
	/**
	 * Rebuilds the screen from the fragment arguments and the manager each time it runs, so the
	 * back arrow and showMainList reuse it to return to the starting state; it expects
	 * AUCTION_NODE in the arguments.
	 */
	private void initView() {
		Bundle mBundle = getArguments();
		auctionNode = (AuctionNode) mBundle.getSerializable("AUCTION_NODE");
		// filterKey is reset from the arguments here, so the title goes back to its starting value
		// whenever the main list is rebuilt.
		filterKey = mBundle.getString("FILTER_KEY", phrases.getPhrase("lblFilters"));
		
		filterMap = AuctionsManager.getInstance().getFilterDataForAuction(auctionNode.getAuctionType());
		
		if (filterMap != null)
		{
			// With two or more filters the main list of names is shown; with exactly one, its
			// options are shown straight away, and with none dataArr stays as it was, so a first
			// run shows the no-options message.
			if (filterMap.size() > 1) {
				titleTxt.setText(filterKey);
				dataArr = new ArrayList<String>(filterMap.keySet());
				isMainList = true;
			} 
			else if (filterMap.size() > 0) 
			{
				// The single key is taken from the key set's array form, which in a LinkedHashMap
				// follows insertion order.
				filterKey = filterMap.keySet().toArray()[0].toString();
				titleTxt.setText(filterKey);
				dataArr = new ArrayList<String>(filterMap.get(filterMap.keySet().toArray()[0]));
				isMainList = false;
				selectedIndex = AuctionsManager.getInstance().getFilterSelection(auctionNode.getAuctionType(), filterKey);
			}
		}
		// The Apply label is shown on every rebuild; onItemClick hides it while a detail view is
		// open.
		mView.findViewById(R.id.applyTxt).setVisibility(View.VISIBLE);
		((TextView)mView.findViewById(R.id.applyTxt)).setText(phrases.getPhrase("lblAPPLY"));
		mView.findViewById(R.id.applyTxt).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				applyFilter();
				
			}
		});
		if (dataArr != null && dataArr.size() > 0) {
			
			boolean isMakerSelected = false;
			// For cars the adapter is told whether a make is already chosen, read from the car
			// listing data if it is a CarsListingVO.
			if (auctionNode.isCars()) {
				ListingDataVO dataNode = AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
				if (dataNode instanceof CarsListingVO) {
					isMakerSelected = ((CarsListingVO)dataNode).isMakeSelected();
				}
				
			}
			// The fourth argument is true for an option list and false for the list of filter
			// names.
			adapter = new SearchListAdapter(getActivity(), dataArr, selectedIndex, !isMainList,isMakerSelected);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);				
			// When filterKey is null the rows are shown as plain text: no selector, no click
			// listener and no highlighted row.
			if (filterKey == null) {
				listView.setSelector(R.color.transparent);
				listView.setCacheColorHint(android.graphics.Color.TRANSPARENT);
				listView.setOnItemClickListener(null);
				adapter.setSelectedIndex(-1);
			}
		} else {
			listView.setVisibility(View.GONE);
			((TextView)mView.findViewById(R.id.noitems_msg)).setVisibility(View.VISIBLE);
			((TextView)mView.findViewById(R.id.noitems_msg)).setText(phrases.getPhrase("errorMsgNoOptions"));
		}
		
		((ImageView)mView.findViewById(R.id.backImg)).setOnClickListener(new OnClickListener() {
			// Leaving a range screen removes the seek bar from its container before rebuilding, so
			// a later range screen does not add a second bar.
			public void onClick(View v) 
			{
				if (seekBar != null) {
					((ViewGroup)mView.findViewById(R.id.year_range_seekbar)).removeAllViews();
					seekBar = null;
				}
				initView();
			}
		});
		
		((ImageView)mView.findViewById(R.id.backImg)).setVisibility(View.GONE);
		
		// The range panel starts hidden and the list shown; onItemClick swaps them for range
		// filters.
		rangeLyt = mView.findViewById(R.id.rangeLyt);
		rangeLyt.setVisibility(View.GONE);
		
		listView.setVisibility(View.VISIBLE);
		
		// Auctions that are not cars, surplus or mobile get an invisible top bar whose height is
		// set from a dimension resource; the others keep the bar and get a white main layout.
		if (!auctionNode.isCars() && !auctionNode.isSurplus() && !auctionNode.isMobile()) {
			RelativeLayout layout = (RelativeLayout)mView.findViewById(R.id.topBar);
			layout.setVisibility(View.INVISIBLE);
			layout.getLayoutParams().height = (int)getResources().getDimension(R.dimen.topSpaceWithoutTopBar);
		}
		else
		{
			RelativeLayout layout = (RelativeLayout)mView.findViewById(R.id.mainLyt);
			layout.setBackgroundColor(Color.WHITE);
		}
		// Chips for filters already in force are built only when the main list is showing.
		if (isMainList) {
			setFitersAlreadyApplied();
		}
	}

	/**
	 * Saves any open range, refreshes the chips, returns the result to the host activity and
	 * finishes it.
	 */
	public void applyFilter() 
	{
		// A range screen still open when Apply is tapped is saved from the selected-range text
		// views, which hold plain numbers without units, so parseInt can read them.
		if (mainPosition == 3 || mainPosition == 4 || mainPosition == 5)
		{
			if (mainPosition == 3) {
				// When Consts.CURRENTLANGUAGE is 1 the two selected-range views hold the bounds in
				// swapped places, so they are read in the opposite order; the same pattern repeats
				// for price and mileage.
				if (Consts.CURRENTLANGUAGE == 1) {
					AuctionsManager.getInstance().setYearRange(true, Integer.parseInt(selectedRangeToTxt.getText().toString()), Integer.parseInt(selectedRangeFromTxt.getText().toString()));
				}
				else
				{
					AuctionsManager.getInstance().setYearRange(true, Integer.parseInt(selectedRangeFromTxt.getText().toString()), Integer.parseInt(selectedRangeToTxt.getText().toString()));
				}
			}
			else if (mainPosition == 4)
			{
				if (Consts.CURRENTLANGUAGE == 1) {
					AuctionsManager.getInstance().setPriceRange(true, Integer.parseInt(selectedRangeToTxt.getText().toString()), Integer.parseInt(selectedRangeFromTxt.getText().toString()));
				}
				else
				{
					AuctionsManager.getInstance().setPriceRange(true, Integer.parseInt(selectedRangeFromTxt.getText().toString()), Integer.parseInt(selectedRangeToTxt.getText().toString()));
				}
			}
			else if (mainPosition == 5)
			{
				if (Consts.CURRENTLANGUAGE == 1) {
					AuctionsManager.getInstance().setMileageRange(true, Integer.parseInt(selectedRangeToTxt.getText().toString()), Integer.parseInt(selectedRangeFromTxt.getText().toString()));
				}
				else
				{
					AuctionsManager.getInstance().setMileageRange(true, Integer.parseInt(selectedRangeFromTxt.getText().toString()), Integer.parseInt(selectedRangeToTxt.getText().toString()));
				}
			}
			// Clearing mainPosition keeps a later Apply from saving this range again.
			mainPosition = 0;
		}
		// Rebuilding the chips here also sets filtersLyt, whose child count is read below.
		setFitersAlreadyApplied();
		Intent intent = new Intent();
		intent.putExtra("SELECTED_INDEX", 0);
		intent.putExtra("FILTER_KEY", filterKey);
		intent.putExtra("AUCTION_TYPE", auctionNode.getAuctionType());
		intent.putExtra("AUCTION_NODE", auctionNode);
		getActivity().setResult(Activity.RESULT_OK, intent);
		
		
		// count is zero when the chip row was never built or holds no chips.
		int count = filtersLyt!=null? filtersLyt.getChildCount() : 0;
		
		if (count == 0) {
			intent.putExtra("isReSet", true);
		}
		
		getActivity().finish();
	}
	
	/**
	 * Updates the filter icon for auctions with an invisible top bar, and gives the adapter the
	 * mobile icon map for mobile auctions.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (!auctionNode.isCars() && !auctionNode.isSurplus() && !auctionNode.isMobile()) {
			Handler mHandler = new Handler();
			Runnable mRunnable = new Runnable() {
				public void run() {
					ImageView imgView =(ImageView)mView.findViewById(R.id.filterImg);
					boolean isActive = AuctionsManager.getInstance().isFilterActive();
					imgView.setImageResource(isActive ? R.drawable.filter_white_selected : R.drawable.filter_white);
					
					// Padding is read from the view's current values, so without the
					// trimmedFilterImg check each onStart would take off another 4 dp.
					if (isActive && imgView != trimmedFilterImg) {
						// Trims 4 dp from the top and right padding while the filter is active.
						// This is done once per view.
						imgView.setPadding(imgView.getPaddingLeft(), imgView.getPaddingTop() - dp(4), imgView.getPaddingRight() - dp(4), imgView.getPaddingBottom());
						trimmedFilterImg = imgView;
					}
					
					((RelativeLayout)mView.findViewById(R.id.topFilterSearch)).setVisibility(View.VISIBLE);
				}
			};
			// The icon update runs 550 milliseconds after onStart, on a Handler created on the
			// thread running onStart.
			mHandler.postDelayed(mRunnable, 550);
		}
		if (auctionNode.isMobile()) {
			if (((MobileListingVO) AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType())) != null) {
				if (adapter != null) {
					adapter.setIconMap(MobileListingVO.iconMap);
				}

			}
		}

	}
	
	/**
	 * Converts dp to pixels by screen density and truncates; at a density of 2.0, dp(4) returns 8.
	 */
	private int dp( int i )
	{
	    return (int) ( (i) * getResources().getDisplayMetrics().density );
	}
	
	/**
	 * On the main list a tap opens that filter; on an option list it stores the tapped index and
	 * either returns to the main list or closes the screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// The validSelectable check only applies while a package-limited mobile code list is
		// showing, and activeDataArr is cleared right after so other lists are not affected.
		if(activeDataArr != null){
			if (auctionNode.isMobile() && view.getTag() != null && view.getTag() instanceof SearchListAdapter.ViewHolder) {
				if (!((SearchListAdapter.ViewHolder)view.getTag()).validSelectable) {
					return;
				}
			}
		}
		activeDataArr = null; 
		if (isMainList) {
			mView.findViewById(R.id.applyTxt).setVisibility(View.GONE);
			
			// The screen now counts as a detail view, so the next tap stores a selection unless
			// the view is rebuilt first.
			isMainList = !isMainList;
			filterKey = filterMap.keySet().toArray()[position].toString();
			titleTxt.setText(filterKey);
			mView.findViewById(R.id.recentLyt).setVisibility(View.GONE);
			
			((ImageView)mView.findViewById(R.id.backImg)).setVisibility(View.VISIBLE);
			mainPosition = position;
			
			// Position 3 opens a range only for cars, while positions 4 and 5 open a range for any
			// auction type.
			if ((auctionNode.isCars() && position == 3) || position == 4 || position == 5)
			{
	            rangeLyt.setVisibility(View.VISIBLE);
	            listView.setVisibility(View.GONE);
	            
	            // The range bounds come from the second item and the last item of the list; the
	            // first item is not used as a bound.
	            filterItems = filterMap.get(filterKey); // Range items
	            rangeToTxt = (TextView) mView.findViewById(R.id.year_rangeto_et);
	            rangeFromTxt = (TextView) mView.findViewById(R.id.year_rangefrom_et);
	            
	            if (position == 3) {
	            	((TextView)mView.findViewById(R.id.yrsTxt)).setText(phrases.getPhrase("lblYears") + " : ");
	            	rangeFromTxt.setText(filterItems.get(1));
	            	rangeToTxt.setText(filterItems.get(filterItems.size() - 1));
	            	isMileageFilter = false;
				}else if (position == 4) {
					((TextView)mView.findViewById(R.id.yrsTxt)).setText(phrases.getPhrase("lblPrice") + " : ");
					// The range labels carry a currency symbol or a km suffix and are only
					// displayed, while the selected-range views below keep bare numbers for
					// parsing.
					rangeFromTxt.setText(phrases.getPhrase("lblAEDNewSymbol") + " " + filterItems.get(1));
					rangeToTxt.setText(phrases.getPhrase("lblAEDNewSymbol") +" " + filterItems.get(filterItems.size() - 1));
					isMileageFilter = false;
				}
				else if(position == 5){
					((TextView)mView.findViewById(R.id.yrsTxt)).setText(phrases.getPhrase("lblMileage") + " : ");
					rangeFromTxt.setText(filterItems.get(1) + " km");
					rangeToTxt.setText(filterItems.get(filterItems.size() - 1) + " km");
					isMileageFilter = true;
				}
	            
	            ((TextView)mView.findViewById(R.id.toTxt)).setText(phrases.getPhrase("lblto_small"));
	            
	            
	            selectedRangeToTxt = (TextView) mView.findViewById(R.id.selectedRangeToTxt); 
	            selectedRangeFromTxt = (TextView) mView.findViewById(R.id.selectedRangeFromTxt);
	            
	            // Starting selection is the full range, with the from and to views swapped when
	            // Consts.CURRENTLANGUAGE is 1.
	            if (Consts.CURRENTLANGUAGE == 1) {
	            	selectedRangeToTxt.setText(filterItems.get(1));
	            	selectedRangeFromTxt.setText(filterItems.get(filterItems.size() - 1));
				}
				else
				{
					selectedRangeFromTxt.setText(filterItems.get(1));
					selectedRangeToTxt.setText(filterItems.get(filterItems.size() - 1));
				}
		          
			
				
			// Value set for seekbar
				if (Consts.CURRENTLANGUAGE == 1) {
					if (isMileageFilter) {
						seekBar = new RangeSeekBar<Integer>(Integer.valueOf(Integer.parseInt(filterItems.get(filterItems.size() - 1)) / mileageIncrementFactor), Integer.valueOf(Integer.parseInt(filterItems.get(1)) / mileageIncrementFactor), mView.getContext());
						seekBar.setNotifyWhileDragging(true);
					}else{
						seekBar = new RangeSeekBar<Integer>(Integer.valueOf(Integer.parseInt(filterItems.get(filterItems.size() - 1))), Integer.valueOf(Integer.parseInt(filterItems.get(1))), mView.getContext());
					}
				}
				else
				{
					if (isMileageFilter) {
						seekBar = new RangeSeekBar<Integer>(Integer.valueOf(Integer.parseInt(filterItems.get(1)) / mileageIncrementFactor), Integer.valueOf(Integer.parseInt(filterItems.get(filterItems.size() - 1)) / mileageIncrementFactor), mView.getContext());
						seekBar.setNotifyWhileDragging(true);
					}
					else
					{
						seekBar = new RangeSeekBar<Integer>(Integer.valueOf(Integer.parseInt(filterItems.get(1))), Integer.valueOf(Integer.parseInt(filterItems.get(filterItems.size() - 1))), mView.getContext());
					}
				}
	
	            // Any range already enabled for this car auction moves the thumbs and texts to its
	            // stored bounds instead of the full range.
	            ListingDataVO listingData = AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
	            CarsListingVO dataNode = listingData instanceof CarsListingVO ? (CarsListingVO) listingData : null;
	            
	            if(dataNode != null && position == 3 && dataNode.isYearRangeEnabled()){
	            	
	            	seekBar.setSelectedMinValue(dataNode.getFromYear());
	            	seekBar.setSelectedMaxValue(dataNode.getToYear());
	            	
	            	if (Consts.CURRENTLANGUAGE == 1) {
	            		selectedRangeToTxt.setText(dataNode.getFromYear()+"");
		            	selectedRangeFromTxt.setText(dataNode.getToYear()+"");
				    }
	            	else{
				    	selectedRangeFromTxt.setText(dataNode.getFromYear()+"");
			            selectedRangeToTxt.setText(dataNode.getToYear()+"");
				    }
	            }
	            
	            else if(dataNode != null && position == 4 && dataNode.isPriceRangeEnabled()){
	            	seekBar.setSelectedMinValue(dataNode.getFromPrice());
	            	seekBar.setSelectedMaxValue(dataNode.getToPrice());
	            	
	            	if (Consts.CURRENTLANGUAGE != 1) {
				    	selectedRangeFromTxt.setText(dataNode.getFromPrice()+"");
			            selectedRangeToTxt.setText(dataNode.getToPrice()+"");
				    }
	            	else{
	            		selectedRangeToTxt.setText(dataNode.getFromPrice()+"");
		            	selectedRangeFromTxt.setText(dataNode.getToPrice()+"");
				    }
	            }
	            
	            else if(dataNode != null && position == 5 && dataNode.isMileageRangeEnabled()){
	            	// Stored mileage is divided to match the bar's units; the texts keep the
	            	// undivided values.
	            	seekBar.setSelectedMinValue(dataNode.getFromMileage() / mileageIncrementFactor);
	            	seekBar.setSelectedMaxValue(dataNode.getToMileage() / mileageIncrementFactor);
	            	
	            	if (Consts.CURRENTLANGUAGE == 1) {
	            		selectedRangeToTxt.setText(dataNode.getFromMileage()+"");
		            	selectedRangeFromTxt.setText(dataNode.getToMileage()+"");
				    }
	            	else{
				    	selectedRangeFromTxt.setText(dataNode.getFromMileage()+"");
			            selectedRangeToTxt.setText(dataNode.getToMileage()+"");
				    }
	            }
	            
	            // As the thumbs move the selected-range views are updated; mileage values are
	            // multiplied back, so a thumb at 1500 shows 150000.
	            seekBar.setOnRangeSeekBarChangeListener(new OnRangeSeekBarChangeListener<Integer>() {

					@Override
					public void onRangeSeekBarValuesChanged( RangeSeekBar<?> rangeBar, Integer minValue, Integer maxValue) {
						if(isMileageFilter){
							minValue = minValue * mileageIncrementFactor;
							maxValue = maxValue * mileageIncrementFactor;
							
							selectedRangeFromTxt.setText(minValue + "");
				            selectedRangeToTxt.setText(maxValue + "");
						}else{
							selectedRangeFromTxt.setText(minValue + "");
				            selectedRangeToTxt.setText(maxValue + "");
						}
					}

					@Override
					public void onThumbActionUp() {
						Log.i(FilterOptionsFragment.this.LOG_TAG, "OnThumbsActionUp");
					}

					@Override
					public void onThumbActionDown() {
						Log.i(FilterOptionsFragment.this.LOG_TAG, "OnThumbsActionDown");
					}
	            	
	            });
	            

	            ((ViewGroup) mView.findViewById(R.id.year_range_seekbar)).addView(seekBar);
	            
	            // position is the tapped filter's index captured from onItemClick, so this button
	            // saves the range for the filter that was opened.
	            Button applyBtn = (Button) mView.findViewById(R.id.applyBtn);
	            applyBtn.setText(phrases.getPhrase("lblSelect"));
	            applyBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A parse failure is printed and skipped, and the screen still moves on
						// below.
						try 
						{
							if (position == 3) {
								if (Consts.CURRENTLANGUAGE == 1) {
									AuctionsManager.getInstance().setYearRange(true, Integer.parseInt(selectedRangeToTxt.getText().toString()), Integer.parseInt(selectedRangeFromTxt.getText().toString()));
								}
								else
								{
									AuctionsManager.getInstance().setYearRange(true, Integer.parseInt(selectedRangeFromTxt.getText().toString()), Integer.parseInt(selectedRangeToTxt.getText().toString()));
								}
							}
							else if (position == 4)
							{
								if (Consts.CURRENTLANGUAGE == 1) {
									AuctionsManager.getInstance().setPriceRange(true, Integer.parseInt(selectedRangeToTxt.getText().toString()), Integer.parseInt(selectedRangeFromTxt.getText().toString()));
								}
								else
								{
									AuctionsManager.getInstance().setPriceRange(true, Integer.parseInt(selectedRangeFromTxt.getText().toString()), Integer.parseInt(selectedRangeToTxt.getText().toString()));
								}
							}
							else if (position == 5)
							{
								if (Consts.CURRENTLANGUAGE == 1) {
									AuctionsManager.getInstance().setMileageRange(true, Integer.parseInt(selectedRangeToTxt.getText().toString()), Integer.parseInt(selectedRangeFromTxt.getText().toString()));
								}
								else
								{
									AuctionsManager.getInstance().setMileageRange(true, Integer.parseInt(selectedRangeFromTxt.getText().toString()), Integer.parseInt(selectedRangeToTxt.getText().toString()));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (auctionNode.isCars() || auctionNode.isMobile() ) {
							showMainList();
						}else {
							Intent intent = new Intent();
							intent.putExtra("FILTER_KEY", filterKey);
							intent.putExtra("AUCTION_TYPE", auctionNode.getAuctionType());
							intent.putExtra("AUCTION_NODE", auctionNode);
							getActivity().setResult(Activity.RESULT_OK, intent);
							getActivity().finish();
						}
					}
	            });
	            
			}
			else 
			{
				// Car options come from the car listing data rather than filterMap; the cast
				// expects that data to be a CarsListingVO.
				if (auctionNode.isCars()) {
				
					ListingDataVO dataNode = AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
					dataArr = ((CarsListingVO)dataNode).getFilterOptionsData(filterKey, true);
					
				}else {
					dataArr = new ArrayList<String>(filterMap.get(filterKey));
				}
				// Limit mobile codes to those valid for the selected package type
				if(auctionNode.isMobile() && filterKey.equals(phrases.getPhrase("lblMobileCodeType"))){
					// Only filters with a non-zero selection are kept, and the mobile code list is
					// limited only when the package type has a selection above 0.
					LinkedHashMap<String, Integer>activeDataMap = new LinkedHashMap<>();
					List<String> allkey = new ArrayList<String>(filterList.keySet());
					// This local shadows the field of the same name, so the field is reached
					// through this.selectedIndex below.
					Integer selectedIndex = 0;
					for (int i = 0; i < allkey.size(); i++) {
						int filterOptionId = filterList.get(allkey.get(i));
						if (filterOptionId != 0) {
							activeDataMap.put(allkey.get(i), filterList.get(allkey.get(i)));
						}
					}
					if (activeDataMap.size() > 0) {
						selectedIndex = activeDataMap.get(phrases.getPhrase("lblPackageType"));
						if(selectedIndex != null &&  selectedIndex > 0){
							activeDataArr = ((MobileListingVO) AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType())).getMobileCodeBaseOnPackageType(selectedIndex);
							this.selectedIndex = AuctionsManager.getInstance().getFilterSelection(auctionNode.getAuctionType(), filterKey);
							adapter.updateData(dataArr, activeDataArr, this.selectedIndex, true);
							adapter.setDisabledPosition(-1);
							adapter.notifyDataSetChanged();
							// Returning here skips the unrestricted update below, so the list
							// shows only the codes allowed for the package type.
							return;
						}
					}
				}
				selectedIndex = AuctionsManager.getInstance().getFilterSelection(auctionNode.getAuctionType(), filterKey);
				
				adapter.updateData(dataArr, selectedIndex, true);
				adapter.setDisabledPosition(-1);
				adapter.notifyDataSetChanged();
			}
			
		} else {
			// The tapped index is stored in the manager; index 0 is also flagged as a reset in the
			// result.
			AuctionsManager.getInstance().setFilterSelection(auctionNode.getAuctionType(), filterKey , position);
			Intent intent = new Intent();
			intent.putExtra("SELECTED_INDEX", position);
			intent.putExtra("FILTER_KEY", filterKey);
			intent.putExtra("AUCTION_NODE", auctionNode);
			intent.putExtra("AUCTION_TYPE", auctionNode.getAuctionType());
			if (position == 0) {
				intent.putExtra("isReSet", true);
			}
			getActivity().setResult(Activity.RESULT_OK, intent);
			
			// Cars and mobile return to the main list so more filters can be picked before Apply;
			// other auctions close with this result.
			if (auctionNode.isCars() || auctionNode.isMobile()) {
				showMainList();
			}else {
				getActivity().finish();
			}
		}

	}
	
	/**
	 * Hides the chip row once a chip is removed and neither a list filter nor, for cars, a range
	 * filter is left.
	 */
	private void hideRecentWhenNoFilterLeft() {
		// For non-car auctions only validFilterList decides; the listing data is read but only
		// checked for cars, where it is cast to CarsListingVO.
		ListingDataVO dataNode = AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
		boolean hideRecent = true;
		if (auctionNode.isCars()) {
			if (((CarsListingVO)dataNode).isYearRangeEnabled() || ((CarsListingVO)dataNode).isPriceRangeEnabled() || ((CarsListingVO)dataNode).isMileageRangeEnabled() ) 
				hideRecent = false;
		}
		if (validFilterList.isEmpty() && hideRecent) {
			mView.findViewById(R.id.recentLyt).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns from a detail or range view by clearing the saved range position, dropping the seek
	 * bar and rebuilding through initView.
	 */
	private void showMainList() {
		mainPosition = 0;
		if (seekBar != null) {
			((ViewGroup)mView.findViewById(R.id.year_range_seekbar)).removeAllViews();
			seekBar = null;
		}
		initView();
	}
	

	/**
	 * Builds the chip row from the manager's selections: one chip per list filter with a non-zero
	 * index and, for cars, one per enabled range; each chip clears its filter when tapped.
	 */
	private void setFitersAlreadyApplied() {
		try {
			// filterList is a fresh copy, so the manager's map is changed directly when a chip is
			// removed.
			filterList = new LinkedHashMap<String, Integer>(AuctionsManager.getInstance().getSelectedFilters(auctionNode.getAuctionType()));
			validFilterList = new LinkedHashMap<String, Integer>();
				
			List<String> keyList = new ArrayList<String>(filterList.keySet());
			ArrayList<Integer> indexList = new ArrayList<Integer>();
			for (int i = 0; i < keyList.size(); i++) {
				if (filterList.get(keyList.get(i)) != 0) {
					validFilterList.put(keyList.get(i), filterList.get(keyList.get(i)));
					indexList.add(i);
				}
			}
			
			// Range filters (year, price, mileage) that are active for cars
			ListingDataVO dataNode = AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
			// For cars any enabled year, price or mileage range keeps the chip row visible even
			// when no list filter is set.
			boolean hideRecent = true;
			CarsListingVO data = null;
			if (auctionNode.isCars()) {
			    data = (CarsListingVO)dataNode;
				if (data.isYearRangeEnabled() || data.isPriceRangeEnabled() || data.isMileageRangeEnabled() ) {
					hideRecent = false;
				}
			}
			
			if (validFilterList.size() > 0 || !hideRecent) {
				mView.findViewById(R.id.recentLyt).setVisibility(View.VISIBLE);
				// set clear all text based on language
				TextView clearTxt = (TextView) mView.findViewById(R.id.clearTxt);
				clearTxt.setText(phrases.getPhrase("lblClearFilters"));
				filtersLyt = (LinearLayout) mView.findViewById(R.id.filtersLyt);
				// Old chips are removed first, since this runs on every rebuild and on Apply.
				filtersLyt.removeAllViews();
				
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				List<String> tempkeyList = new ArrayList<String>(validFilterList.keySet());
				
				int size = tempkeyList.size();
				for (int i = 0; i < size; i++) {
					String valueTxt = "";
					
					if (auctionNode.isCars()) {
						// Cars ask the listing data for the chip text; other auctions look up the
						// option at the stored index, so a key mapped to 2 shows the third label
						// in that key's list.
						valueTxt = data.getFilterSelectionValue(tempkeyList.get(i));
					}else {
						try {
							valueTxt = filterMap.get(tempkeyList.get(i)).get(validFilterList.get(tempkeyList.get(i)));
						} catch (Exception localException) {
							continue;
						}
					}
					final View filterView =  inflater.inflate(R.layout.filter_selection_items, null);
					((TextView)filterView.findViewById(R.id.typeTxt)).setText(tempkeyList.get(i));
					((TextView)filterView.findViewById(R.id.valueTxt)).setText("(" + valueTxt + ")");
					// A chip for the makers filter with a non-empty value tells the adapter a make
					// is chosen.
					if (adapter != null && !valueTxt.isEmpty() && tempkeyList.get(i).contains(phrases.getPhrase("lblMakers"))) {
						adapter.setIsMakerSelected(true);
					}
					
					filterView.setTag(tempkeyList.get(i));
					
					filterView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Removing a chip sets its index to 0 in both the local copy and the
							// map returned by the manager, then drops the chip and its
							// validFilterList entry.
							filterList.put((String) filterView.getTag(), 0);
							AuctionsManager.getInstance().getSelectedFilters(auctionNode.getAuctionType()).put((String) filterView.getTag(), 0);
							filtersLyt.removeView(filterView);
							validFilterList.remove((String) filterView.getTag());
							if (auctionNode.isCars() && filterView.getTag() != null  &&((String) filterView.getTag()).contains(phrases.getPhrase("lblMakers"))) {
								adapter.setIsMakerSelected(false);
								adapter.notifyDataSetChanged();
							}
							
							hideRecentWhenNoFilterLeft();
						}
					});
					
					filtersLyt.addView(filterView);
				}
				
				if (auctionNode.isCars()) {
					if (data.isYearRangeEnabled()) {
						final View filterView =  inflater.inflate(R.layout.filter_selection_items, null);
						((TextView)filterView.findViewById(R.id.typeTxt)).setText(phrases.getPhrase("lblYears"));
						((TextView)filterView.findViewById(R.id.valueTxt)).setText("(" + data.getFromYear() + "-" + data.getToYear()+")");
						filtersLyt.addView(filterView);
						
						filterView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Removing a range chip disables that range and stores the full
								// bounds, read from the filter at position 3 for years; price and
								// mileage below use positions 4 and 5.
								filterItems = filterMap.get(filterMap.keySet().toArray()[3].toString());
								AuctionsManager.getInstance().setYearRange(false, Integer.parseInt(filterItems.get(1)), Integer.parseInt(filterItems.get(filterItems.size()-1)));
								filtersLyt.removeView(filterView);
								hideRecentWhenNoFilterLeft();
							}
						});
					}
					if (data.isPriceRangeEnabled()) {
						final View filterView =  inflater.inflate(R.layout.filter_selection_items, null);
						((TextView)filterView.findViewById(R.id.typeTxt)).setText(phrases.getPhrase("lblPrice"));
						((TextView)filterView.findViewById(R.id.valueTxt)).setText("(" + data.getFromPrice() + "-" + data.getToPrice()+")");
						filtersLyt.addView(filterView);
						
						filterView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								filterItems = filterMap.get(filterMap.keySet().toArray()[4].toString());
								AuctionsManager.getInstance().setPriceRange(false, Integer.parseInt(filterItems.get(1)), Integer.parseInt(filterItems.get(filterItems.size()-1)));
								filtersLyt.removeView(filterView);
								hideRecentWhenNoFilterLeft();
							}
						});
					}
					if (data.isMileageRangeEnabled()) {
						final View filterView =  inflater.inflate(R.layout.filter_selection_items, null);
						((TextView)filterView.findViewById(R.id.typeTxt)).setText(phrases.getPhrase("lblMileage"));
						((TextView)filterView.findViewById(R.id.valueTxt)).setText("(" + data.getFromMileage() + "KM - " + data.getToMileage()+"KM)");
						filtersLyt.addView(filterView);
						
						filterView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								filterItems = filterMap.get(filterMap.keySet().toArray()[5].toString());
								AuctionsManager.getInstance().setMileageRange(false, Integer.parseInt(filterItems.get(1)), Integer.parseInt(filterItems.get(filterItems.size()-1)));
								filtersLyt.removeView(filterView);
								hideRecentWhenNoFilterLeft();
							}
						});
					}
				}
				
				// Clear resets every filter in the manager, clears the make flag for cars and
				// closes the screen with a reset result.
				clearTxt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AuctionsManager.getInstance().resetFilters(auctionNode.getAuctionType());
						AuctionsManager.getInstance().setFilterListData(auctionNode.getAuctionType(), false);
						
						if (auctionNode.isCars()) {
							
							ListingDataVO dataNode = AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
							if (auctionNode.isCars()) {
								adapter.setIsMakerSelected(false);
								adapter.notifyDataSetChanged();
								((CarsListingVO)dataNode).setMakeSelected(false);
							}
						}
						
						Intent intent = new Intent();
						intent.putExtra("isReSet", true);
						intent.putExtra("AUCTION_TYPE", auctionNode.getAuctionType());
						intent.putExtra("AUCTION_NODE", auctionNode);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					}
				});
			}
		} catch (Exception localException) {
			// Any failure while building chips is printed, and the chips added before it stay in
			// place.
			localException.printStackTrace();
		}
	}

}
