/*
 * Drives a bar of filter, sort, edit, reset and won-count controls above a watch, bids or won
 * listing, and forwards each tap to WatchingListingActivity. The "apimethod" argument picks the
 * mode in init and is read again in later handlers, so it must be present for the fragment's whole
 * life. Three flags, isFilterShown, isSortShown and isEditMode, record what the taps have opened.
 * Filter and sort are kept mutually exclusive, and each button's selected state is updated to
 * match. On tablets, filter and sort open as a popup anchored under the tapped button; on phones
 * they are toggled as panels.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.WatchingListingActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.util.Util;

public class WatchListFilterBarFragment extends BaseFragment implements View.OnClickListener {
    private TextView categoryList, searchbar_sortby,pageCntTxt, myWonTxtView;
    private Button editBtn, resetBtn;
    /**
     * All three flags start false: no panel shown and edit mode off.
     */
    private boolean isEditMode, isFilterShown, isSortShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_watchlist_selection_bar, null);
        init();
        return mView;
    }

    private void init() {
        categoryList = (TextView) mView.findViewById(R.id.categoryList);
        categoryList.setText(phrases.getPhrase("btnFilterby"));
        categoryList.setOnClickListener(this);
        editBtn = (Button) mView.findViewById(R.id.editBtn);
        resetBtn = (Button) mView.findViewById(R.id.searchbar_reset);
        myWonTxtView = (TextView) mView.findViewById(R.id.searchbar_mywon);
        // The won count is read from SessionManager once here; updateMyWonCount refreshes it
        // later.
        myWonTxtView.setText(phrases.getPhrase("lblWon")+" ("+ SessionManager.getWonCount(getActivity())+")");
        myWonTxtView.setOnClickListener(this);
        // Bids list: the edit button is hidden, with its text set to Reset for when
        // onOptionSelected shows it again, and the separate reset button is hidden on tablets.
        if (getArguments().getString("apimethod").equals("account/mybids2") ) {
            editBtn.setText(phrases.getPhrase("btnReset"));
            editBtn.setVisibility(View.GONE);
            if (Util.isTablet(getActivity())) {
                resetBtn.setVisibility(View.GONE);
            }
        }
        else if (getArguments().getString("apimethod").equals("account/mywon2") ){
            editBtn.setVisibility(View.GONE);
            myWonTxtView.setVisibility(View.GONE);
            if (Util.isTablet(getActivity()))
                resetBtn.setVisibility(View.GONE);
        }
        else {
            myWonTxtView.setVisibility(View.GONE);
            editBtn.setText(phrases.getPhrase("btnEdit"));
            if(Util.isTablet(getActivity())){
                resetBtn.setText(phrases.getPhrase("btnReset"));
                resetBtn.setOnClickListener(this);
            }
        }
        editBtn.setOnClickListener(this);
        searchbar_sortby = (TextView) mView.findViewById(R.id.searchbar_sortby);
        searchbar_sortby.setText(phrases.getPhrase("lblSortby"));
        searchbar_sortby.setOnClickListener(this);
        // The page-count view is looked up only on tablets, so updateBottomBarListCount relies on
        // the tablet layout.
        if (Util.isTablet(mView.getContext())){
            pageCntTxt = (TextView)mView.findViewById(R.id.bottombar_pagecnt_txt);
        }

    }


    public void hideFilterOptions() {
        categoryList.setVisibility(View.GONE);
        editBtn.setVisibility(View.GONE);
        searchbar_sortby.setVisibility(View.GONE);
    }

    /**
     * Called after an option is picked. It clears both button highlights and resets both shown
     * flags, so the next tap on either button opens its panel rather than closing it. When isSort
     * is false, the edit button returns except on the won list, and the tablet reset button hides;
     * when isSort is true, the edit button hides.
     */
    public void onOptionSelected(boolean isFilterVisible, boolean isMyHotDealVisible, boolean isSort) {
        if (!isSort) {
            searchbar_sortby.setSelected(false);
            categoryList.setSelected(false);
            if (!getArguments().getString("apimethod").equals("account/mywon2")) {
                editBtn.setVisibility(View.VISIBLE);
            }
            if (Util.isTablet(getActivity())) {
                resetBtn.setVisibility(View.GONE);
            }
        } else {
            searchbar_sortby.setSelected(false);
            categoryList.setSelected(false);
            editBtn.setVisibility(View.GONE);
        }
        isFilterShown = false;
        isSortShown = false;
    }

    public void setEditTxtNameReset() {
        editBtn.setText(phrases.getPhrase("btnReset"));
    }

    @Override
    public void onClick(View viw) {
        super.onClick(viw);
        int id = viw.getId();

        if (id == R.id.categoryList) {
            // Tablet: the popup is anchored at the tapped button's horizontal centre on screen;
            // for example, a button at x=300 that is 200 wide gives 400. The false argument asks
            // for the filter rather than the sort popup, and a second tap closes it.
            if(Util.isTablet(mView.getContext())) {
                if (!isFilterShown) {
                    int[] location = new int[2];
                    viw.getLocationOnScreen(location);
                    if (getActivity() instanceof WatchingListingActivity) {
                        ((WatchingListingActivity)getActivity()).showFilterOptions(false, location[0] + (viw.getWidth() / 2));
                    }
                    isFilterShown = true;
                } else {
                    if (getActivity() instanceof WatchingListingActivity) {
                        ((WatchingListingActivity) getActivity()).removeSortFilterFragment();
                    }
                    isFilterShown = false;
                }
            }
            else {
                // Phone: an open sort panel is toggled closed first, so only the filter panel ends
                // up visible; then the filter panel is toggled.
                if (isSortShown) {
                    if (getActivity() instanceof WatchingListingActivity) {
                        ((WatchingListingActivity) getActivity()).toggleSortOptions();
                    }
                }
                if (getActivity() instanceof WatchingListingActivity) {
                    ((WatchingListingActivity) getActivity()).toggleSearchOptions();
                }
                isFilterShown = !isFilterShown;
            }
            // However the filter was opened, the sort flag and its highlight are cleared, keeping
            // the two exclusive.
            if (isSortShown) {
                isSortShown = !isSortShown;
                searchbar_sortby.setSelected(isSortShown);
            }
            categoryList.setSelected(isFilterShown);
        } else if (id == R.id.editBtn) {
            // On the bids list the button hides itself, then continues into the reset branch
            // below.
            if (getArguments().getString("apimethod").equals("account/mybids2")) {
                editBtn.setVisibility(View.GONE);
            }
            // An open panel is closed first, filter checked before sort; because the two are
            // exclusive, at most one needs closing.
            if (isFilterShown) {
                isFilterShown = !isFilterShown;
                categoryList.setSelected(isFilterShown);
                if (getActivity() instanceof WatchingListingActivity) {
                    ((WatchingListingActivity)getActivity()).toggleSearchOptions();
                }
            } else if (isSortShown) {
                isSortShown = !isSortShown;
                searchbar_sortby.setSelected(isSortShown);
                if (getActivity() instanceof WatchingListingActivity) {
                    ((WatchingListingActivity)getActivity()).toggleSortOptions();
                }
            }
            // Only the watchlist has an edit mode. Each tap flips isEditMode, swaps the label
            // between Edit and Done, and tells the activity the new state. Other lists treat this
            // button as reset, clearing both highlights.
            if (getArguments().getString("apimethod").equals("account/watchlist2")) {
                if (isEditMode) {
                    isEditMode = false;
                    editBtn.setText(phrases.getPhrase("btnEdit"));
                    editBtn.setSelected(false);
                    if (getActivity() instanceof WatchingListingActivity) {
                        ((WatchingListingActivity) getActivity()).onEditClicked(false);
                    }
                } else {
                    isEditMode = true;
                    editBtn.setText(phrases.getPhrase("btnDone"));
                    editBtn.setSelected(true);
                    if (getActivity() instanceof WatchingListingActivity) {
                        ((WatchingListingActivity) getActivity()).onEditClicked(true);
                    }
                }
            } else {
                categoryList.setSelected(false);
                searchbar_sortby.setSelected(false);
                if (getActivity() instanceof WatchingListingActivity) {
                    ((WatchingListingActivity) getActivity()).onResetClicked();
                }
            }
        } else if (id == R.id.searchbar_sortby) {
            if(Util.isTablet(mView.getContext())) {
                if (!isSortShown) {
                    int[] location = new int[2];
                    viw.getLocationOnScreen(location);
                    if (getActivity() instanceof WatchingListingActivity) {
                        ((WatchingListingActivity) getActivity()).showFilterOptions(true, location[0] + (viw.getWidth() / 2));
                    }
                    isSortShown = true;
                } else {
                    if (getActivity() instanceof WatchingListingActivity) {
                        ((WatchingListingActivity) getActivity()).removeSortFilterFragment();
                    }
                    isSortShown = false;
                }

            }
            else {
                // Phone: an open filter panel is toggled closed before the sort panel is toggled.
                if (isFilterShown && getActivity() instanceof WatchingListingActivity) {
                    ((WatchingListingActivity) getActivity()).toggleSearchOptions();
                }
                if ((getActivity() instanceof WatchingListingActivity)) {
                    ((WatchingListingActivity) getActivity()).toggleSortOptions();
                }
                isSortShown = !isSortShown;
            }
            // Opening or closing sort always clears the filter flag and highlight, mirroring the
            // filter branch.
            if (isFilterShown) {
                isFilterShown = !isFilterShown;
                categoryList.setSelected(isFilterShown);
            }
            searchbar_sortby.setSelected(isSortShown);
        }
        else if (id == R.id.searchbar_reset) {
            categoryList.setSelected(false);
            searchbar_sortby.setSelected(false);
            if(Util.isTablet(getActivity())){
                resetBtn.setVisibility(View.GONE);
            }
            editBtn.setVisibility(View.VISIBLE);
            if (getActivity() instanceof WatchingListingActivity) {
                ((WatchingListingActivity) getActivity()).onResetClicked();
            }
        }else if (id == R.id.searchbar_mywon){
            openWonBids();
        }
    }


    /**
     * Opens a new WatchingListingActivity in won mode; the apimethod account/mywon2 is what init
     * matches to hide the edit and won controls there.
     */
    public void openWonBids() {
        Intent intent = new Intent(getActivity(), WatchingListingActivity.class);
        intent.putExtra("tag", 3);
        intent.putExtra("IS_WON", true);
        intent.putExtra("apimethod", "account/mywon2");
        startActivity(intent);
    }

    public void updateBottomBarListCount(String total) {
        pageCntTxt.setText(total);
    }
    /**
     * Only ever shows the reset button, and only on tablets; hiding happens in init,
     * onOptionSelected and the reset tap.
     */
    public void showReset(boolean is_visible){
        if(is_visible && Util.isTablet(getActivity())){
            resetBtn.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Rebuilds the label in the same form as init; for example, count "4" gives the lblWon phrase
     * followed by " (4)".
     */
    public void updateMyWonCount(String count){
        myWonTxtView.setText(phrases.getPhrase("lblWon")+" ("+count+")");
    }
}
