package com.ea.emiratesauction.checkout;

import static com.ea.emiratesauction.checkout.Screens.await;
import static com.ea.emiratesauction.checkout.Screens.awaitText;
import static com.ea.emiratesauction.testing.Phone.awaitStarted;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutnew.SOPActivity;
import com.ea.emiratesauction.checkoutphasetwo.activities.SelectAddressDeliveryActivity;
import com.ea.emiratesauction.checkoutphasetwo.activities.SelectDeliveryRequestActivity;
import com.ea.emiratesauction.checkoutphasetwo.activities.SelectDeliveryTimeRequestActivity;
import com.ea.emiratesauction.checkoutphasetwo.dialog.ChangeDeliveryAddressDialog;
import com.ea.emiratesauction.checkoutphasetwo.dialog.EmirateSelectionDialog;
import com.ea.emiratesauction.checkoutphasetwo.dialog.HayazaSelectionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Job 62: delivery of several won vehicles: pick the vehicles, their address, a date and time. */
@RunWith(RobolectricTestRunner.class)
public class MultipleDeliveryTest {

    @Before
    public void signIn() {
        Screens.signIn();
    }

    @Test
    public void bothCarsAreBookedForDeliveryAndTheirChargesBilled() {
        SOPActivity sop = StatementTest.openFromList(1);
        awaitText(sop, "#70001");
        sop.findViewById(R.id.requestDeliveryLLyt).performClick();
        SelectDeliveryRequestActivity vehicles = start(SelectDeliveryRequestActivity.class, awaitStarted(sop, SelectDeliveryRequestActivity.class));

        RecyclerView cars = vehicles.findViewById(R.id.rvItemsDeliveries);
        await(() -> cars.getChildCount() == 2);
        cars.getChildAt(0).performClick();
        cars.getChildAt(1).performClick();
        vehicles.findViewById(R.id.tvRequestDelivery).performClick();

        // the Patrol must first be given the emirate it will be registered in
        RecyclerView unregistered = dialog(vehicles, HayazaSelectionDialog.class).findViewById(R.id.rvHyazaItems);
        await(() -> unregistered.getChildCount() == 1);
        unregistered.getChildAt(0).findViewById(R.id.viewSelectEmirate).performClick();
        RecyclerView emirates = dialog(vehicles, EmirateSelectionDialog.class).findViewById(R.id.rvEmirateStates);
        await(() -> emirates.getChildCount() == 2);
        emirates.getChildAt(0).performClick();
        await(() -> Long.valueOf(1).equals(item(7001, 0).get("hyazaOrigin")));
        await(() -> dialog(vehicles, HayazaSelectionDialog.class).findViewById(R.id.tvDismissCvvInfo) != null);
        dialog(vehicles, HayazaSelectionDialog.class).findViewById(R.id.tvDismissCvvInfo).performClick();

        SelectAddressDeliveryActivity address = start(SelectAddressDeliveryActivity.class, awaitStarted(vehicles, SelectAddressDeliveryActivity.class));
        RecyclerView picked = address.findViewById(R.id.rvCarsItem);
        await(() -> picked.getChildCount() == 2);
        for (int car = 0; car < 2; car++) {
            int row = car;
            picked.getChildAt(row).findViewById(R.id.viewAddNewAccount).performClick();
            RecyclerView mine = dialog(address, ChangeDeliveryAddressDialog.class).findViewById(R.id.addressPopupRecyclerView);
            await(() -> mine.getChildCount() > 0);
            mine.getChildAt(0).findViewById(R.id.parentViewLLyt).performClick();
            await(() -> picked.getChildCount() == 2 && picked.getChildAt(row).findViewById(R.id.cardViewAddress).getVisibility() == View.VISIBLE);
        }
        // Dubai: 350 + 5% VAT for each car
        awaitText(address, "734");
        address.findViewById(R.id.nextStepButtonLLyt).performClick();

        SelectDeliveryTimeRequestActivity time = start(SelectDeliveryTimeRequestActivity.class, awaitStarted(address, SelectDeliveryTimeRequestActivity.class));
        RecyclerView slots = time.findViewById(R.id.slotRecyclerView);
        // the 13:00 slot takes one vehicle only, so two are offered: 09:00 and 17:00
        await(() -> slots.getChildCount() == 2);
        slots.getChildAt(1).findViewById(R.id.timeSlotsText).performClick();
        time.findViewById(R.id.nextRedButtonLLyt).performClick();

        await(() -> Long.valueOf(2).equals(item(7001, 1).get("deliveryStatus")));
        for (int car = 0; car < 2; car++) {
            assertEquals(3L, item(7001, car).get("deliveryTimeId"));
            assertEquals(367L, item(7001, car).get("deliveryCharge"));
            assertEquals(1L, item(7001, car).get("address"));
        }
    }

    private static Map<?, ?> item(long sop, int index) {
        return (Map<?, ?>) ((List<?>) Screens.sop(sop).get("items")).get(index);
    }

    /** The view of the bottom sheet of that class the screen shows (waits for it). */
    private static View dialog(FragmentActivity screen, Class<? extends DialogFragment> type) {
        View[] found = new View[1];
        await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) found[0] = f.getView();
            }
            return found[0] != null;
        });
        return found[0];
    }
}
