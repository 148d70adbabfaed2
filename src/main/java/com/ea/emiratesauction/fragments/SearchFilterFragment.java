/*
 * Builds a phone-only search bar and a list of filter rows for the auction node passed in the
 * arguments, and hands searches and filter choices to the hosting AuctionListingActivity. Each
 * change to the search text runs a search with the full current text. resetSearch raises a
 * one-shot flag so the empty-text callback fired by clearing does not search a second time. Filter
 * rows come from AuctionsManager's filter map for the node's auction type. Tapping a row opens
 * FilterOptionsActivity for a result, and the host switches panels through toggleSearchFilter,
 * which keeps isSearchShown and isFilterShown in step.
 */
package com.ea.emiratesauction.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.activity.FilterOptionsActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SearchFilterFragment extends BaseFragment implements View.OnClickListener {

	private EditText searchEditText;
	private ImageView searchBarCancelimg;
	private String query;
	/**
	 * Set by resetSearch when the box held text, so the onTextChanged call caused by clearing
	 * skips its empty-text branch once and sets this back to false.
	 */
	private boolean ignoreSearchChangeListener = false;
	private RelativeLayout vehicleMakeLayout;
	AuctionNode auctionNode;
	private ImageButton searchCloseBtn;
	private TextView makersSelectedTxt;
	private Button searchBarRefineSrchBtn, searchBarResetBtn;

	/**
	 * Only toggleSearchFilter writes these two flags, and at most one of them is true at a time.
	 */
	public boolean isSearchShown = false;
	public boolean isFilterShown = false;

	/**
	 * Filter label mapped to its option list, in insertion order; row position depends on this
	 * order. Index 0 of each list is what a fresh row shows.
	 */
	private LinkedHashMap<String, ArrayList<String>> filterMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The locale comes from Consts.CURRENTLANGUAGE before anything is inflated: 1 selects
		// Arabic, any other value English.
		if (Consts.CURRENTLANGUAGE == 1) {
			Util.setLocale(getActivity(), "ar");
		} else {
			Util.setLocale(getActivity(), "en");
		}

		// The node is read under "AUCTION_NODE", the same key used when forwarding it to
		// FilterOptionsActivity.
		if (getArguments() != null) {
			auctionNode = (AuctionNode) getArguments().getSerializable(
					"AUCTION_NODE");
		}

		// On tablets nothing is inflated or wired here, and the method returns whatever mView
		// BaseFragment already holds.
		if (!Util.isTablet(getActivity()))
			mView = inflater.inflate(R.layout.layout_searchmain, null);

		if (!Util.isTablet(getActivity())) {
			searchBarCancelimg = (ImageView) mView
					.findViewById(R.id.search_bar_closeimg);
			searchBarResetBtn = (Button) mView.findViewById(R.id.search_reset_btn);
			searchBarResetBtn.setOnClickListener(this);
			searchBarResetBtn.setText(phrases.getPhrase("btnReset"));

			searchBarRefineSrchBtn = (Button) mView
					.findViewById(R.id.search_searchrefine_btn);
			searchBarRefineSrchBtn.setText(phrases
					.getPhrase("btnSearchandrefine"));
			searchBarRefineSrchBtn.setOnClickListener(this);
			searchCloseBtn = (ImageButton) mView
					.findViewById(R.id.searchbar_closesearchbtn);
			searchCloseBtn.setOnClickListener(this);

			searchEditText = (EditText) mView
					.findViewById(R.id.search_bar_edittext);
			
			// Plate and mobile searches take digits only; every other node type takes free text.
			if(auctionNode != null && (auctionNode.isPlate() || auctionNode.isMobile())){
				searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else {
				searchEditText.setInputType(InputType.TYPE_CLASS_TEXT );
			}
			searchEditText.setFocusable(true);
			Util.showKeyboard(mView.getContext(), searchEditText, true);
			searchEditText.requestFocus();			

			searchEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Non-empty text searches on every keystroke, shows the close button and turns
					// the cancel image into a clear control that routes to onClick.
					if (s.toString().length() > 0) {
						searchCloseBtn.setVisibility(View.VISIBLE);
						performSearch(searchEditText.getText()
								.toString());

						searchBarCancelimg.setImageResource(R.drawable.close_red_edt);
						searchBarCancelimg.setOnClickListener(SearchFilterFragment.this);
					} else {
						// Empty text that did not come from resetSearch runs an empty search and
						// restores the idle search icon with no click handler.
						if (ignoreSearchChangeListener) {
							ignoreSearchChangeListener = false;
						} else {
							performSearch("");
							searchCloseBtn.setVisibility(View.GONE);
							searchBarCancelimg.setImageResource(R.drawable.search_red_edt);
							searchBarCancelimg.setOnClickListener(null);
						}
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			// Plate numbers are capped at 6 characters and mobile numbers at 7; lot searches have
			// no length limit.
			if(auctionNode.isPlate()) {
				searchEditText.setHint(phrases.getPhrase("lblSearchbyPlateNo"));
				InputFilter[] inputFilters = new InputFilter[1];
				inputFilters[0] = new InputFilter.LengthFilter(6);
				searchEditText.setFilters(inputFilters);
			} else if(auctionNode.isMobile()) {
				searchEditText.setHint(phrases.getPhrase("lblSearchbyNumber"));
				InputFilter[] inputFilters = new InputFilter[1];
				inputFilters[0] = new InputFilter.LengthFilter(7);
				searchEditText.setFilters(inputFilters);
			} else {
				searchEditText.setHint(phrases.getPhrase("lblSearchbyLot"));
			}

			searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					// The keyboard's search action repeats the search with the current text and
					// hides the keyboard. Returning true consumes the action, and every other
					// action falls through.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						performSearch(searchEditText.getText().toString());
						Util.showKeyboard(mView.getContext(), searchEditText, false);
						return true;
					}
					return false;
				}
			});

			initView();
		}
		return mView;
	}

	/**
	 * Function to initialize search bar & filter layout
	 * 
	 */
	public void initView() {
		// initView reads the main filter map, while resetFilters and updateSearchData later
		// replace it with getFilterDataForAuction.
		filterMap = AuctionsManager.getInstance().getFilterMainForAuction(
				auctionNode.getAuctionType());

		if (filterMap != null) {
			LayoutInflater li = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			List<String> keys = new ArrayList<String>(filterMap.keySet());
			if (!Util.isTablet(getActivity())) {
				ViewGroup searchLayout = (ViewGroup) mView
						.findViewById(R.id.search_layout);
				String key;
				View view;
				for (int i = 0; i < keys.size(); i++) {
					view = li.inflate(R.layout.layout_searchitemrow, null);
					key = keys.get(i);
					((TextView) view.findViewById(R.id.search_type_txt))
							.setText(key);
					((TextView) view.findViewById(R.id.search_value_txt))
							.setText(filterMap.get(key).get(0));
					// For cars the row at index 2 is greyed and shows the select-maker prompt
					// instead of its first option. resetFilters repeats the same check but also
					// tests whether a maker is chosen.
					if (auctionNode.isCars() && i == 2) {
						((TextView) view.findViewById(R.id.search_type_txt))
								.setTextColor(Color.parseColor("#b4b0af"));
						((TextView) view.findViewById(R.id.search_value_txt))
								.setTextColor(Color.parseColor("#b4b0af"));

						((TextView) view.findViewById(R.id.search_value_txt))
								.setText(phrases.getPhrase("lblSelectMaker"));
					}

					// Only the last row hides its divider. With 4 keys, the row at i == 3 has no
					// divider.
					if (i == (keys.size() - 1))
						view.findViewById(R.id.searchitem_divider)
								.setVisibility(View.INVISIBLE);

					searchLayout.addView(view);
					// The key is stored as the tag so the search_type_layout click case can read
					// it back, and resetFilters can find the row with findViewWithTag.
					view.setTag(key);
					view.setOnClickListener(this);
				}

				if (searchEditText != null) {
					Util.showKeyboard(mView.getContext(), searchEditText, true);
					searchEditText.requestFocus();
				}
			}
		}
	}

	/**
	 * This function is responsible for toggling visibility of the
	 * search_bar_layout and filter options (sort or filter) respectively.
	 * 
	 * @param isSearchCall
	 *            - true if search is clicked else false
	 * @param hideAll
	 *            - hide search & filter layouts
	 */
	public void toggleSearchFilter(boolean isSearchCall, boolean hideAll) {
		// There are three states: hide everything, show only the search bar, or show the filter
		// list together with its buttons. The keyboard is hidden afterwards in every case.
		if (hideAll) {
			isSearchShown = false;
			isFilterShown = false;
			mView.findViewById(R.id.search_bar_layout).setVisibility(View.GONE);
			mView.findViewById(R.id.search_layout).setVisibility(View.GONE);
			mView.findViewById(R.id.search_btns_layout).setVisibility(
					View.GONE);
		} else {
			if (isSearchCall) {
				isSearchShown = true;
				isFilterShown = false;
				mView.findViewById(R.id.search_bar_layout).setVisibility(
						View.VISIBLE);
				mView.findViewById(R.id.search_layout).setVisibility(View.GONE);
				mView.findViewById(R.id.search_btns_layout).setVisibility(
						View.GONE);
			} else {
				isSearchShown = false;
				isFilterShown = true;
				mView.findViewById(R.id.search_bar_layout).setVisibility(
						View.GONE);
				mView.findViewById(R.id.search_layout).setVisibility(
						View.VISIBLE);
				mView.findViewById(R.id.search_btns_layout).setVisibility(
						View.VISIBLE);
			}
		}
		Util.showKeyboard(mView.getContext(), searchEditText, false);
	}

	/**
	 * Swaps in the close icon, then delegates to the host. Any exception, including a
	 * ClassCastException for a different host, is printed and swallowed.
	 */
	private void performSearch(String query) {
		searchCloseBtn.setImageDrawable(mView.getResources().getDrawable(
				R.drawable.icon_close));
		try {
			((AuctionListingActivity) this.getActivity())
					.performSearch(query);
		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
		}
	}

	/**
	 * The flag is set before clear() so the listener does not search. Example: with "123" typed,
	 * the flag becomes true, clear() triggers onTextChanged with empty text, and that call only
	 * resets the flag. The explicit performSearch("") at the end is then the single empty search.
	 */
	public void resetSearch() {
		try {
			searchCloseBtn.setVisibility(View.GONE);
			ignoreSearchChangeListener = searchEditText.getText().length() > 0;
			searchEditText.getText().clear();
			AuctionsManager
					.getInstance()
					.setSearchFlag(auctionNode.getAuctionType(),
							"", false);
			searchBarCancelimg.setImageResource(R.drawable.search_red_edt);
			searchBarCancelimg.setOnClickListener(null);
			Util.showKeyboard(mView.getContext(), searchEditText, false);
			((AuctionListingActivity) this.getActivity())
					.performSearch("");
		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// Every click hides the keyboard first.
		Util.showKeyboard(mView.getContext(), searchEditText, false);
		switch (view.getId()) {
		case R.id.search_bar_closeimg:
			resetSearch();
			((AuctionListingActivity) this.getActivity()).toggleSearchOptions(true);
			break;
		case R.id.searchbar_closesearchbtn:
			// The close button does nothing when the box is already empty.
			if (searchEditText.getText().toString().length() > 0) {
				resetSearch();
			}
			break;

		case R.id.search_vmcarmaker_layout:
			((AuctionListingActivity) this.getActivity()).showSortOptions(
					"VEHICLE_MACHINERY_MAKES", 0);
			break;

		case R.id.search_reset_btn:
			resetSearch();
			((AuctionListingActivity) this.getActivity()).toggleSearchOptions(true);
			break;
		case R.id.search_searchrefine_btn:
			// Marks filtering as active for this auction type, asks the host to reload its list,
			// closes the sort/filter fragment and collapses the search options, in that order.
			AuctionsManager.getInstance().setFilterListData(
					auctionNode.getAuctionType(), true);
			((AuctionListingActivity) this.getActivity())
					.updateFilterListData();
			((AuctionListingActivity) this.getActivity())
					.removeSortFilterFragment();
			((AuctionListingActivity) this.getActivity()).toggleSearchOptions(true);

			break;
		case R.id.search_type_layout:
			// The tag holds the filter label set in initView.
			String key = (String) view.getTag();
			// The models filter stays closed for cars until a maker is selected
			if (!(auctionNode.isCars() && key
					.equals(phrases.getPhrase("lblModels")) && AuctionsManager
					.getInstance().getFilterSelection(
							auctionNode.getAuctionType(),
							phrases.getPhrase("lblMakers")) == 0)) {
				// data stays null when no filter map is loaded, and the null list is passed as the
				// "data" extra.
				ArrayList<String> data = null;
				if (filterMap != null) {
					data = filterMap.get(key);
				}

				Intent intent = new Intent(getActivity(),
						FilterOptionsActivity.class);
				intent.putStringArrayListExtra("data", data);
				intent.putExtra("FILTER_KEY", key);
				intent.putExtra("AUCTION_NODE", auctionNode);
				// Started on the activity rather than the fragment, so request code 107 reaches
				// the host's onActivityResult.
				getActivity().startActivityForResult(intent,
						107);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the stored filters, closes the sort/filter fragment, reloads the map and redraws each
	 * row from its current selection. It then resets the filters again, marks filtering inactive
	 * and has the host reload the list.
	 */
	public void resetFilters() {
		try {
			AuctionsManager.getInstance().resetFilters(
					auctionNode.getAuctionType());
			((AuctionListingActivity) this.getActivity())
					.removeSortFilterFragment();
			ViewGroup searchLayout = (ViewGroup) mView
					.findViewById(R.id.search_layout);

			filterMap = AuctionsManager.getInstance()
					.getFilterDataForAuction(auctionNode.getAuctionType());

			if (filterMap != null) {
				List<String> keys = new ArrayList<String>(filterMap.keySet());
				for (int i = 0; i < keys.size(); i++) {
					// The row is found by its key tag set in initView. The inner try keeps one
					// failing row, such as a missing tag or an out-of-range option index, from
					// stopping the others.
					View view = searchLayout.findViewWithTag(keys.get(i));
					int selectedOption = AuctionsManager.getInstance()
							.getFilterSelection(auctionNode.getAuctionType(),
									keys.get(i));
					// This stays -1 for non-car nodes, where the grey branch can never be taken.
					int makerSelection = -1;
					if (auctionNode.isCars()) {
						makerSelection = AuctionsManager.getInstance()
								.getFilterSelection(
										auctionNode.getAuctionType(),
										phrases.getPhrase("lblMakers"));
					}
					try {
						// A maker selection of 0 leaves the car row at index 2 greyed with the
						// prompt. Otherwise the label turns black and the value red, showing the
						// option at selectedOption; a selection of 2 shows the third option.
						if (auctionNode.isCars() && i == 2
								&& makerSelection == 0) {
							((TextView) view
									.findViewById(R.id.search_type_txt))
									.setTextColor(Color.parseColor("#b4b0af"));
							((TextView) view
									.findViewById(R.id.search_value_txt))
									.setTextColor(Color.parseColor("#b4b0af"));
							((TextView) view
									.findViewById(R.id.search_value_txt))
									.setText(phrases
											.getPhrase("lblSelectMaker"));
						} else {
							((TextView) view
									.findViewById(R.id.search_type_txt))
									.setTextColor(Color.parseColor("#000000"));
							((TextView) view
									.findViewById(R.id.search_value_txt))
									.setTextColor(Color.parseColor("#E51937"));
							((TextView) view
									.findViewById(R.id.search_value_txt))
									.setText(filterMap.get(keys.get(i)).get(
											selectedOption));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			AuctionsManager.getInstance().resetFilters(
					auctionNode.getAuctionType());
			AuctionsManager.getInstance().setFilterListData(
					auctionNode.getAuctionType(), false);
			((AuctionListingActivity) this.getActivity())
					.updateFilterListData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only replaces the map; rows already on screen are not redrawn.
	 */
	public void updateSearchData() {
		filterMap = AuctionsManager.getInstance().getFilterDataForAuction(
				auctionNode.getAuctionType());
	}

	/**
	 * The host calls these two methods to gate the search-and-refine button.
	 */
	public void disableSearchRefineBtn() {
		searchBarRefineSrchBtn.setEnabled(false);
	}

	public void enableSearchRefineBtn() {
		searchBarRefineSrchBtn.setEnabled(true);
	}

	public void showKeyboard() {
		// searchEditText is null when the tablet path skipped wiring.
		if (searchEditText != null) {
			searchEditText.requestFocus();
			Util.showKeyboard(mView.getContext(), searchEditText, true);
		}
	}
}
