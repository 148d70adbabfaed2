/*
 * Drives the global search screen against the stub server. The first test types a query, builds
 * the expected titles from the store's open lots whose title contains it, ignoring case, and
 * requires the shown titles in the same order before opening the first result. The second types a
 * word no lot has and checks the empty state and the categories. The third holds the search reply
 * on the server thread with a latch until the field is cleared, then lets it answer and checks the
 * categories stay; the original route is restored in finally.
 */
package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.global_search.activities.GlobalSearchActivity;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.Handler;
import stubserver.StubServer;

/** The global search opened from the Home search bar: its results, and its empty state. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

    @Test
    public void searchShowsTheLotsOfEveryCategoryWhoseTitleMatches() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Activity search = Phone.start(new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class));
        ((EditText) search.findViewById(R.id.etGlobalSearch)).setText("lot of");
        List<String> expected = new ArrayList<>();
        for (Map<String, Object> lot : server.store().list("lots")) {
            String title = (String) lot.get("titleEn");
            // Only lots with time left are expected, in the store's order.
            if (server.store().remaining(lot) > 0 && title.toLowerCase().contains("lot of")) {
                expected.add(title);
            }
        }
        Phone.runUntil(a -> Listings.scrolledTexts(a).containsAll(expected), 10000);
        // The screen's texts include labels and prices; keeping only lot titles leaves the result
        // titles in screen order, which must equal expected, order and repeats included.
        List<String> shown = new ArrayList<>(Listings.scrolledTexts(search));
        List<String> titles = new ArrayList<>();
        for (Map<String, Object> lot : server.store().list("lots")) {
            titles.add((String) lot.get("titleEn"));
        }
        shown.retainAll(titles);
        assertEquals(expected, shown);

        // a result opens its lot (a surplus lot), whose details show its title
        RecyclerView results = search.findViewById(R.id.rvGlobalSearch);
        // The first row must open the details of the first expected lot.
        Phone.tap(results.getChildAt(0));
        Phone.runUntil(a -> a instanceof ItemDetailsActivity && a.findViewById(R.id.detailsTitleTextView) != null
                && a.findViewById(R.id.detailsTitleTextView).isShown(), 10000);
        assertEquals(expected.get(0), ((TextView) Phone.current().findViewById(R.id.detailsTitleTextView)).getText().toString());
    }

    /** A word no lot has: the empty state, with the popular categories below it. */
    @Test
    public void searchWithoutResultShowsTheEmptyState() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Activity search = Phone.start(new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class));
        ((EditText) search.findViewById(R.id.etGlobalSearch)).setText("zzzz");
        Phone.runUntil(a -> a.findViewById(R.id.layoutEmptyGlobalSearch).isShown(), 10000);
        List<String> shown = Phone.texts(search.findViewById(R.id.layoutEmptyGlobalSearch));
        // The empty layout must show exactly these two texts, in this order.
        assertEquals(List.of(Listings.phrase("lblNoResultsFound"), Listings.phrase("lblNoResultsFoundDesc")), shown);
        assertTrue(search.findViewById(R.id.layoutAuctionCategories).isShown());
    }

    /** The field cleared (its clear button) while a search is on its way: the late reply leaves the categories shown. */
    @Test
    public void clearingTheFieldBeforeTheReplyKeepsTheCategories() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        // Set on the server thread and read on the test thread while it waits, so atomic flags are
        // used.
        AtomicBoolean asked = new AtomicBoolean(), answered = new AtomicBoolean();
        CountDownLatch cleared = new CountDownLatch(1);
        // The array lets the lambda reach the route it replaces, which server.on returns only
        // after the lambda exists; the wrapper calls that route for the normal reply.
        Handler.Route[] route = new Handler.Route[1];
        route[0] = server.on("common/globalsearch", r -> {
            asked.set(true);
            // Holds the reply until the clear button has been tapped, for at most 10 seconds, so
            // the reply arrives after the field is empty.
            cleared.await(10, TimeUnit.SECONDS);
            Object reply = route[0].handle(r);
            answered.set(true);
            return reply;
        });
        try {
            Activity search = Phone.start(new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class));
            ((EditText) search.findViewById(R.id.etGlobalSearch)).setText("lot of");
            Phone.runUntil(a -> asked.get(), 10000);
            Phone.tap(search.findViewById(R.id.imageClearSearch));
            cleared.countDown();
            Phone.runUntil(a -> answered.get(), 10000);
            // Extra time for the late reply to reach the screen before the check.
            Phone.runFor(1000);
            assertTrue(search.findViewById(R.id.layoutAuctionCategories).isShown());
        } finally {
            // Releases a reply still waiting if the test failed early, then restores the original
            // route.
            cleared.countDown();
            server.on("common/globalsearch", route[0]);
        }
    }
}
