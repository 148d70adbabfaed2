package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ViewOnCarActivity;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsPlateViewFragment;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.StubServer;

/** Job 36: "View on car" on a plate's details shows the plate on every car picture the server offers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ViewOnCarTest {

    @Test
    public void plateIsShownOnTheServersCars() {
        StubServer server = TestApp.server();
        ItemDetailsActivity details = Lots.open(server, 21, 3201);
        Phone.runUntil(a -> plateView(details) != null && plateView(details).getView().findViewById(R.id.layoutViewOnCar).isShown(), 15000);
        plateView(details).getView().findViewById(R.id.layoutViewOnCar).performClick();
        RecyclerView cars = Phone.runUntil(a -> a instanceof ViewOnCarActivity && ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter() != null, 10000)
                .findViewById(R.id.recycler_view);
        int pictures = 0;
        for (Object make : (Iterable<?>) server.store().map("viewOnCarImages").get("0")) {
            pictures += ((java.util.List<?>) ((Map<?, ?>) make).get("images")).size();
        }
        assertEquals(pictures, cars.getAdapter().getItemCount());
    }

    private static DetailsPlateViewFragment plateView(ItemDetailsActivity details) {
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof DetailsPlateViewFragment && f.getView() != null) {
                return (DetailsPlateViewFragment) f;
            }
        }
        return null;
    }
}
