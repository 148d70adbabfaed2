/*
 * Runs as a full screen that returns a choice to its activity's caller and then finishes. The
 * SORT_TYPE argument picks one of two modes. In SORT_BY_ASCENDING_DESCENDING mode it builds the
 * sort field list and the ascending/descending tabs, restoring the earlier choice from
 * AuctionsManager or SessionManager. In VEHICLE_MACHINERY_MAKES mode the list stays empty until
 * onAPIResponse delivers a Makes object. Rows only highlight when tapped. The apply button commits
 * the choice, sets the result and finishes the activity.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.adapter.SortingAdapter;
import com.ea.emiratesauction.dialogs.IQProgressDialog;
import com.ea.emiratesauction.interfaces.ServerCallback;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.SharedPrefManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.Make;
import com.ea.emiratesauction.modal.Makes;

import java.util.ArrayList;

public class SortingFragment extends BaseFragment implements ServerCallback, AdapterView.OnItemClickListener, View.OnClickListener {

    private String sortingType,sortByItem;
    private TextView ascTextView , desTextView;
    private LinearLayout ascDeslayout;
    private RelativeLayout ascendingLayout, descendingLayout;
    /**
     * Starts ascending; onCreateView may switch it through the restored direction.
     */
    private boolean isAscending = true;
    private IQProgressDialog progressDialog;

    private int auctionType;
    private ActionBar actionBar;

    private View ascBottomRedView, desBottomRedView;
    private Button sortNowBtn;

    private Makes listData;
    private Make selectedMake;

    private boolean isOnline;

    private ListingDataVO auctionListingData;
    AuctionNode auctionNode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.sort_ascdec_layout,null);

        Bundle args = getArguments();
        sortingType = args.getString("SORT_TYPE");
        auctionType = args.getInt("AUCTION_TYPE");

        sortNowBtn = (Button) mView.findViewById(R.id.sort_button);

        auctionNode = (AuctionNode) args.getSerializable("AUCTION_NODE");

        // With no node, isOnline stays false and that false is still written to AuctionsManager.
        if(auctionNode!=null)
            isOnline = auctionNode.isOnline();

        AuctionsManager.getInstance().setAuctionOnline(auctionType,isOnline);


        sortNowBtn.setText(phrases.getPhrase("btnApplySort").toUpperCase());
        sortNowBtn.setOnClickListener(this);
        // The tabs and sort list are only looked up in this mode, so in makes mode ascendingLayout
        // and the tab views stay null.
        if (sortingType.equals("SORT_BY_ASCENDING_DESCENDING")) {

            ascendingLayout = (RelativeLayout) mView.findViewById(R.id.sort_ascending_layout);
            descendingLayout = (RelativeLayout) mView.findViewById(R.id.sort_descending_layout);
            ascendingLayout.setOnClickListener(this);
            descendingLayout.setOnClickListener(this);

            ascBottomRedView = mView.findViewById(R.id.sort_ascending_divider);
            desBottomRedView = mView.findViewById(R.id.sort_descending_divider);

            ascTextView = (TextView) mView.findViewById(R.id.sort_ascending_text);
            ascTextView.setText(phrases.getPhrase("btnAscending"));
            desTextView = (TextView) mView.findViewById(R.id.sort_descending_text);
            desTextView.setText(phrases.getPhrase("btnDescending"));

            sortListview = (ListView) mView.findViewById(R.id.sort_listview);
            int sortSelection = AuctionsManager.getInstance().getSortSelection(auctionType);

            // -1 means AuctionsManager holds no field for this type, so the index saved in the
            // session is used instead.
            if(sortSelection==-1){
                sortSelection = SessionManager.getSortSelectionIndex(getActivity());
            }

            // Written back so the session always holds the index the list opens with.
            SessionManager.setSortSelectionIndex(getActivity(), sortSelection);

            sortItems = AuctionsManager.getInstance().getSortOptionsData(auctionNode, false);
            adapter = new SortingAdapter(getActivity(), sortItems, sortSelection);
            sortListview.setAdapter(adapter);
            sortListview.setOnItemClickListener(this);
        }

        auctionListingData = AuctionsManager.getInstance().getAuctionData(auctionType);

        // The saved direction is applied by calling onClick on the matching tab, so the divider
        // and text states match the flag. The ascendingLayout check skips this in makes mode.
        if(ascendingLayout!=null && auctionListingData!=null && auctionListingData.getSelectedSortDirection()!=null){
            if(auctionListingData.getSelectedSortDirection().toLowerCase().equals("desc")) {
                onClick(descendingLayout);
            }else{
                onClick(ascendingLayout);
            }
        }

        return mView;
    }

    private SortingAdapter adapter;
    private ListView sortListview;
    private ArrayList<String> sortItems;

    @Override
    public void complete(int value) {

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The visible divider and the enabled text mark the active tab.
        if (id == R.id.sort_ascending_layout) {
            ascBottomRedView.setVisibility(View.VISIBLE);
            desBottomRedView.setVisibility(View.GONE);

            desTextView.setEnabled(false);
            ascTextView.setEnabled(true);

            isAscending = true;
        } else if (id == R.id.sort_descending_layout) {
            ascBottomRedView.setVisibility(View.GONE);
            desBottomRedView.setVisibility(View.VISIBLE);

            ascTextView.setEnabled(false);
            desTextView.setEnabled(true);
            isAscending = false;
        } else if (id == R.id.sort_button) {
            Intent intent = new Intent();
            // -1 stands for no adapter.
            int selectedIndex = adapter != null ? adapter.getSelectedIndex() : -1;

            // When the adapter has no highlighted row, the stored index is used.
            if(selectedIndex==-1 && adapter != null){
                selectedIndex = AuctionsManager.getInstance().getSortSelection(auctionType);
            }

            // With no index, no result is set, but the activity still finishes below.
            if(selectedIndex != -1) {
                if (sortingType.equals("SORT_BY_ASCENDING_DESCENDING")) {
                    AuctionsManager.getInstance().setSortSelection(auctionType, selectedIndex);
                    String sItem = sortItems.get(selectedIndex);

                    // Maps positions 0 to 3 to sort keys; any higher index leaves sortByItem
                    // unchanged.
                    if(selectedIndex==0){
                        sortByItem = "price";
                    }else if(selectedIndex==1){
                        sortByItem = "time";
                    }else if(selectedIndex==2){
                        sortByItem = "lot";
                    }else if(selectedIndex==3){
                        sortByItem = "bids";
                    }

                    // The direction is stored as "asc" or "desc" both on the listing data and in
                    // AuctionsManager.
                    auctionListingData.setSelectedSortDirection(isAscending?"asc":"desc");
                    AuctionsManager.getInstance().setSortDirectionSelection(auctionType, isAscending?"asc":"desc");

                    // The caller receives true for ascending and the display text of the chosen
                    // field.
                    intent.putExtra("SORT_BY_ASCENDING_DESCENDING", isAscending);
                    intent.putExtra("SORT_BY_ITEM", sItem);
                    getActivity().setResult(Activity.RESULT_OK, intent);

                } else if (sortingType.equals("VEHICLE_MACHINERY_MAKES")) {
                    selectedMake = listData.getMakes().get(selectedIndex);
                    int language = SharedPrefManager.getInstance().getSharedDataInt("DEFAULT_LANGUAGE");
                    // language 0 is English
                    String strData = selectedMake.getMakeId() + "," + (language== 0 ? selectedMake.getMakeEn(): selectedMake.getMakeAr());
                    // The result text is the make id and name joined by a comma, so id 5 with
                    // English name "Alpha" gives "5,Alpha".
                    intent.putExtra("SORT_BY_ITEM", strData);
                    // Result code 120 lets the caller tell a make result apart from a RESULT_OK
                    // sort result.
                    getActivity().setResult(120, intent);
                }
            }
            getActivity().finish();
        }
    }

    @Override
    public void onAPIResponse(Object response, String tag) {

        // The dialog is dismissed first, for either mode.
        dismissProgressDialog();
        if (sortingType.equals("VEHICLE_MACHINERY_MAKES")) {

            listData = (Makes) response;

            // Replaces any adapter with one built from the makes. The list view is looked up here
            // because makes mode does not assign it in onCreateView.
            adapter = new SortingAdapter(getActivity(), listData);
            sortListview = (ListView) mView.findViewById(R.id.sort_listview);
            sortListview.setAdapter(adapter);
            sortListview.setOnItemClickListener(this);

        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String tag) {
        // On error only the dialog closes, and the list stays as it was.
        dismissProgressDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping only moves the highlight; nothing is stored until the apply button is pressed.
        view.setSelected(true);
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();
    }
}
