/*
 * Tests the auction calendar screen against the stub server: the day strip, the events listed for
 * a chosen day, a rebuild of the activity, and a day sent without events. The first test moves one
 * surplus lot's end to a minute before the first property lot's end, so that day has at least two
 * events. It then scrolls the strip to find that day's cell, taps it and reads the matching day
 * block, and restores the surplus lot's end before asserting. The last test swaps the calendar
 * route for a fixed reply and puts the previous route back in finally.
 */
package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;

import com.ea.emiratesauction.auction_calender.activity.AuctionCalenderActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;

import stubserver.Handler;
import stubserver.Json;
import stubserver.Store;
import stubserver.StubServer;

/** The auction calendar (Menu › Auction calendar). */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Test
    public void calendarShowsTheDayAndTimeWhenEachCategoryEnds() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        // the first property lot: its category's title, its day and the time it ends
        Map<String, Object> lot = server.store().openLots(9, "online").get(0);
        // The expected day and HH:mm are worked out in Dubai's zone, the zone the calendar is
        // checked against; an end at 12:00 UTC is 16:00 there.
        ZonedDateTime end = Instant.ofEpochSecond(Store.num(lot.get("endEpoch"))).atZone(ZoneId.of("Asia/Dubai"));
        // a surplus lot (a category listed after property) ends a minute before it, that day
        Map<String, Object> surplus = server.store().lot(8101);
        // put returns the old end, kept for the restore; lot 8101 now ends 60 seconds before the
        // property lot.
        Object surplusEnd = surplus.put("endEpoch", Store.num(lot.get("endEpoch")) - 60);
        Activity calendar = Phone.start(new Intent(RuntimeEnvironment.getApplication(), AuctionCalenderActivity.class));
        // The first entry of the lblDubaiProperty phrase list is the title the day block must
        // show.
        String title = (String) ((List<?>) server.store().map("phrases").get("lblDubaiProperty")).get(0);
        String time = String.format("%02d:%02d", end.getHour(), end.getMinute());
        // the day of the strip brings its auctions to the top of the list
        RecyclerView strip = Phone.runUntil(a -> ((RecyclerView) a.findViewById(R.id.rvAuctionCalender)).getChildCount() > 0, 10000)
                .findViewById(R.id.rvAuctionCalender);
        View day = null;
        // The strip recycles its cells, so each position is scrolled into view and the visible
        // children are searched for a date text equal to the end's day of month; the loop stops
        // once a cell is found.
        for (int i = 0; i < strip.getAdapter().getItemCount() && day == null; i++) {
            strip.scrollToPosition(i);
            Phone.runFor(100);
            for (int c = 0; c < strip.getChildCount(); c++) {
                View cell = strip.getChildAt(c);
                if (((TextView) cell.findViewById(R.id.tvDate)).getText().toString().equals(String.valueOf(end.getDayOfMonth()))) {
                    day = cell;
                }
            }
        }
        Phone.tap(day);
        // Gives the items list time to move to the tapped day.
        Phone.runFor(1000);
        RecyclerView days = calendar.findViewById(R.id.rvAuctionCalenderItems);
        List<String> shown = null;
        // Each child is a day block whose first text is its header; for day 5 the pattern matches
        // a header with " 5," but not one with "15,"; the last matching block wins.
        for (int i = 0; i < days.getChildCount(); i++) {
            List<String> texts = Phone.texts(days.getChildAt(i));
            shown = texts.get(0).matches(".* " + end.getDayOfMonth() + ",.*") ? texts : shown;
        }
        // Restored before the asserts, so a failing assert leaves the surplus lot's end as it was.
        surplus.put("endEpoch", surplusEnd);
        // The block must hold the property title, its end time and the item count "1 " plus the
        // item phrase; the shown texts go into the failure message.
        assertTrue(String.valueOf(shown), shown != null && shown.contains(title) && shown.contains(time)
                && shown.contains("1 " + Listings.phrase("btnItem")));
        // the day's events in the order of their times
        List<String> times = shown.stream().filter(t -> t.matches("\\d\\d:\\d\\d")).toList();
        // Zero-padded HH:mm strings sort by time as plain text, so an unchanged sorted copy means
        // the times ascend; more than one time shows the surplus event is on the same day.
        assertTrue(String.valueOf(shown), times.equals(times.stream().sorted().toList()) && times.size() > 1);
    }

    @Test
    public void calendarSurvivesARotationWithOneCalendar() {
        Listings.startApp(TestApp.server());
        ActivityController<AuctionCalenderActivity> calendar = Robolectric.buildActivity(AuctionCalenderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuctionCalenderActivity.class)).setup();
        // recreate destroys and rebuilds the activity as a rotation does; afterwards exactly one
        // fragment may sit in fragment_content.
        calendar.recreate();
        Phone.runFor(1000);
        List<Fragment> fragments = calendar.get().getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.stream().filter(f -> f.getId() == R.id.fragment_content).count());
    }

    @Test
    public void dayWithoutEventsStaysInTheStrip() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        // the server leaves out the events of a day without auctions
        LocalDate today = Instant.ofEpochSecond(server.store().now()).atZone(ZoneId.of("Asia/Dubai")).toLocalDate();
        LocalDate next = today.plusDays(1);
        // server.on returns the route it replaces, kept in calendar for the restore; today comes
        // with no Events key and tomorrow with one event.
        Handler.Route calendar = server.on("auctions/auctioncalendar", r -> Handler.ok("Data", List.of(
                Json.obj("DayName", "Monday", "DayNumber", (long) today.getDayOfMonth(), "Month", "Jan", "Year", (long) today.getYear(), "MonthNumber", (long) today.getMonthValue()),
                Json.obj("DayName", "Tuesday", "DayNumber", (long) next.getDayOfMonth(), "Month", "Jan", "Year", (long) next.getYear(), "MonthNumber", (long) next.getMonthValue(),
                        "Events", List.of(Json.obj("Title", "Cars", "Time", "18:00", "AuctionType", 1L, "NumberOfItems", "2"))))));
        try {
            Phone.start(new Intent(RuntimeEnvironment.getApplication(), AuctionCalenderActivity.class));
            RecyclerView strip = Phone.runUntil(a -> ((RecyclerView) a.findViewById(R.id.rvAuctionCalender)).getChildCount() > 1, 10000)
                    .findViewById(R.id.rvAuctionCalender);
            // The strip's first cell must still be today even though today has no events.
            assertEquals(String.valueOf(today.getDayOfMonth()), ((TextView) strip.getChildAt(0).findViewById(R.id.tvDate)).getText().toString());
        } finally {
            // Puts the saved route back whether or not the test passed.
            server.on("auctions/auctioncalendar", calendar);
        }
    }
}
