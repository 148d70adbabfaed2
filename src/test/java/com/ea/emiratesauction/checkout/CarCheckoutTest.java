package com.ea.emiratesauction.checkout;

import static com.ea.emiratesauction.checkout.Screens.await;
import static com.ea.emiratesauction.checkout.Screens.awaitText;
import static com.ea.emiratesauction.testing.Phone.awaitStarted;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkout.delivery.DeliveryLocationMapActivity;
import com.ea.emiratesauction.checkout.delivery.export.ExportDeliveryActivity;
import com.ea.emiratesauction.checkout.delivery.summary.DeliverySummaryActivity;
import com.ea.emiratesauction.checkout.sop.details.InvoiceDetailsActivity;
import com.ea.emiratesauction.modal.AuctionNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Job 63: the first car checkout: the invoice of the deep link, export of the cars to a country picked from the list, the summary to confirm. */
@RunWith(RobolectricTestRunner.class)
public class CarCheckoutTest {

    @Before
    public void signIn() {
        Screens.signIn();
    }

    @Test
    public void carsExportedToACityAreBilledItsShippingOnceConfirmed() {
        // the deep link Invoice/4/401 as MainActivity opens it
        Intent link = new Intent().putExtra("AUCTION_TYPE", 4).putExtra("auctionid", "401").putExtra("AUCTION_NODE", new AuctionNode(4));
        InvoiceDetailsActivity invoice = start(InvoiceDetailsActivity.class, link);
        awaitText(invoice, "96,150");
        invoice.findViewById(R.id.deliveryRequestLLyt).performClick();

        DeliveryLocationMapActivity map = start(DeliveryLocationMapActivity.class, awaitStarted(invoice, DeliveryLocationMapActivity.class));
        // the countries arrive while the progress shows
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        map.findViewById(R.id.enterManualAddressButton).performClick();
        await(() -> map.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER") != null);
        AlertDialog countries = (AlertDialog) ((DialogFragment) map.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER")).getDialog();
        assertEquals(4, countries.getListView().getAdapter().getCount());
        countries.getListView().performItemClick(null, 1, 1);

        ExportDeliveryActivity export = start(ExportDeliveryActivity.class, awaitStarted(map, ExportDeliveryActivity.class));
        Spinner cities = export.findViewById(R.id.citiesSpinner);
        await(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        cities.setSelection(0);
        export.findViewById(R.id.selectButton).performClick();

        DeliverySummaryActivity summary = start(DeliverySummaryActivity.class, awaitStarted(export, DeliverySummaryActivity.class));
        awaitText(summary, "Muscat, Oman");
        summary.findViewById(R.id.proceedPaymentButton).performClick();
        await(() -> Long.valueOf(2).equals(item(0).get("deliveryStatus")));
        assertEquals(2400L, item(0).get("deliveryCharge"));
        assertEquals(2400L, item(1).get("deliveryCharge"));
        assertEquals(1L, item(1).get("export"));
    }

    private static Map<?, ?> item(int index) {
        return (Map<?, ?>) ((List<?>) Screens.sop(7001).get("items")).get(index);
    }
}
