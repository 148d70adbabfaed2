/*
 * Hosts NoAuctionFragment as a standalone screen. init reads the auction type and a title phrase
 * key from the launching intent and places the fragment in bodyFLyt, and the top bar shows the
 * phrase for that key as its title.
 */
package com.ea.emiratesauction.revamp.general;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.base.BaseActivity;
import com.ea.emiratesauction.revamp.listener.OnHandleDefaultTopBarListener;

public class NoAuctionActivity extends BaseActivity implements OnHandleDefaultTopBarListener {
    public static final String TAG = NoAuctionActivity.class.getSimpleName();
    NoAuctionFragment noAuctionFragment;
    int auctionType;
    String titlePhraseKey;

    @Override
    protected int getLayout() {
        return R.layout.no_auction_activity;
    }

    @Override
    protected void init() {
        addDefaultTopBar(this);
        // A missing extra gives type 0, which the fragment compares against the placeholder types
        // to pick its layout and texts.
        auctionType = getIntent().getIntExtra("KEY_AUCTION_TYPE", 0);
        titlePhraseKey = getIntent().getStringExtra("KEY_PHRASE_KEY");
        noAuctionFragment = NoAuctionFragment.newInstance(auctionType, null);
        noAuctionFragment.show(this, R.id.bodyFLyt);
    }

    @Override
    protected void onCreate() {

    }

    @Override
    public String getScreenTitle() {
        return PhrasesManager.getInstance().getPhrase(titlePhraseKey);
    }

    @Override
    protected int getPingIntervalInSeconds() {
        return 0;
    }

    @Override
    public boolean isMenuVisible() {
        return true;
    }
}
