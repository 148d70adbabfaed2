package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.WatchingListingActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** The older watch list (menu / deep link "watch/") and won list ("results/") list the bidder's lots, with their prices. */
@RunWith(RobolectricTestRunner.class)
public class LegacyWatchListTest {

    @Test
    public void watchListShowsTheWatchedLot() {
        StubServer server = TestApp.server();
        whileWatching(5104L, () -> {
            Map<String, Object> lot = server.store().lot(5104);
            String price = "AED " + String.format("%,d", Store.num(lot.get("currentPrice")));
            Phone.runUntil(a -> a instanceof WatchingListingActivity && Phone.texts(a).contains(lot.get("titleEn")) && Phone.texts(a).contains(price), 15000);
            assertTrue(Phone.texts(Phone.current()).contains("Lot # 5104"));
        });
    }

    /** A masked hashtag number's row (the code's 35 dp number in a 70 dp row) shows the whole number, and its time has room. */
    @Test
    public void watchListShowsAHashtagNumberWhole() {
        Map<String, Object> lot = TestApp.server().store().lot(7101);
        lot.put("ItemType", 2L);
        Object digits = lot.put("Number", "### 7777");
        try {
            whileWatching(7101L, () -> {
                Activity list = Phone.runUntil(a -> a instanceof WatchingListingActivity && Phone.texts(a).stream().anyMatch(t -> t.contains("### 7777")), 15000);
                View row = rowWith(list.findViewById(R.id.swipeListView), R.id.txtNumber);
                TextView number = row.findViewById(R.id.txtNumber), time = row.findViewById(R.id.txtTimeRemaining);
                assertEquals(1, number.getLayout().getLineCount());
                assertTrue(time.getHeight() >= time.getLineHeight());
            });
        } finally {
            lot.remove("ItemType");
            lot.put("Number", digits);
        }
    }

    /** The bidder watches the lot, signs in and opens the watch list from the app; the lot is unwatched afterwards. */
    private static void whileWatching(long lotId, Runnable job) {
        StubServer server = TestApp.server();
        List<Object> watch = Store.listOf(server.store().find("users", "email", BidTest.EMAIL), "watch");
        watch.add(lotId);
        try {
            SignIn.as(BidTest.EMAIL, "Lots@12345");
            MainActivity home = (MainActivity) Phone.launchTo(server.url(), MainActivity.class, 30000);
            home.openWatchingList(10);
            job.run();
        } finally {
            watch.remove(lotId);
        }
    }

    /** The won list shows each won lot with its final price and its standing (the server's win title). */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wonListShowsTheWonLotsWithTheirStanding() {
        StubServer server = TestApp.server();
        // the won number with a three-digit bid count and the end date at its widest
        Map<String, Object> won6401 = server.store().lot(6401);
        Object bids = won6401.put("bids", 112L);
        Object ended = won6401.put("endEpoch", java.time.ZonedDateTime.of(2026, 8, 28, 22, 58, 0, 0, java.time.ZoneId.of("Asia/Dubai")).toEpochSecond());
        try {
            SignIn.asBidder();
            MainActivity home = (MainActivity) Phone.launchTo(server.url(), MainActivity.class, 30000);
            home.openMyWonList(10);
            Map<String, Object> lot = server.store().lot(6101);
            String price = String.format("%,d", Store.num(lot.get("currentPrice")));
            String won = (String) ((Map<?, ?>) server.store().map("winStatuses").get("1")).get("titleEn");
            Activity list = Phone.runUntil(a -> a instanceof WatchingListingActivity && Phone.texts(a).contains(lot.get("titleEn"))
                    && Phone.texts(a).stream().anyMatch(t -> t.contains(price)) && Phone.texts(a).contains(won), 15000);
            // a plate row is no taller than a car row
            ViewGroup rows = list.findViewById(R.id.swipeListView);
            assertTrue(rowWith(rows, R.id.plateImgLyt).getHeight() <= rowWith(rows, R.id.carname_txt).getHeight());
            // on a phone the won number's row shows its whole number ("052 640 1640") on its one line, beside its price, date and bid count
            Phone.runUntil(a -> {
                ((android.widget.AbsListView) rows).scrollListBy(200);
                return rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.hashArrowImageView) != null;
            }, 5000);
            Phone.runFor(1500);
            assertNumberWhole(rowWith(rows, R.id.hashArrowImageView));

            // in Arabic the list of numbers (results/11) shows the whole number too: the end date keeps to its width
            list.onBackPressed();
            Phone.tap((View) home.findViewById(R.id.tv_localization).getParent());
            Phone.runFor(1000);
            home.openMyWonList(11);
            Activity numbers = Phone.runUntil(a -> a instanceof WatchingListingActivity && a != list && Phone.texts(a).contains("فزت")
                    && Phone.texts(a).stream().anyMatch(t -> t.contains("640 1640")), 15000);
            assertNumberWhole(rowWith(numbers.findViewById(R.id.swipeListView), R.id.hashArrowImageView));
        } finally {
            won6401.put("bids", bids);
            won6401.put("endEpoch", ended);
        }
    }

    /**
     * The number's row, with its three-digit bid count (112) and its end date at its widest ("Aug 28, 2026 10:58 PM"), shows its number whole
     * on one line, and its price, date and bid count whole within the row.
     */
    private static void assertNumberWhole(View row) {
        TextView number = row.findViewById(R.id.txtNumber), date = row.findViewById(R.id.txtTimeRemaining);
        assertTrue(((TextView) row.findViewById(R.id.txtBids)).getText().toString().contains("112") && date.getWidth() == date.getMaxWidth());
        assertEquals(1, number.getLayout().getLineCount());
        assertTrue(number.getPaint().measureText(number.getText().toString()) <= number.getWidth());
        String day = date.getText().subSequence(0, date.getLayout().getLineEnd(0)).toString().trim();
        assertTrue(day, day.contains("28") && day.endsWith("2026"));
        int[] rowAt = new int[2], at = new int[2];
        row.getLocationInWindow(rowAt);
        for (int id : new int[]{R.id.txtPrice, R.id.txtTimeRemaining, R.id.txtBids}) {
            TextView text = row.findViewById(id);
            android.text.Layout lines = text.getLayout();
            text.getLocationInWindow(at);
            assertTrue(at[0] >= rowAt[0] && at[0] + text.getWidth() <= rowAt[0] + row.getWidth() && at[1] + text.getHeight() <= rowAt[1] + row.getHeight()
                    && text.getHeight() >= lines.getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom());
            for (int i = 0; i < lines.getLineCount(); i++) {
                assertTrue(lines.getEllipsisCount(i) == 0 && lines.getLineMax(i) <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight());
            }
        }
    }

    private static View rowWith(ViewGroup rows, int id) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(id) != null) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + id);
    }

    /** On a tablet the "All" list shows a watched number's card, and Filter by opens its options over the list; the won list's car cards show their end date. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletWatchListShowsTheNumberAndItsFilter() {
        whileWatching(7101L, () -> {
            Activity list = Phone.runUntil(a -> a instanceof WatchingListingActivity && Phone.texts(a).stream().anyMatch(t -> t.contains("777 7777")), 15000);
            assertTrue(list.findViewById(R.id.categoryList).getHeight() >= 48 * list.getResources().getDisplayMetrics().density);
            Phone.tap(list.findViewById(R.id.categoryList));
            Phone.runUntil(a -> Phone.texts(a).stream().anyMatch(t -> t.startsWith("Etisalat Numbers")), 5000);
        });
        // the won list's car cards show the lot's end date, as its plate and number cards do, not a spent countdown
        SignIn.asBidder();
        MainActivity home = (MainActivity) Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        home.openMyWonList(10);
        Activity won = Phone.runUntil(a -> a instanceof WatchingListingActivity && Phone.texts(a).contains("Lot # 6101"), 15000);
        Phone.runFor(1500);
        View car = rowWith(won.findViewById(R.id.swipeListView), R.id.carname_txt);
        String ended = ((TextView) car.findViewById(R.id.time_txt)).getText().toString();
        assertTrue(ended, ended.matches("[A-Z][a-z]{2} \\d{1,2}, \\d{4} .+"));
    }
}
