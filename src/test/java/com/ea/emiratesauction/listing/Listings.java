package com.ea.emiratesauction.listing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.activity.AuctionSubCategoryActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.testing.Phone;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

/** Test helper of the listing area: the app started up to its catalogue, and the intents of a Home tile. */
final class Listings {
    private Listings() {
    }

    /** Launches the app through the splash (Base URL dialog) until it has loaded the server's catalogue and asks for the home screen. */
    static void startApp(StubServer server) {
        Phone.launch();
        Phone.answerBaseUrl(server.url(), 30000);
        long end = System.currentTimeMillis() + 30000;
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the splash did not finish");
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What a Home tile of the auction type sends (HomeFragment → BaseSlidingACBActivity.openAuction without the info screen). */
    static Intent homeTile(int type) {
        Auction auction = AuctionsManager.getInstance().getAuctionByType(type);
        AuctionNode node = new AuctionNode(auction.getType(), auction.getAuctionNature(), auction.getEndPointUrl(), auction.isGeneric());
        node.setAuctionTemplate(auction.getAuctionTemplate());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), node.isHasSubMenu() ? AuctionSubCategoryActivity.class : AuctionListActivity.class);
        intent.putExtra("KEY_AUCTION", node.getAuction());
        intent.putExtra("AUCTION_NODE", node);
        return intent;
    }

    /** The app's phrase of the key (the key itself when the server has none). */
    static String phrase(String key) {
        return com.ea.emiratesauction.manager.PhrasesManager.getInstance().getPhrase(key);
    }

    /** The English titles of the store's lots of the type that are open in the mode. */
    static List<String> openTitles(StubServer server, long type) {
        List<String> titles = new ArrayList<>();
        for (Map<String, Object> lot : server.store().openLots(type, "online")) {
            titles.add((String) lot.get("titleEn"));
        }
        return titles;
    }

    /** Runs the phone until the screen on top shows all the texts, scrolling its lists through. */
    static Activity showing(List<String> texts, long timeoutMillis) {
        return Phone.runUntil(a -> scrolledTexts(a).containsAll(texts), timeoutMillis);
    }

    /** The texts on screen while each list of the screen is scrolled from its first row to its last. */
    static Set<String> scrolledTexts(Activity activity) {
        Set<String> texts = new LinkedHashSet<>(Phone.texts(activity));
        for (RecyclerView list : lists(activity.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>())) {
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                texts.addAll(Phone.texts(activity));
            }
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        for (AbsListView list : lists(activity.getWindow().getDecorView(), AbsListView.class, new ArrayList<>())) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                texts.addAll(Phone.texts(activity));
            }
        }
        return texts;
    }

    private static <T extends View> List<T> lists(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view) && view.isShown()) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
        return into;
    }
}
