/*
 * Tests a category's revamped listing opened as its Home tile opens it, against the stub server's
 * store. It covers a row's texts and how it opens details, a price change picked up by polling
 * with a short refresh interval, a surplus plate row's scale type after a search rebinds it, and
 * the property map. On the map, each lot's marker is dragged to the centre with synthetic touches
 * and tapped to bring its card into view. Tests that change the store put the old values back in
 * finally; the helpers find the map fragment among nested fragments and replay a touch path.
 */
package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.map.MapFragment;

import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import stubserver.StubServer;

/** A category's listing, opened as its Home tile opens it: its rows on a phone, each opening its lot. */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {

    @Test
    public void homeTileShowsTheCategorysOpenLots() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Phone.start(Listings.homeTile(4));
        List<String> titles = Listings.openTitles(server, 4);
        Activity listing = Listings.showing(titles, 10000);
        assertTrue(Listings.scrolledTexts(listing).containsAll(titles));

        // a row as shown on the phone: its title, lot number, price and time, none of a won lot's texts
        Map<String, Object> lot = server.store().openLots(4, "online").get(0);
        RecyclerView list = listing.findViewById(R.id.recyclerView);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Only item rows have itemNameTextView; the row showing the first open lot's title is
            // kept.
            row = child.findViewById(R.id.itemNameTextView) != null && Phone.texts(child).contains(lot.get("titleEn")) ? child : row;
        }
        List<String> shown = Phone.texts(row);
        // Expects the "Lot #id" text, the grouped price and a countdown such as "2d 05:30" or
        // "05:30:12".
        assertTrue(shown.toString(), shown.contains(Listings.phrase("lblLot") + " #" + lot.get("id"))
                && shown.contains(String.format("%,d", Store.num(lot.get("currentPrice"))))
                && shown.stream().anyMatch(t -> t.matches("(\\d+d )?\\d\\d:\\d\\d(:\\d\\d)?")));
        // None of an ended lot's texts may show on an open lot's row.
        assertFalse(shown.toString(), shown.contains(Listings.phrase("lblAuctionEndedPrice")) || shown.contains(Listings.phrase("btnSignDocument"))
                || shown.stream().anyMatch(t -> t.startsWith(Listings.phrase("lblAuctionEndedRevamp"))));
        // and it opens the lot
        Phone.tap(row);
        Phone.runUntil(a -> a instanceof ItemDetailsActivity, 10000);
    }

    /** The listing asks for the lots changed since its last answer ("ticks") every RefreshInterval seconds and shows their new price. */
    @Test
    public void tickPollingShowsAPriceChangedOnTheServer() {
        StubServer server = TestApp.server();
        Map<String, Object> settings = server.store().map("settings");
        // Two seconds between polls keeps the wait short; put returns the old interval for the
        // restore.
        Object interval = settings.put("refreshInterval", 2L);
        Map<String, Object> lot = server.store().openLots(4, "online").get(0);
        Map<String, Object> before = new HashMap<>(lot);
        try {
            Listings.startApp(server);
            Phone.start(Listings.homeTile(4));
            Listings.showing(Listings.openTitles(server, 4), 10000);
            // The three fields change under the store's lock, so a reader taking the same lock
            // never sees only some of them changed.
            synchronized (server.store()) {
                lot.put("currentPrice", 123456L);
                lot.put("bids", Store.num(lot.get("bids")) + 1);
                // modified is set a second after now so the lot counts as changed since the
                // listing's last poll.
                lot.put("modified", server.store().now() + 1);
            }
            // 123456 shows as "123,456" once a poll has brought the new price; 15 seconds covers
            // several 2-second polls.
            Activity listing = Phone.runUntil(a -> Phone.texts(a).contains("123,456"), 15000);
            assertTrue(Phone.texts(listing).contains(lot.get("titleEn")));
        } finally {
            settings.put("refreshInterval", interval);
            // Drops keys added during the test, then writes back the copied values.
            lot.keySet().retainAll(before.keySet());
            lot.putAll(before);
        }
    }

    /** A surplus listing of plates searched down to a car plate: its row, bound where a bike plate was, fits the plate picture to its width again. */
    @Test
    public void searchedSurplusCarPlateIsFittedToItsRow() {
        StubServer server = TestApp.server();
        Map<String, Object> phrases = server.store().map("phrases");
        Map<String, Object> bike = server.store().lot(8101), car = server.store().lot(8103);
        try {
            // Turns on the DXB plate format and gives lot 8101 a bike plate and lot 8103 a car
            // plate.
            phrases.put("enableDXBPlateFormat", List.of("1", "1"));
            bike.put("Plate", Map.of("plateCode", "A", "plateNumber", 123L, "isBike", 1L, "cdnSuffixLongPlate", "dxbl"));
            car.put("Plate", Map.of("plateCode", "B", "plateNumber", 4567L, "isBike", 0L, "cdnSuffixLongPlate", "dxbl"));
            Listings.startApp(server);
            Phone.start(Listings.homeTile(39));
            // Before the search, the listing shows the bike plate's label and the 9,500 price.
            Activity listing = Listings.showing(List.of(Listings.phrase("lblForMotorBike"), "9,500"), 10000);
            View header = listing.findViewById(R.id.cl_filter_header_id);
            Phone.tap(header.findViewById(R.id.tv_et_open_id));
            ((EditText) header.findViewById(R.id.et_search_id)).setText("generator");
            Phone.runFor(500);
            RecyclerView list = listing.findViewById(R.id.recyclerView);
            List<View> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.plateCdnImageView) != null) rows.add(list.getChildAt(i));
            }
            // Exactly one row with a plate picture must remain, and it must show 9,500.
            assertTrue(rows.size() == 1 && Phone.texts(rows.get(0)).contains("9,500"));
            assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) rows.get(0).findViewById(R.id.plateCdnImageView)).getScaleType());
        } finally {
            phrases.remove("enableDXBPlateFormat");
            bike.remove("Plate");
            car.remove("Plate");
        }
    }

    /** A property listing's map view: each open lot's marker, dragged to the middle and tapped, shows that lot's card. */
    @Test
    public void propertyMapTapOnALotsMarkerShowsItsCard() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Phone.start(Listings.homeTile(9));
        Activity listing = Listings.showing(Listings.openTitles(server, 9), 10000);
        Phone.tap(listing.findViewById(R.id.iv_map_id));
        // The map fragment may sit among child fragments and has no view until created, so mapIn
        // searches them all.
        Phone.runUntil(a -> mapIn(((FragmentActivity) a).getSupportFragmentManager().getFragments()) != null, 5000);
        MapFragment shown = mapIn(((FragmentActivity) listing).getSupportFragmentManager().getFragments());
        SupportMapFragment map = (SupportMapFragment) shown.getChildFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] ready = new GoogleMap[1];
        // The map is handed over in a callback, so the wait keeps the looper running until it is
        // stored.
        map.getMapAsync(m -> ready[0] = m);
        Phone.runUntil(a -> ready[0] != null, 5000);
        RecyclerView cards = shown.getView().findViewById(R.id.rvPropertyList);
        List<Map<String, Object>> lots = new ArrayList<>(server.store().openLots(9, "online"));
        Collections.reverse(lots);
        View view = map.getView();
        // The centre of the map view, in the view's own pixels.
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        for (Map<String, Object> lot : lots) {
            LatLng place = new LatLng(Double.parseDouble((String) lot.get("latitude")), Double.parseDouble((String) lot.get("longitude")));
            Point at = ready[0].getProjection().toScreenLocation(place);
            // Up to five drags, each moving the map by the marker's offset from the centre, capped
            // at half the view, until the marker is within 4 px (x plus y distance); the
            // projection is read again after each drag. With x = 540 and the marker 700 px right,
            // dx is capped at 270, and a drag 270 px left brings the marker 270 px closer.
            for (int swipe = 0; swipe < 5 && Math.abs(at.x - x) + Math.abs(at.y - y) > 4; swipe++, at = ready[0].getProjection().toScreenLocation(place)) {
                int dx = Math.max(-x / 2, Math.min(x / 2, at.x - x)), dy = Math.max(-y / 2, Math.min(y / 2, at.y - y));
                finger(view, x, y, x - dx / 2f, y - dy / 2f, x - dx, y - dy);
            }
            // A down and up 5 px above the centre taps the marker, whose icon is drawn above its
            // point.
            finger(view, x, y - 5, x, y - 5);
            // The tap must scroll the cards so that the first fully visible card shows this lot's
            // title.
            Phone.runUntil(a -> {
                int first = ((LinearLayoutManager) cards.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                return first >= 0 && Phone.texts(cards.getLayoutManager().findViewByPosition(first)).contains(lot.get("titleEn"));
            }, 5000);
        }
        // the search opens the box of suggested places, which the typed text narrows to the lot's area
        Phone.tap(listing.findViewById(R.id.view_filter_id).findViewById(R.id.tv_et_open_id));
        ((EditText) listing.findViewById(R.id.view_filter_id).findViewById(R.id.et_search_id)).setText("Marina");
        // The suggestions box belongs to the map fragment's view, so it is looked up there.
        View suggestions = shown.getView().findViewById(R.id.rl_maps_address_list_id);
        Phone.runUntil(a -> suggestions.isShown() && Phone.texts(suggestions).contains("Dubai Marina"), 5000);
        // The typed text must narrow the list, so another area is not among the suggestions.
        assertFalse(Phone.texts(suggestions).contains("Arabian Ranches"));
    }

    private static MapFragment mapIn(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            // Depth first: a MapFragment counts only once its view exists; otherwise its child
            // fragments are searched, and the first match is returned.
            MapFragment found = f instanceof MapFragment && f.getView() != null ? (MapFragment) f : mapIn(f.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger on the view: down at the first point, through the others, up at the last (points in the view's pixels). */
    private static void finger(View view, float... xy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Every event shares the down time t; each point's event time is 20 ms per index step, so
        // consecutive points are 40 ms apart.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is the down, the last pair the up, and any pairs between are moves; a
            // call with a single pair sends only a down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The points are shifted by the view's place in the window because the event is sent
            // to the root view.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20L, action, at[0] + xy[i], at[1] + xy[i + 1], 0);
            view.getRootView().dispatchTouchEvent(event);
            // obtain takes the event from a pool, and recycle hands it back after dispatch.
            event.recycle();
        }
        // Lets the map and the views handle the gesture before the next step.
        Phone.runFor(200);
    }
}
