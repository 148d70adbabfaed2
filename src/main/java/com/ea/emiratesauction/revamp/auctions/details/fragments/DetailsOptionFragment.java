/*
 * Displays an auction's options as labelled chips in a FlowLayout, one inflated options_list_item
 * per option. init gets the inflater and the flow layout, and onUpdateData clears the layout and
 * adds a chip for each option value. needToShow returns true only for gallery auctions whose
 * gallery details carry a non-empty options list. Chips are built only when the details are
 * CarDetails.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Options;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.model.CarDetails;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.nex3z.flowlayout.FlowLayout;

import java.util.List;

public class DetailsOptionFragment extends BaseFragment {
    public static final String TAG = DetailsOptionFragment.class.getSimpleName();

    private LayoutInflater layoutInflater;
    private FlowLayout optionsFlowLayout;
    private Auction auction;
    private IRecentItemInfo recentItemInfo;

    public static DetailsOptionFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo) {
        DetailsOptionFragment detailsOptionFragment = new DetailsOptionFragment();
        detailsOptionFragment.auction = auction;
        detailsOptionFragment.recentItemInfo = recentItemInfo;

        return detailsOptionFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_new_options;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public void init(View rootView) {
        // The inflater comes from the hosting activity, so init needs the fragment to be attached.
        layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        optionsFlowLayout = rootView.findViewById(R.id.optionsFlowLayout);
    }

    @Override
    public boolean needToShow() {

        if (recentItemInfo.getBaseAuctionDetails() != null && recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(auction)) {
            List<Options> options = recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getOptions();
            // A null or empty options list hides the section.
            if (options != null && options.size() > 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onUpdateData() {
        if(recentItemInfo.getBaseAuctionDetails() instanceof CarDetails) {
            List<Options> options = ((CarDetails) recentItemInfo.getBaseAuctionDetails()).getOptions();
            // Clearing first makes repeated updates rebuild the chips instead of appending
            // duplicates.
            optionsFlowLayout.removeAllViews();
            // The loop expects a non-null list from CarDetails; an empty list just leaves the
            // layout empty.
            for(Options option : options) {
                addOptions(option.getValue());
            }
        }
    }

    private void addOptions(String value) {
        // Inflating with a null parent ignores the item root's XML layout params, and addView then
        // applies the FlowLayout's default params.
        View view = layoutInflater.inflate(R.layout.options_list_item, null);
        TextView labelTextView = view.findViewById(R.id.labelTextView);
        labelTextView.setText(value);
        optionsFlowLayout.addView(view);
    }

    @Override
    public void localizeWidgets(EALocale locale) {

    }
}
