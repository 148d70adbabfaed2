/*
 * Shows a vehicle's specifications as two lists read from the SpecificationsNew argument. One is
 * laid out as a three-column grid and the other as a vertical list, each through
 * CarSpecificationAdapter with a mode of 1 or 2. onResume sets the host activity's title from the
 * lot number and auction node, and reports a screen view built from phrase lookups.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.VehiclesSpecificationsActivity;
import com.ea.emiratesauction.adapter.CarSpecificationAdapter;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.SpecificationsNew;

public class VehicleSpecificationFragmentNew extends BaseFragment {
    private int auctionType;
    private int lotNo;
    private AuctionNode auctionNode;
    private boolean isDescription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_vehicle_specificaitons_new, null);
        // When Consts.CURRENTLANGUAGE is 1 the whole layout is mirrored right-to-left; otherwise
        // the inflated direction is kept.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // Expects arguments carrying the keys read below; SpecificationsNew must be present,
        // because its lists are read without a null check.
        Bundle bundle = getArguments();
        auctionType = bundle.getInt("auctiontype");
        auctionNode = (AuctionNode) bundle.getSerializable("AUCTION_NODE");
        SpecificationsNew specificationsNew = (SpecificationsNew) bundle.getSerializable("SpecificationsNew");
        isDescription = true;
        lotNo = bundle.getInt("LOT_NUMBER");
        // The view with id specification_listview gets the three-column grid, and
        // specification_gridview gets the linear list.
        RecyclerView recyclerView = mView.findViewById(R.id.specification_listview);
        CarSpecificationAdapter gridviewadapter = new CarSpecificationAdapter(specificationsNew.getGridViewArrayList(),1);
        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(),3));
        recyclerView.setAdapter(gridviewadapter);
        RecyclerView recycler = mView.findViewById(R.id.specification_gridview);
        CarSpecificationAdapter listviewadapter = new CarSpecificationAdapter(specificationsNew.getListViewArrayList(),2);
        recycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recycler.setAdapter(listviewadapter);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A property node gets a property-ID title. Otherwise, with lot 512, the title is the
        // lblSpecifications phrase followed by " (", the lblLotHash phrase and "512)". Each cast
        // assumes the host is VehiclesSpecificationsActivity.
        if (auctionNode != null && auctionNode.isProperty()) {
            ((VehiclesSpecificationsActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPropId") + " # " + lotNo + " " + phrases.getPhrase("lblDescription"));
        } else if (isDescription) {
            ((VehiclesSpecificationsActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblSpecifications") + " (" + phrases.getPhrase("lblLotHash") + lotNo + ")");
        } else {
            ((VehiclesSpecificationsActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblSpecifications"));
        }

        // A fresh AuctionNode built from auctionType supplies the phrase title, giving a screen
        // name of the form category/Specifications/lot.
        AuctionNode node = new AuctionNode(auctionType);
        sendGAViewScreen(phrases.getPhrase(node.getPhraseTitle(), 0) + "/" + phrases.getPhrase("lblSpecifications", 0) + "/" + lotNo);
    }

}
