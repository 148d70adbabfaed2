package com.ea.emiratesauction.checkout;

import static com.ea.emiratesauction.checkout.Screens.await;
import static com.ea.emiratesauction.checkout.Screens.awaitText;
import static com.ea.emiratesauction.checkout.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.checkout.delivery.DeliveryLocationMapActivity;
import com.ea.emiratesauction.checkout.delivery.DeliveryLocationMapFragment;
import com.ea.emiratesauction.checkout.delivery.export.ExportDeliveryActivity;
import com.ea.emiratesauction.checkout.delivery.order.details.CheckoutOrderDetailsActivity;
import com.ea.emiratesauction.checkout.delivery.orderlist.DeliveryOrderListActivity;
import com.ea.emiratesauction.checkout.delivery.summary.AdditionalServicesActivity;
import com.ea.emiratesauction.checkout.delivery.summary.DeliverySummaryActivity;
import com.ea.emiratesauction.checkout.delivery.summary.OrderKeysActivity;
import com.ea.emiratesauction.checkout.sop.details.InvoiceDetailsActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.testing.Phone;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The first car checkout: the invoice of the deep link, a pin where cars are not delivered, a pin outside the UAE offering its export, export of the cars to a country picked from the list, the summary to confirm, a car's additional services. */
@RunWith(RobolectricTestRunner.class)
public class CarCheckoutTest {

    @Before
    public void signIn() {
        Screens.signIn();
    }

    /** The deep link Invoice/4/401 as MainActivity opens it. */
    private static InvoiceDetailsActivity invoice() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), InvoiceDetailsActivity.class)
                .putExtra("AUCTION_TYPE", 4).putExtra("auctionid", "401").putExtra("AUCTION_NODE", new AuctionNode(4));
        return (InvoiceDetailsActivity) Phone.start(link);
    }

    @Test
    public void carsExportedToACityAreBilledItsShippingOnceConfirmed() {
        InvoiceDetailsActivity invoice = invoice();
        awaitText(invoice, "96,150");
        Phone.tap(invoice.findViewById(R.id.deliveryRequestLLyt));

        DeliveryLocationMapActivity map = until(DeliveryLocationMapActivity.class);
        // the satellite and current-location buttons show their pictures
        assertNotNull(((ImageView) map.findViewById(R.id.satelliteImageView)).getDrawable());
        assertNotNull(((ImageView) ((ViewGroup) map.findViewById(R.id.currentLocationLLyt)).getChildAt(0)).getDrawable());
        // the countries arrive while the progress shows
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // a pin on Riyadh, outside the UAE: the map offers the export, and Saudi Arabia's screen shows Riyadh's price
        SupportMapFragment pins = (SupportMapFragment) Phone.fragment(map, DeliveryLocationMapFragment.class).getChildFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] ready = new GoogleMap[1];
        pins.getMapAsync(m -> ready[0] = m);
        await(() -> ready[0] != null);
        // a pin on Doha lies in no country that the cars go to: the map says the service is not available there
        Dialog notAvailable = promptAt(map, pins, ready[0], new LatLng(25.2854, 51.5310));
        assertEquals("Not available", ((TextView) notAvailable.findViewById(R.id.dialog_title)).getText().toString());
        Phone.tap(notAvailable.findViewById(R.id.cancel_button));
        // a pin near Khasab, on Oman's Musandam beyond the UAE, is Oman's: the map offers the export
        Dialog musandam = promptAt(map, pins, ready[0], new LatLng(26.12, 56.25));
        assertEquals("Delivery outside the UAE", ((TextView) musandam.findViewById(R.id.dialog_title)).getText().toString());
        Phone.tap(musandam.findViewById(R.id.cancel_button));
        Dialog prompt = promptAt(map, pins, ready[0], new LatLng(24.7136, 46.6753));
        assertEquals("Delivery outside the UAE", ((TextView) prompt.findViewById(R.id.dialog_title)).getText().toString());
        Phone.tap(prompt.findViewById(R.id.ok_button));
        ExportDeliveryActivity saudi = until(ExportDeliveryActivity.class);
        awaitText(saudi, "Riyadh - AED 3,500");
        assertEquals("Saudi Arabia", ((TextView) saudi.findViewById(R.id.countryValueTextView)).getText().toString());
        saudi.onBackPressed();
        // a tap on the map puts the pin there and looks the point up (the phone's geocoder finds no address there)
        View surface = map.findViewById(R.id.map);
        Phone.tapAt(surface, surface.getWidth() / 3f, surface.getHeight() / 3f);
        awaitText(map, "No address found at this location");
        Phone.tap(map.findViewById(R.id.enterManualAddressButton));
        await(() -> map.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER") != null);
        AlertDialog countries = (AlertDialog) ((DialogFragment) map.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER")).getDialog();
        assertEquals(4, countries.getListView().getAdapter().getCount());
        countries.getListView().performItemClick(null, 1, 1);

        ExportDeliveryActivity export = (ExportDeliveryActivity) Phone.runUntil(a -> a instanceof ExportDeliveryActivity && a != saudi, 20000);
        Spinner cities = export.findViewById(R.id.citiesSpinner);
        await(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        cities.setSelection(0);
        Phone.tap(export.findViewById(R.id.selectButton));

        DeliverySummaryActivity summary = until(DeliverySummaryActivity.class);
        awaitText(summary, "Muscat, Oman");
        Phone.tap(summary.findViewById(R.id.proceedPaymentButton));
        await(() -> Long.valueOf(2).equals(item(0).get("deliveryStatus")));
        assertEquals(2400L, item(0).get("deliveryCharge"));
        assertEquals(2400L, item(1).get("deliveryCharge"));
        assertEquals(1L, item(1).get("export"));
        // the invoice then reads the date the cars are requested for
        InvoiceDetailsActivity requested = invoice();
        awaitText(requested, "Requested for " + item(0).get("deliveryDate"));

        // and the order details of a car its delivery charge, which is all of its order's total
        Phone.tap(requested.findViewById(R.id.requestStatusLLyt));
        ListView cars = until(DeliveryOrderListActivity.class).findViewById(R.id.swipeListView);
        await(() -> cars.getChildCount() == 2);
        Phone.tap(cars.getChildAt(0));
        cars.performItemClick(cars.getChildAt(0), 0, 0);
        CheckoutOrderDetailsActivity order = until(CheckoutOrderDetailsActivity.class);
        awaitText(order, "Delivery of lot 6101");
        assertEquals("AED 2,400", ((TextView) order.findViewById(R.id.deliveryFeesValueTextView)).getText().toString());
        assertEquals("AED 2,400", ((TextView) order.findViewById(R.id.totalAmountValueTextView)).getText().toString());

        // a car's details offer its additional services (keys, polish)
        ListView rows = requested.findViewById(R.id.listView);
        Phone.tap(rows.getChildAt(rows.getHeaderViewsCount()));
        DetailsViewActivity details = until(DetailsViewActivity.class);
        await(() -> details.findViewById(R.id.additionsServicesLLytOutsideCheckout).isShown());
        Phone.tap(details.findViewById(R.id.additionsServicesLLytOutsideCheckout));
        AdditionalServicesActivity services = until(AdditionalServicesActivity.class);
        awaitText(services, "Order keys");

        // two keys: the plus button is covered once the most allowed are chosen; the order reaches the server
        Phone.tap(services.findViewById(R.id.additionsKeyServicesLLyt));
        OrderKeysActivity keys = until(OrderKeysActivity.class);
        ListView types = keys.findViewById(R.id.keysListView);
        await(() -> types.getChildCount() == 1);
        Phone.tap(types.getChildAt(0).findViewById(R.id.btnPlus));
        Phone.tap(types.getChildAt(0).findViewById(R.id.btnPlus));
        View plus = types.getChildAt(0).findViewById(R.id.btnPlus), cover = types.getChildAt(0).findViewById(R.id.disablePlus);
        await(cover::isShown);
        assertEquals(plus.getWidth() + " x " + plus.getHeight(), cover.getWidth() + " x " + cover.getHeight());
        Phone.tap(keys.findViewById(R.id.confirmOrderButton));
        await(() -> !Screens.store().list("keyRequests").isEmpty());
        assertEquals("1-2", Screens.store().list("keyRequests").get(0).get("request"));
    }

    /** Taps the map at a point, confirms it and returns the map's answer. */
    private static Dialog promptAt(DeliveryLocationMapActivity map, SupportMapFragment pins, GoogleMap ready, LatLng place) {
        Point pin = ready.getProjection().toScreenLocation(place);
        Phone.tapAt(pins.getView(), pin.x, pin.y);
        await(() -> map.findViewById(R.id.fullAddressFromMapButton).isEnabled());
        Phone.tap(map.findViewById(R.id.fullAddressFromMapButton));
        return prompt(map);
    }

    /** The map's prompt, once it shows. */
    private static Dialog prompt(DeliveryLocationMapActivity map) {
        Dialog[] shown = new Dialog[1];
        await(() -> (shown[0] = map.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof IQTextMessageDialog)
                .map(f -> ((DialogFragment) f).getDialog()).filter(d -> d != null && d.isShowing()).findFirst().orElse(null)) != null);
        return shown[0];
    }

    /** A copy of the statement's item, taken while the server answers no request. */
    private static Map<?, ?> item(int index) {
        synchronized (Screens.store()) {
            return new HashMap<>((Map<?, ?>) ((List<?>) Screens.sop(7001).get("items")).get(index));
        }
    }
}
