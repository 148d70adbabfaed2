package com.ea.emiratesauction.details;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;

import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.fragments.FloorPlanFragment;
import com.ea.emiratesauction.fragments.PlateOnCarFragment;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlatesListingVO;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Job 34, tablet part: the tablet details of a lot (Util.isTablet: a large screen), opened with the
 * intents MainActivity (deep link) and ADPlatesAuctionAdapter (view on car) send on a tablet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TabletDetailsTest {

    /** Launches the app to Home on a tablet's screen (large, landscape), with its tablet tiles. */
    static StubServer launchOnTablet() {
        StubServer server = TestApp.server();
        Phone.launchTo(server.url(), MainActivity.class, 30000);
        return server;
    }

    @Test
    public void deepLinkedCarShowsTheLotFromTheServer() {
        StubServer server = launchOnTablet();
        Intent intent = new Intent(Phone.current(), TabletDetailsView.class);
        intent.putExtra("AUCTION_NODE", new AuctionNode(4));
        intent.putExtra("IS_DEEPLINK", true);
        intent.putExtra("ELEMENT_ID", "5101");
        Activity details = Phone.start(intent);
        Map<String, Object> lot = server.store().lot(5101);
        String price = "AED " + String.format("%,d", Store.num(lot.get("currentPrice")));
        // the bottom bar suggests the next bid: the price plus the minimum increment
        String next = String.format("%,d", Store.num(lot.get("currentPrice")) + Store.num(lot.get("minIncrement")));
        Phone.runUntil(a -> Phone.texts(a).contains("Lot #5101: Toyota Land Cruiser") && Phone.texts(a).contains(price)
                && ((TextView) a.findViewById(R.id.edtbidAmount)).getText().toString().equals(next), 15000);
        ((FragmentTabHost) details.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        Phone.runUntil(a -> Phone.fragment(a, FloorPlanFragment.class) != null, 5000);
    }

    /** A plate's deep link carries no listing row: the plate is shown from the details alone. */
    @Test
    public void deepLinkedPlateShowsThePlateFromTheServer() {
        StubServer server = launchOnTablet();
        Intent intent = new Intent(Phone.current(), TabletDetailsView.class);
        intent.putExtra("AUCTION_NODE", new AuctionNode(1));
        intent.putExtra("IS_DEEPLINK", true);
        intent.putExtra("ELEMENT_ID", "3101");
        Phone.start(intent);
        String price = "AED " + String.format("%,d", Store.num(server.store().lot(3101).get("currentPrice")));
        Phone.runUntil(a -> a instanceof TabletDetailsView && Phone.texts(a).contains(price), 15000);
    }

    @Test
    public void plateViewOnCarShowsThePlateOnTheServersCars() throws Exception {
        StubServer server = launchOnTablet();
        AuctionNode node = new AuctionNode(1);
        Plate plate = null;
        try (InputStream in = new URL(server.url() + "/v2/" + node.getEndPointUrl()).openStream()) {
            for (Plate p : new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), PlatesListingVO.class).getPlates()) {
                plate = p.getPlateId() == 3101 ? p : plate;
            }
        }
        plate.setPlateCode("?");
        Intent intent = new Intent(Phone.current(), TabletDetailsView.class);
        intent.putExtra("data", new Gson().toJson(plate));
        intent.putExtra("AUCTION_NODE", node);
        intent.putExtra("AUCTION_APIMETHOD", "cars/");
        Activity details = Phone.start(intent);
        String price = String.format("%,d", Store.num(server.store().lot(3101).get("currentPrice")));
        Phone.runUntil(a -> Phone.texts(a).contains("AED " + price), 15000);
        ((FragmentTabHost) details.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        int cars = 0;
        for (Object make : (List<?>) server.store().map("viewOnCarImages").get("0")) {
            cars += ((List<?>) ((Map<?, ?>) make).get("images")).size();
        }
        int expected = cars;
        Phone.runUntil(a -> Phone.fragment(a, PlateOnCarFragment.class) != null && pictures(a) == expected, 10000);
    }

    private static int pictures(Activity a) {
        RecyclerView list = Phone.fragment(a, PlateOnCarFragment.class).getView().findViewById(R.id.recycler_view);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
