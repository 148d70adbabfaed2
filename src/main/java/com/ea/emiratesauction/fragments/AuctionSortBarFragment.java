/*
 * Shows a bar of up to four sort options and reports taps on them to the listing activity. The
 * labels come from AuctionsManager.getSortOptionsData for the AuctionNode passed in the fragment
 * arguments, and their list position decides which slot shows them. Each slot keeps its own
 * direction flag. A tap flips that flag, swaps the slot's arrow icon and calls
 * AuctionListingActivity.toggleOption with that slot's label and the new direction. The host
 * activity must therefore be an AuctionListingActivity.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.AuctionNode;

import java.util.ArrayList;

public class AuctionSortBarFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Price starts at false, so its first tap flips it to true and requests ascending order. The
     * other three start at true, so their first tap requests descending order.
     */
    private boolean isPriceAscending = false;
    private boolean isGeneralAscending = true;
    private boolean isEndingAscending = true;
    private boolean isBidsAscending = true;

    /**
     * The slots map by position to sortItems: price is 0, general is 1, ending is 2 and bids is 3.
     */
    private LinearLayout priceLayout,generalLayout,endingLayout,bidsLayout;
    private TextView priceTextView,generalTextView,endingTextView,bidsTextView;
    private ImageView priceSortImageView,generalSortImageView,endingSortImageView,bidsSortImageView;

    /**
     * Each label is shown in its slot and is also passed back to the activity as the option key in
     * toggleOption.
     */
    private ArrayList<String> sortItems;

    AuctionNode auctionNode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_auctionsortingbar,null);
        widgetsInit();
        return mView;
    }

    private void widgetsInit() {
        priceLayout =(LinearLayout)mView.findViewById(R.id.priceLayout);
        generalLayout =(LinearLayout)mView.findViewById(R.id.generalLayout);
        endingLayout =(LinearLayout)mView.findViewById(R.id.endingLayout);
        bidsLayout =(LinearLayout)mView.findViewById(R.id.bidsLayout);

        priceTextView =(TextView) mView.findViewById(R.id.priceTextView);
        generalTextView =(TextView) mView.findViewById(R.id.generalTextView);
        endingTextView =(TextView) mView.findViewById(R.id.endingTextView);
        bidsTextView =(TextView) mView.findViewById(R.id.bidsTextView);

        priceSortImageView = (ImageView)mView.findViewById(R.id.priceSortImageView);
        generalSortImageView= (ImageView)mView.findViewById(R.id.generalSortImageView);
        endingSortImageView = (ImageView)mView.findViewById(R.id.endingSortImageView);
        bidsSortImageView= (ImageView)mView.findViewById(R.id.bidsSortImageView);

        priceLayout.setOnClickListener(this);
        generalLayout.setOnClickListener(this);
        endingLayout.setOnClickListener(this);
        bidsLayout.setOnClickListener(this);

        // The creator of this fragment must supply the node under the "AUCTION_NODE" argument key
        // as a Serializable.
        auctionNode = (AuctionNode)getArguments().getSerializable("AUCTION_NODE");

        sortItems = AuctionsManager.getInstance().getSortOptionsData(auctionNode, false);

        // Only the last two slots are hidden when their label is missing. With two labels, for
        // example, price and general show them while ending and bids are set to GONE; price and
        // general stay visible with their layout text even when the list is empty.
        if(sortItems.size() > 0){
            if(sortItems.size() > 0){
                priceTextView.setText(sortItems.get(0));
            }
            if(sortItems.size() > 1){
                generalTextView.setText(sortItems.get(1));
            }
            if(sortItems.size() > 2){
                endingTextView.setText(sortItems.get(2));
            }else{
                endingLayout.setVisibility(View.GONE);
            }
            if(sortItems.size() > 3){
                bidsTextView.setText(sortItems.get(3));
            }else{
                bidsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // The size checks make a tap on a slot with no label do nothing, instead of reading past
        // the end of sortItems.
        if(viewId==R.id.priceLayout && sortItems.size() > 0){
            // The flag is flipped first so that the icon and the activity callback both use the
            // new direction.
            isPriceAscending = !isPriceAscending;
            updateSortImageView(priceSortImageView,isPriceAscending);
            ((AuctionListingActivity)getActivity()).toggleOption(sortItems.get(0),isPriceAscending,false);
        }else if(viewId==R.id.generalLayout && sortItems.size() > 1){
            isGeneralAscending = !isGeneralAscending;
            updateSortImageView(generalSortImageView,isGeneralAscending);
            ((AuctionListingActivity)getActivity()).toggleOption(sortItems.get(1),isGeneralAscending,false);
        }else if(viewId==R.id.endingLayout && sortItems.size() > 2){
            isEndingAscending = !isEndingAscending;
            updateSortImageView(endingSortImageView,isEndingAscending);
            ((AuctionListingActivity)getActivity()).toggleOption(sortItems.get(2),isEndingAscending,false);
        }else if(viewId==R.id.bidsLayout && sortItems.size() > 3){
            isBidsAscending = !isBidsAscending;
            updateSortImageView(bidsSortImageView,isBidsAscending);
            ((AuctionListingActivity)getActivity()).toggleOption(sortItems.get(3),isBidsAscending,false);
        }
    }

    /**
     * An ascending flag shows the sortdown drawable and a descending flag shows sortup.
     */
    private void updateSortImageView(ImageView imageView,boolean isAscending){
        imageView.setImageResource(isAscending?R.drawable.sortdown:R.drawable.sortup);
    }
}
