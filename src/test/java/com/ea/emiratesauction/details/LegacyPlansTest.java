package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.PackagePlanDetailsActivity;
import com.ea.emiratesauction.activity.PackagePlanListingActivity;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.LotsHandler;
import stubserver.StubServer;

/** The older plan screens, opened as the order summary opens them for a held number. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPlansTest {

    @Test
    public void planListShowsTheServersPlansAndAPlanOpensItsPackages() {
        StubServer server = TestApp.server();
        SignIn.asBidder();
        Phone.launchTo(server.url(), MainActivity.class, 30000);
        // number 7102's order-summary line with the plans the server computes for its price (AED 15,000)
        Map<String, Object> lot = server.store().lot(7102);
        Map<String, Object> line = server.store().liveItem(lot, null);
        line.put("mobileId", lot.get("id"));
        line.put("MobilePlans", LotsHandler.plansFor(server.store(), lot));
        Mobile mobile = new Gson().fromJson(Json.write(line), Mobile.class);

        // MyOrderSummaryListingFragment.showPlans: several plans open the listing
        Intent intent = new Intent(Phone.current(), PackagePlanListingActivity.class);
        intent.putExtra("LOT_NUMBER", mobile.getAuctionInfo().getLot());
        intent.putExtra("mobileid", mobile.getMobileId());
        intent.putExtra("AUCTION_NODE", new AuctionNode(11, AuctionNode.AuctionNature.DIRECT));
        intent.putExtra("MOBILE_NUMBER", mobile.getMobileNumber());
        intent.putExtra("plans", mobile.getPlansList());
        intent.putExtra("name", Consts.CURRENTLANGUAGE == 0 ? mobile.getNameEn() : mobile.getNameAr());
        Activity list = Phone.start(intent);
        // under the number, the Gold card comes first, tagged as the number's plan, with its range and first package
        Phone.runUntil(a -> Phone.texts(a).containsAll(List.of(mobile.getMobileNumber(), "Gold plan", "5,000", "50,000", "Current plan", "20 GB")), 10000);
        assertEquals(1, Collections.frequency(Phone.texts(list), "Current plan"));
        // its toggle shows the second package
        ViewGroup pages = (ViewGroup) ((ViewGroup) list.findViewById(R.id.viewPager)).getChildAt(0);
        Phone.tap(pages.getChildAt(0).findViewById(R.id.tvLocal));
        Phone.runUntil(a -> Phone.texts(a).contains("1,000 local minutes"), 5000);

        // one plan opens its details: its packages from {ep}/mobileplans/{planId}
        intent = new Intent(Phone.current(), PackagePlanDetailsActivity.class);
        intent.putExtra("plan", mobile.getPlansList().get(0));
        intent.putExtra("AUCTION_NODE", new AuctionNode(11, AuctionNode.AuctionNature.DIRECT));
        Activity details = Phone.start(intent);
        Phone.runUntil(a -> Phone.texts(a).containsAll(List.of("Flexible", "500 flexible minutes", "Local", "1,000 local minutes")), 10000);
        assertTrue(Phone.texts(details).contains("Gold plan"));
    }
}
