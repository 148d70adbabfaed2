package com.ea.emiratesauction.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.BaseListing;
import com.ea.emiratesauction.testing.Phone;

import stubserver.StubServer;

/**
 * Test helper: starts the app to Home, loads a category's listing with the listing's own request
 * and opens a lot's details with the intent the listing sends (AuctionListFragment.showDetailsView).
 */
public final class Lots {
    private Lots() {
    }

    /** The listing row of the lot with the given id, from the listing request of its auction type. */
    public static BaseAuctionItem row(Auction auction, long lotId) {
        BaseListing[] listing = new BaseListing[1];
        BaseListing.fetchList(Phone.current(), auction, null, new OnNetworkResponseListener() {
            @Override
            public void onResponse(Object response, String requestTag, int requestCode, Bundle data) {
                listing[0] = (BaseListing) response;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                throw new AssertionError("listing failed: " + error);
            }
        });
        Phone.runUntil(a -> listing[0] != null, 10000);
        for (Object item : listing[0].getItemsList()) {
            if (((BaseAuctionItem) item).getAssetId(auction.isGeneric()) == lotId) {
                return (BaseAuctionItem) item;
            }
        }
        throw new AssertionError("lot " + lotId + " not listed");
    }

    /** Launches the app to Home and taps the auction type's tile; returns the screen it opens. */
    static Activity listing(StubServer server, int type) {
        Activity home = Phone.launchTo(server.url(), MainActivity.class, 30000);
        String title = PhrasesManager.getInstance().getPhrase(AuctionsManager.getInstance().getAuctionByType(type).getTitlephraseKey());
        RecyclerView tiles = home.findViewById(R.id.rvAuctionItems);
        Phone.runUntil(a -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0, 10000);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            Phone.runFor(100);
            RecyclerView.ViewHolder tile = tiles.findViewHolderForAdapterPosition(i);
            if (tile != null && title.equals(((TextView) tile.itemView.findViewById(R.id.tvAuctionTypeName)).getText().toString())) {
                Phone.tap(tile.itemView);
                return Phone.runUntil(a -> a != home, 10000);
            }
        }
        throw new AssertionError("no Home tile " + title);
    }

    /** Launches the app to Home, then opens the lot's details as its listing row does. */
    static ItemDetailsActivity open(StubServer server, int type, long lotId) {
        Phone.launchTo(server.url(), MainActivity.class, 30000);
        Auction auction = AuctionsManager.getInstance().getAuctionByType(type);
        Intent intent = new Intent(Phone.current(), ItemDetailsActivity.class);
        intent.putExtra("KEY_AUCTION", auction);
        intent.putExtra("KEY_BASE_AUCTION_ITEM", row(auction, lotId));
        intent.putExtra("KEY_BOTTOM_VIEW", ItemDetailsActivity.EABottomViewType.BID_NOW);
        return (ItemDetailsActivity) Phone.start(intent);
    }

    /** The texts on screen while each shown list of the screen is scrolled through, as a finger would. */
    static java.util.Set<String> scrolledTexts(Activity screen) {
        java.util.Set<String> texts = new java.util.LinkedHashSet<>(Phone.texts(screen));
        for (RecyclerView list : lists(screen.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                Phone.runFor(50);
                texts.addAll(Phone.texts(screen));
            }
        }
        return texts;
    }

    private static java.util.List<RecyclerView> lists(android.view.View view, java.util.List<RecyclerView> into) {
        if (view instanceof RecyclerView && view.isShown()) into.add((RecyclerView) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) lists(((android.view.ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }
}
