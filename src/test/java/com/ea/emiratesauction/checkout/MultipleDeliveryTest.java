/*
 * Books delivery of both cars of statement 70001 (invoice 7001) through the vehicle, emirate,
 * address and time screens, then checks what the stub store recorded for each car. The flow must
 * follow this order: choose the vehicles, give the unregistered car an emirate, pick an address
 * per car, then pick a time slot. dialog() waits for a showing DialogFragment of a given class and
 * returns its view; every sheet and picker in the flow is reached through it. item() reads the
 * store's items live, so each check of a server-side change waits with await before asserting. A
 * second test checks that the charges summary does not survive a recreate.
 */
package com.ea.emiratesauction.checkout;

import static com.ea.emiratesauction.checkout.Screens.await;
import static com.ea.emiratesauction.checkout.Screens.awaitText;
import static com.ea.emiratesauction.checkout.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import com.ea.emiratesauction.checkoutphasetwo.dialog.SummaryDeliveryDialog;
import com.ea.emiratesauction.purchases.CommonMyPurchasesActivity;
import com.ea.emiratesauction.testing.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Delivery of several won vehicles: pick the vehicles, their address, a date and time. */
@RunWith(RobolectricTestRunner.class)
public class MultipleDeliveryTest {

    /**
     * Runs before each test, so the purchases list opens for a signed-in user.
     */
    @Before
    public void signIn() {
        Screens.signIn();
    }

    @Test
    public void bothCarsAreBookedForDeliveryAndTheirChargesBilled() {
        CommonMyPurchasesActivity list = Screens.myPurchases(1);
        SOPActivity sop = Screens.openStatement(list, 1);
        // Statement 1 of the list is the one numbered 70001, the statement whose items sit under
        // invoice 7001 in the store.
        awaitText(sop, "#70001");
        // the delivery tab shows once the statement's cars are counted
        await(() -> sop.findViewById(R.id.requestDeliveryLLyt).isShown());
        Phone.tap(sop.findViewById(R.id.requestDeliveryLLyt));
        SelectDeliveryRequestActivity vehicles = until(SelectDeliveryRequestActivity.class);

        RecyclerView cars = vehicles.findViewById(R.id.rvItemsDeliveries);
        // The vehicle list fills asynchronously, so the wait for both rows comes before any row is
        // inspected or tapped.
        await(() -> cars.getChildCount() == 2);
        // both still open for delivery: neither greyed out nor marked as requested
        for (int car = 0; car < 2; car++) {
            assertEquals(View.GONE, cars.getChildAt(car).findViewById(R.id.viewDisableLayout).getVisibility());
            assertEquals(View.GONE, cars.getChildAt(car).findViewById(R.id.layoutAlreadyDeliver).getVisibility());
        }
        // Both cars are selected before Request delivery; the next steps expect the two cars
        // together.
        Phone.tap(cars.getChildAt(0));
        Phone.tap(cars.getChildAt(1));
        Phone.tap(vehicles.findViewById(R.id.tvRequestDelivery));

        // the Patrol must first be given the emirate it will be registered in
        RecyclerView unregistered = dialog(vehicles, HayazaSelectionDialog.class).findViewById(R.id.rvHyazaItems);
        // Only one car is listed here, the one still needing an emirate.
        await(() -> unregistered.getChildCount() == 1);
        Phone.tap(unregistered.getChildAt(0).findViewById(R.id.viewSelectEmirate));
        RecyclerView emirates = dialog(vehicles, EmirateSelectionDialog.class).findViewById(R.id.rvEmirateStates);
        await(() -> emirates.getChildCount() == 2);
        Phone.tap(emirates.getChildAt(0));
        // Choosing the first of the two emirates must reach the store as hyazaOrigin 1 on item 0
        // before the dialog is dismissed.
        await(() -> Long.valueOf(1).equals(item(7001, 0).get("hyazaOrigin")));
        await(() -> dialog(vehicles, HayazaSelectionDialog.class).findViewById(R.id.tvDismissCvvInfo) != null);
        Phone.tap(dialog(vehicles, HayazaSelectionDialog.class).findViewById(R.id.tvDismissCvvInfo));

        SelectAddressDeliveryActivity address = until(SelectAddressDeliveryActivity.class);
        RecyclerView picked = address.findViewById(R.id.rvCarsItem);
        await(() -> picked.getChildCount() == 2);
        for (int car = 0; car < 2; car++) {
            // Copied to a final local so the await lambdas below can read the current row.
            int row = car;
            if (car == 0) {
                // The first car takes its address from its own row's add button; the second takes
                // it from the summary sheet.
                Phone.tap(picked.getChildAt(row).findViewById(R.id.viewAddNewAccount));
            } else {
                // the summary's "Add address" row of the car still without one picks its address
                Phone.tap(address.findViewById(R.id.totalCostLLyt));
                RecyclerView sheet = dialog(address, SummaryDeliveryDialog.class).findViewById(R.id.rvSummaryItems);
                await(() -> sheet.getChildCount() == 2 && sheet.getChildAt(1).findViewById(R.id.layoutAddAddress) != null
                        && sheet.getChildAt(1).findViewById(R.id.layoutAddAddress).isShown());
                Phone.tap(sheet.getChildAt(1).findViewById(R.id.layoutAddAddress));
            }
            // Both paths open the same address picker, and the first saved address is taken.
            RecyclerView mine = dialog(address, ChangeDeliveryAddressDialog.class).findViewById(R.id.addressPopupRecyclerView);
            await(() -> mine.getChildCount() > 0);
            Phone.tap(mine.getChildAt(0).findViewById(R.id.parentViewLLyt));
            // Waiting for this car's address card keeps the second pass from starting before the
            // first address is shown.
            await(() -> picked.getChildCount() == 2 && picked.getChildAt(row).findViewById(R.id.cardViewAddress).getVisibility() == View.VISIBLE);
        }
        // Dubai: 350 + 5% VAT for each car
        awaitText(address, "734");
        // "Total charges" opens the summary: both cars show, then the total and Back
        Phone.tap(address.findViewById(R.id.totalCostLLyt));
        View summary = dialog(address, SummaryDeliveryDialog.class);
        RecyclerView summaryCars = summary.findViewById(R.id.rvSummaryItems);
        await(() -> summaryCars.getChildCount() == 2);
        assertTrue(Phone.texts(summary).containsAll(List.of("2019 Nissan Patrol", "2020 Toyota Camry")));
        // a tap on the blank part of the sheet, under the cars, closes it as Back does
        View blank = summary.findViewById(R.id.layoutMain);
        // The sheet's main layout must be taller than the car list, or there would be no blank
        // area below the cars to tap.
        assertTrue(blank.getHeight() > summaryCars.getBottom());
        Phone.tap(blank);
        await(() -> !summary.isShown());
        Phone.tap(address.findViewById(R.id.nextStepButtonLLyt));

        SelectDeliveryTimeRequestActivity time = until(SelectDeliveryTimeRequestActivity.class);
        RecyclerView slots = time.findViewById(R.id.slotRecyclerView);
        // the 13:00 slot takes one vehicle only, so two are offered: 09:00 and 17:00
        await(() -> slots.getChildCount() == 2);
        // The second of the two offered slots is 17:00, which the store then records as time id 3
        // for both cars.
        Phone.tap(slots.getChildAt(1).findViewById(R.id.timeSlotsText));
        Phone.tap(time.findViewById(R.id.nextRedButtonLLyt));

        // The second car's status turning 2 marks the booking as written; after it, both items are
        // checked.
        await(() -> Long.valueOf(2).equals(item(7001, 1).get("deliveryStatus")));
        for (int car = 0; car < 2; car++) {
            assertEquals(3L, item(7001, car).get("deliveryTimeId"));
            // 350 plus 5% VAT is 367.5, stored as 367; twice 367 gives the 734 total shown on the
            // address screen.
            assertEquals(367L, item(7001, car).get("deliveryCharge"));
            assertEquals(1L, item(7001, car).get("address"));
        }
        // Continue leads back to the statements; the cars now read the time they were booked for
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.continueText) != null);
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.continueText));
        // Waits up to 20 s for a new purchases list, not the instance the test started from.
        CommonMyPurchasesActivity back = (CommonMyPurchasesActivity) Phone.runUntil(a -> a instanceof CommonMyPurchasesActivity && a != list, 20000);
        awaitText(Screens.openStatement(back, 1), "Requested for " + item(7001, 0).get("deliveryDate"));
    }

    /** The screen turned with the charges summary up: the summary is gone and "Total charges" opens it again. */
    @Test
    public void theChargesSummaryIsGoneWhenTheScreenTurns() {
        // Opened straight on the address screen, with invoice 7001, statement 70001 and lots 6101
        // and 6102, through a controller so it can be recreated.
        ActivityController<SelectAddressDeliveryActivity> address = Robolectric.buildActivity(SelectAddressDeliveryActivity.class, new Intent()
                .putExtra("INVOICE_ID", "7001").putExtra("SOP_NUMBER", "70001").putExtra("lots", "6101,6102")).setup();
        RecyclerView picked = address.get().findViewById(R.id.rvCarsItem);
        await(() -> picked.getChildCount() == 2);
        Phone.tap(address.get().findViewById(R.id.totalCostLLyt));
        // The returned view is not needed; the call only waits until the summary is showing.
        dialog(address.get(), SummaryDeliveryDialog.class);
        SelectAddressDeliveryActivity turned = address.recreate().get();
        RecyclerView again = turned.findViewById(R.id.rvCarsItem);
        await(() -> again.getChildCount() == 2);
        // After the rebuild, no SummaryDeliveryDialog may remain attached; tapping "Total charges"
        // must still open a new one.
        assertFalse(turned.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SummaryDeliveryDialog));
        Phone.tap(turned.findViewById(R.id.totalCostLLyt));
        dialog(turned, SummaryDeliveryDialog.class);
    }

    /**
     * Reads the statement's items list straight from the store, without a copy or lock, so
     * successive calls can see different values while the server writes.
     */
    private static Map<?, ?> item(long sop, int index) {
        return (Map<?, ?>) ((List<?>) Screens.sop(sop).get("items")).get(index);
    }

    /** The view of the bottom sheet of that class the screen shows (waits for it). */
    private static View dialog(FragmentActivity screen, Class<? extends DialogFragment> type) {
        // A one-element array lets the await lambda hand the found view back out.
        View[] found = new View[1];
        await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // A fragment counts only when its view exists and its dialog is showing; if
                // several match, the last in the manager's list is returned.
                if (type.isInstance(f) && f.getView() != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) found[0] = f.getView();
            }
            return found[0] != null;
        });
        return found[0];
    }
}
