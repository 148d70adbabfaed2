/*
 * Robolectric tests that open a lot's details through Lots.open against the stub server and wait
 * until the shown current price matches the store's before using a view-on feature. The car test
 * sums the images of every make under the "0" entry of viewOnCarImages and expects the car list's
 * adapter to hold that many. The mobile test finds the card sheet among the activity's fragments,
 * taps download and checks the card image. The card and plateView helpers look fragments up on
 * each call, so they return null until the fragment is attached, and the polled conditions depend
 * on that.
 */
package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ViewOnCarActivity;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsPlateViewFragment;
import com.ea.emiratesauction.revamp.auctions.details.sheets.ViewOnMobileCardBottomSheet;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** "View on car" on a plate's details shows the plate on the server's cars; "View on mobile" shows a number on a phone card. */
@RunWith(RobolectricTestRunner.class)
public class ViewOnCarTest {

    @Test
    public void plateIsShownOnTheServersCars() {
        StubServer server = TestApp.server();
        ItemDetailsActivity details = Lots.open(server, 21, 3201);
        String price = String.format("%,d", Store.num(server.store().lot(3201).get("currentPrice")));
        // Waiting for both the button and the price means the details have loaded from the server
        // before the tap; the price uses grouping, so 12500 reads "12,500".
        Phone.runUntil(a -> plateView(details) != null && plateView(details).getView().findViewById(R.id.layoutViewOnCar).isShown()
                && price.equals(BidTest.text(details, R.id.currentPriceNewTextView)), 15000);
        Phone.tap(plateView(details).getView().findViewById(R.id.layoutViewOnCar));
        // The condition requires a bound adapter, so the item count below is read only after the
        // list has its data.
        RecyclerView cars = Phone.runUntil(a -> a instanceof ViewOnCarActivity && ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter() != null, 10000)
                .findViewById(R.id.recycler_view);
        int pictures = 0;
        // Each make holds its own images list; two makes with 3 and 4 images give 7 expected rows.
        for (Object make : (Iterable<?>) server.store().map("viewOnCarImages").get("0")) {
            pictures += ((java.util.List<?>) ((Map<?, ?>) make).get("images")).size();
        }
        assertEquals(pictures, cars.getAdapter().getItemCount());
    }

    /** An Etisalat number sold as surplus offers "View on mobile", which shows it on a phone card. */
    @Test
    public void numberIsShownOnAPhoneCard() {
        StubServer server = TestApp.server();
        ItemDetailsActivity details = Lots.open(server, 39, 8104);
        String price = String.format("%,d", Store.num(server.store().lot(8104).get("currentPrice")));
        Phone.runUntil(a -> a.findViewById(R.id.layoutViewOnMobile) != null && a.findViewById(R.id.layoutViewOnMobile).isShown()
                && price.equals(BidTest.text(details, R.id.currentPriceNewTextView)), 15000);
        assertTrue(Phone.texts(details).contains(details.phrasesManager.getPhrase("lblViewOnMobile")));
        Phone.tap(details.findViewById(R.id.layoutViewOnMobile));
        // getDialog is null until the sheet creates its dialog, so it is checked before isShowing.
        Phone.runUntil(a -> card(details) != null && card(details).getDialog() != null && card(details).getDialog().isShowing(), 10000);
        Phone.runFor(500);
        // the card and its download button are on the sheet, for the Etisalat number of the lot
        Phone.tap(card(details).getDialog().findViewById(R.id.ll_download_image));
        assertTrue(card(details).getDialog().findViewById(R.id.iv_card_img_id).isShown());
    }

    /**
     * Returns the first ViewOnMobileCardBottomSheet in the activity's fragment manager, or null
     * while none is attached.
     */
    private static DialogFragment card(ItemDetailsActivity details) {
        for (androidx.fragment.app.Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof ViewOnMobileCardBottomSheet) return (DialogFragment) f;
        }
        return null;
    }

    /**
     * Null until the plate fragment is attached, which the wait before the tap allows for.
     */
    private static DetailsPlateViewFragment plateView(ItemDetailsActivity details) {
        return Phone.fragment(details, DetailsPlateViewFragment.class);
    }
}
