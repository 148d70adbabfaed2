/*
 * Activity that shows the maps layout and, in init, reads a list of auction venues plus a name and
 * an address from the extras of the intent that started it. The activity must be launched with
 * extras present, because a null bundle makes init throw.
 */
package com.ea.emiratesauction.revamp.map;

import android.os.Bundle;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.AuctionVenue;
import com.ea.emiratesauction.revamp.base.BaseActivity;

import java.util.ArrayList;

public class MapActivity extends BaseActivity {

    private MapFragment mapFragment;

    @Override
    protected int getLayout() {
        return R.layout.maps;
    }



    @Override
    protected void init() {

  Bundle bundle=getIntent().getExtras();
   // The cast needs a serializable ArrayList of AuctionVenue stored under KEY_DATA; an entry of
   // any other list type is not checked at this line.
   ArrayList<AuctionVenue> auctionVenues= (ArrayList<AuctionVenue>) bundle.getSerializable("KEY_DATA");
   String parntingName = bundle.getString("KEY_NAME");
   String parntingAddress = bundle.getString("KEY_ADDRESS");


    }

    @Override
    protected void onCreate() {

    }

    @Override
    protected int getPingIntervalInSeconds() {
        return 0;
    }
}
