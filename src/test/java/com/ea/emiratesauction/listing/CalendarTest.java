package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ea.emiratesauction.auction_calender.activity.AuctionCalenderActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Store;
import stubserver.StubServer;

/** Job 28: the auction calendar (Menu › Auction calendar). */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Test
    public void calendarShowsTheDayAndTimeWhenEachCategoryEnds() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Activity calendar = Phone.start(new Intent(RuntimeEnvironment.getApplication(), AuctionCalenderActivity.class));
        // the first property lot: its category's title, its day and the time it ends
        Map<String, Object> lot = server.store().openLots(9, "online").get(0);
        ZonedDateTime end = Instant.ofEpochSecond(Store.num(lot.get("endEpoch"))).atZone(ZoneId.of("Asia/Dubai"));
        String title = (String) ((List<?>) server.store().map("phrases").get("lblDubaiProperty")).get(0);
        String time = String.format("%02d:%02d", end.getHour(), end.getMinute());
        Phone.runUntil(a -> Listings.scrolledTexts(a).contains(title), 10000);
        Set<String> shown = Listings.scrolledTexts(calendar);
        assertTrue(shown.toString(), shown.contains(time) && shown.contains("1 " + Listings.phrase("btnItem")));
    }
}
