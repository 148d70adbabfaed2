/*
 * Shows a popup panel for choosing a sort field and a sort direction on an auction listing, placed
 * sideways from an offset given in the arguments. The chosen field index is kept per auction type
 * in AuctionsManager, and the direction is kept on that type's ListingDataVO. Every change,
 * whether a list tap, a direction tap or a reset, goes through startSorting. startSorting reads
 * the stored index back, re-highlights the list and passes the field text and direction to the
 * hosting AuctionListingActivity. The panel closes itself only after a direction tap.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.adapter.SortingDataAdapter;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class SortByFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    private ListView sortListview;
    private SortingDataAdapter adapter;
    private boolean isAscending;
    private ArrayList<String> sortItems;
    private TextView resetTxt;
    private boolean isAscDesClicked;
    private int xOff;
    private View popupView;
    private ListingDataVO auctionListingData;
    private int auctionType;

    /**
     * Source of the sort options list, and of the auction type when no AUCTION_TYPE argument is
     * given.
     */
    AuctionNode auctionNode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.sortby_dialog_layout, null);

        mView.findViewById(R.id.layout_bg).setOnClickListener(this);
        mView.findViewById(R.id.sortby_close_btn).setOnClickListener(this);

        resetTxt = (TextView) mView.findViewById(R.id.sortby_reset_txt);
        resetTxt.setOnClickListener(this);

        xOff = getArguments().getInt("XOFFSET", 0);

        auctionNode = (AuctionNode) getArguments().getSerializable("AUCTION_NODE");

        if(getArguments()!=null && getArguments().containsKey("AUCTION_TYPE"))
            auctionType = getArguments().getInt("AUCTION_TYPE");
        else
            auctionType = auctionNode.getAuctionType();

        popupView = mView.findViewById(R.id.layout_popup);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)popupView.getLayoutParams();

        // Util.getPopupPosition turns the raw offset into the value used for the left margin
        // below.
        xOff = Util.getPopupPosition(xOff, getActivity());

        // Large offsets get half the scale factor. The product is taken before the divide, so with
        // Consts.dip of 3, an offset of 800 gives 800*3/2 = 1200 and an offset of 700 gives 2100.
        if(xOff>720){
            lp.setMargins(xOff *Consts.dip/2, 0, 0, 0);
        }else{
            lp.setMargins(xOff *Consts.dip, 0, 0, 0);
        }

        popupView.setLayoutParams(lp);

        TextView headerTxt = (TextView) mView.findViewById(R.id.sortby_headertext);
        headerTxt.setText(phrases.getPhrase("lblSortby"));

        String resetStr = phrases.getPhrase("btnReset");
        SpannableString spString = new SpannableString(resetStr);
        spString.setSpan(new UnderlineSpan(),0,spString.length(),0);
        resetTxt = (TextView) mView.findViewById(R.id.sortby_reset_txt);
        resetTxt.setText(spString);

        RadioButton ascending = (RadioButton)mView.findViewById(R.id.sortby_ascending);
        ascending.setText(phrases.getPhrase("btnAscending"));
        ascending.setOnClickListener(this);
        RadioButton descending = (RadioButton)mView.findViewById(R.id.sortby_descending);
        descending.setText(phrases.getPhrase("btnDescending"));
        descending.setOnClickListener(this);

        auctionListingData = AuctionsManager.getInstance().getAuctionData(auctionType);

        // Lower-casing lets "DESC" match as well. Any other value, "asc" included, checks the
        // ascending button.
        if(auctionListingData.getSelectedSortDirection().toLowerCase().equals("desc")) {
            descending.setChecked(true);
            isAscending = false;
        }else{
            ascending.setChecked(true);
            isAscending = true;
        }

        sortListview = (ListView)mView.findViewById(R.id.sortby_listview);
        sortItems = AuctionsManager.getInstance().getSortOptionsData(auctionNode, false);

        // The stored index is passed to the adapter so the previously chosen field shows as
        // selected.
        int sortSelection = AuctionsManager.getInstance().getSortSelection(auctionType);

        adapter = new SortingDataAdapter(mView.getContext(), sortItems, sortSelection);
        sortListview.setAdapter(adapter);
        sortListview.setOnItemClickListener(this);
        return mView;
    }

    @Override
    public void onClick(View v) {

        // The search bar ids are checked before the panel's own controls and are handed straight
        // to the activity.
        if (v.getId() == R.id.searchbar_search) {
            ((AuctionListingActivity) getActivity()).toggleSearchOptions(false);
        } else if (v.getId() == R.id.searchbar_sortby) {
            ((AuctionListingActivity) getActivity()).showSortOptions("SORT_BY_ASCENDING_DESCENDING", 0);
        } else {

            if(v.getId()==R.id.layout_bg || v.getId()==R.id.sortby_close_btn){
                ((AuctionListingActivity)getActivity()).removeSortFilterFragment();
            }else if(v.getId() == R.id.searchbar_reset || v.getId() == R.id.sortby_reset_txt){
                resetSortByOptions();
            }else if(v.getId() == R.id.sortby_ascending || v.getId() == R.id.sortby_descending){
                // The clicked radio button decides the direction. The direction is saved before
                // sorting so that startSorting and a later reopen both see it.
                isAscending = v.getId() == R.id.sortby_ascending;
                auctionListingData.setSelectedSortDirection(isAscending ? "asc":"desc");
                // Set so that startSorting closes the panel once the sort is sent.
                isAscDesClicked = true;
                startSorting();
            }else if(v.getId() == R.id.bottombar_filter1){

            }else if(v.getId() == R.id.bottombar_filter2){

            }else if(v.getId() == R.id.bottombar_filter3){

            }else if(v.getId() == R.id.bottombar_filter4){

            }
        }
    }

    /**
     * Puts the field back to index 0 and the direction back to the listing's default from
     * getSortDirection, then sorts again without closing the panel.
     */
    public void resetSortByOptions(){
        int selectedIndex = 0;
        adapter.setSelectedIndex(selectedIndex);
        AuctionsManager.getInstance().setSortSelection(auctionType,selectedIndex);

        if(auctionListingData.getSortDirection().toLowerCase().equals("desc")) {
            ((RadioButton) mView.findViewById(R.id.sortby_descending)).setChecked(true);
            isAscending = false;
        }else{
            ((RadioButton) mView.findViewById(R.id.sortby_ascending)).setChecked(true);
            isAscending = true;
        }

        // The default is copied into the selected direction so the panel shows it the next time it
        // opens.
        auctionListingData.setSelectedSortDirection(auctionListingData.getSortDirection());

        startSorting();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only the index is stored here; startSorting reads it back from the manager.
        AuctionsManager.getInstance().setSortSelection(auctionType, position);

        // A field tap leaves the panel open, unlike a direction tap.
        isAscDesClicked = false;

        startSorting();
    }

    private void startSorting(){

        // The index is read from AuctionsManager, not from a local copy, so a reset or tap stored
        // just before is the value used.
        int index = AuctionsManager.getInstance().getSortSelection(auctionType);

        adapter.setSelectedIndex(index);
        adapter.notifyDataSetChanged();

        // An index outside the list, such as -1, updates the highlight but sends no sort to the
        // activity.
        if (index >= 0 && index < sortItems.size()) {
            String sItem = sortItems.get(index);
            ((AuctionListingActivity) getActivity()).onSortSelection(sItem, isAscending);
        }

        if (isAscDesClicked) {
            ((AuctionListingActivity) getActivity()).removeSortFilterFragment();
            // Cleared so the next field tap does not close the panel.
            isAscDesClicked = false;
        }

    }
}
