package com.ea.emiratesauction.revamp.auctions.listing;

import androidx.activity.OnBackPressedCallback;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.base.BaseActivity;

/**
 * The listing screen of one auction (KEY_AUCTION, AUCTION_NODE) or of a mix list (KEY_TYPE, with
 * KEY_AUCTION_TYPE when known). The launch extras become the arguments of the
 * AuctionListContainerFragment it hosts, which fetches, shows and polls the list.
 */
public class AuctionListActivity extends BaseActivity {
    public static final String TAG = AuctionListActivity.class.getSimpleName();

    @Override
    protected void onCreate() {

    }

    @Override
    protected int getLayout() {
        return R.layout.auction_list_activity;
    }

    @Override
    protected void init() {
        AuctionListContainerFragment containerFragment = new AuctionListContainerFragment();
        containerFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.auctionListFLyt, containerFragment).commitNow();
        // The container's own back handling (a tab change) is for the home screen; added after
        // it, this one runs first and closes the listing.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackEvent();
            }
        });
    }

    @Override
    protected int getPingIntervalInSeconds() {
        // The hosted container runs its own ping at the interval of the listing response.
        return 0;
    }
}
