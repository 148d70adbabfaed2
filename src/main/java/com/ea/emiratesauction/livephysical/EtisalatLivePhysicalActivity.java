/*
 * Hosts one live-physical auction fragment as the root screen and hands it the launching intent's
 * extras. It keeps the AUCTION_NODE extra to set the title. The locale is set from
 * Consts.CURRENTLANGUAGE before the fragment is built. Queries for the plan list and the item id
 * are answered by delegating to the fragment.
 */
package com.ea.emiratesauction.livephysical;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Plan;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class EtisalatLivePhysicalActivity extends BaseSlidingACBActivity {
    AuctionNode auctionNode;
    private EtisalatLivePhysicalFragment etisalatLivePhysicalFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 selects Arabic; any other value falls back to English.
        if(Consts.CURRENTLANGUAGE==1) {
            Util.setLocale(getApplicationContext(), "ar");
        } else {
            Util.setLocale(getApplicationContext(), "en");
        }
        isACBHomeBackEnabled = true;

        etisalatLivePhysicalFragment = new EtisalatLivePhysicalFragment();
        // The intent must carry extras: the same bundle becomes the fragment's arguments and is
        // read for AUCTION_NODE.
        Bundle mobileBundle = getIntent().getExtras();
        etisalatLivePhysicalFragment.setArguments(mobileBundle);
        if (mobileBundle.containsKey("AUCTION_NODE")) {
            auctionNode = (AuctionNode) mobileBundle.getSerializable("AUCTION_NODE");
        }
        showAsRootScreen(etisalatLivePhysicalFragment);
    }

    @Override
    public void onBackIconPressed() {
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (etisalatLivePhysicalFragment != null) {
            // Forwarded so the fragment receives results of permission requests routed to this
            // activity.
            etisalatLivePhysicalFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (auctionNode != null) {
            // Title text is looked up in phrases by the node's phrase key on every resume; without
            // a node, the title is left as it was.
            setActionBarTitle(phrases.getPhrase(auctionNode.getPhraseTitle()));
        }
        action_title.setTypeface(action_title.getTypeface(), Typeface.BOLD);

    }

    /**
     * Valid only after onCreate has created the fragment.
     */
    public ArrayList<Plan> getPlanArrayList() {
        return etisalatLivePhysicalFragment.getPlanArrayList();
    }

    public Integer getMobileId() {
        return etisalatLivePhysicalFragment.getItemId();
    }

    public AuctionNode getAuctionNode() {
        return auctionNode;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
