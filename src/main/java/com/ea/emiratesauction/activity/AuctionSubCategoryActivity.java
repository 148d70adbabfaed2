package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.AuctionSubCategoryFragment;
import com.ea.emiratesauction.modal.Auction;

/**
 * The sub-menu of an auction node (AUCTION_NODE, KEY_AUCTION): hosts AuctionSubCategoryFragment in
 * fragment_content with the launch extras as its arguments, titled with the auction's name.
 */
public class AuctionSubCategoryActivity extends BaseSlidingACBActivity {

    private String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Auction auction = extras != null ? (Auction) extras.getSerializable("KEY_AUCTION") : null;
        if (auction != null && auction.getTitle() != null) {
            title = auction.getTitle();
        }
        if (savedInstanceState == null) {
            AuctionSubCategoryFragment fragment = new AuctionSubCategoryFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(title);
        setBottomBarMenuItemCount();
    }

    @Override
    public void onBackIconPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * The counts the fragment stored from the sub-menu response; this screen has no bottom bar
     * on which to show them.
     */
    public void setBottomBarMenuItemCount() {
    }
}
