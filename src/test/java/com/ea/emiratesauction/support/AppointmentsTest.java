/*
 * Books and opens viewings of the Dubai Marina flat, lot 9101, for a signed-in bidder, checking
 * each step against the server's store. The first test picks the first open day and the second
 * slot, requests the viewing for a representative, then finds it under Menu and cancels it with a
 * reason. The second test writes a booked viewing and a second picture straight into the store,
 * opens the lot from its link, taps its first picture and writes the started intent to a parcel,
 * as Android does on its way to the activity manager. Screens provides the sign-in, navigation and
 * store access both tests share.
 */
package com.ea.emiratesauction.support;

import static com.ea.emiratesauction.support.Screens.await;
import static com.ea.emiratesauction.support.Screens.awaitText;
import static com.ea.emiratesauction.support.Screens.mine;
import static org.junit.Assert.assertEquals;
import static stubserver.Store.num;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.property_visit_appointment.activities.MyAppointmentsActivity;
import com.ea.emiratesauction.property_visit_appointment.activities.PropertyVisitAppointmentActivity;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.details.activties.DetailPropertyImagesActivity;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsImagesViewPagerFragment;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.Json;
import stubserver.Store;

/** A viewing of the Dubai Marina flat requested from its details on a free slot for a representative, listed in the Menu and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    @Test
    public void aViewingBookedOnAFreeSlotIsListedAndCanBeCancelled() {
        Screens.signIn();
        Activity main = Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        // Opens the details of lot 9101, passing 9 to Screens.details.
        ItemDetailsActivity details = Screens.details(main, 9, 9101);
        // The request-appointment layout may not exist yet while details load, so it is checked
        // for null before isShown.
        Phone.runUntil(a -> a.findViewById(R.id.layoutRequestAppointment) != null && a.findViewById(R.id.layoutRequestAppointment).isShown(), 20000);
        PropertyVisitAppointmentActivity visit = Screens.open(details, R.id.layoutRequestAppointment, PropertyVisitAppointmentActivity.class);
        ViewGroup calendar = visit.findViewById(R.id.materialCalendarView);
        // Each pass that finds no open day taps the month-forward control, so a later pass looks
        // at the next month.
        await(() -> tapFirstOpenDay(calendar));
        RecyclerView slots = visit.findViewById(R.id.rvAvailableSlots);
        // The picked day must offer exactly three slots before one is tapped.
        await(() -> slots.getChildCount() == 3);
        // Taps the slot at index 1, which the check below expects as a timeId ending in 1.
        Phone.tap(slots.getChildAt(1));
        // The switch brings up the representative's fields, which are filled before submitting.
        Phone.tap(visit.findViewById(R.id.switchLayout));
        ((EditText) visit.findViewById(R.id.etRepresentativeName)).setText("Sara Khan");
        ((EditText) visit.findViewById(R.id.mobileNumberEditText)).setText("501239876");
        Phone.tap(visit.findViewById(R.id.payNowGreyButtonLLyt));

        // Waits until the store holds an appointment for this user that is not cancelled.
        await(() -> mine("appointments").stream().anyMatch(a -> !Boolean.TRUE.equals(a.get("cancelled"))));
        // The last appointment in the list is taken as the one just booked.
        Map<String, Object> booked = mine("appointments").get(mine("appointments").size() - 1);
        assertEquals(9101, num(booked.get("lot")));
        assertEquals(1, num(booked.get("timeId")) % 10);
        // The nine digits typed as 501239876 are stored grouped 2-3-4 as "50 123 9876".
        assertEquals("50 123 9876", booked.get("mobile"));
        // Both screens are closed so that home is the screen in front again before the Menu tab is
        // tapped.
        visit.finish();
        details.finish();

        // The Menu tab must show its My Appointments row before that row can be opened.
        Phone.tap(main.findViewById(R.id.rl_menu_id));
        Phone.runUntil(a -> main.findViewById(R.id.ll_my_appointments).isShown(), 10000);
        MyAppointmentsActivity mine = Screens.open(main, R.id.ll_my_appointments, MyAppointmentsActivity.class);
        awaitText(mine, "Two-bedroom flat, Dubai Marina");
        awaitText(mine, "12:00 - 13:00");
        RecyclerView list = mine.findViewById(R.id.rvMyAppointments);
        // Cancels the first listed appointment; the cancel dialog then asks for a reason.
        Phone.tap(list.getChildAt(0).findViewById(R.id.tvCancel));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etCancelationReason)).setText("Travelling");
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvCancelAppointmentBtn));
        // Waits until the booking read earlier shows as cancelled, with the typed reason kept as
        // its note.
        await(() -> Boolean.TRUE.equals(booked.get("cancelled")));
        assertEquals("Travelling", booked.get("note"));
    }

    /**
     * The flat whose viewing the bidder booked, opened from its link: its picture opens the picture screen, whose
     * intent (holding the lot with the booked viewing) Android writes to a parcel on its way to the activity manager.
     */
    @Test
    public void theBookedFlatsPictureOpensFromItsLink() {
        Screens.signIn();
        // Both edits to the store are made while holding its lock; the ids written here are used
        // as they stand.
        synchronized (Screens.store()) {
            Screens.store().list("appointments").add(Json.obj("id", Screens.store().nextId("appointments"), "userId", 1L,
                    "propertyId", 9101L, "lot", 9101L, "dateId", 910101L, "timeId", 9101010L, "isDelegate", 0L));
            // a second picture: the picture screen opens for more than one
            Store.listOf(Screens.store().lot(9101), "Images").add(TestApp.server().url() + "/img/property-9102.png");
        }
        Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        Phone.start(new Intent(Intent.ACTION_VIEW, Uri.parse("emiratesauction://open/9/x/9101")));
        // Waits until details show the confirmed-visit message and the "1 / 2" picture counter,
        // which needs the second picture added above.
        Activity details = Phone.runUntil(a -> a instanceof ItemDetailsActivity && Phone.texts(a).contains("Your visit appointment is confirmed.")
                && Phone.texts(a).contains("1 / 2"), 15000);
        // The pager's first child is taken as the RecyclerView that holds the pictures, so the
        // page at position 0 can be tapped.
        RecyclerView pages = (RecyclerView) ((ViewGroup) Phone.fragment(details, DetailsImagesViewPagerFragment.class).getView()
                .findViewById(R.id.pager)).getChildAt(0);
        Phone.tap(pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutMain));
        // Returns the intent that details started for the picture screen.
        Intent pictures = Phone.awaitStarted(details, DetailPropertyImagesActivity.class);
        Parcel parcel = Parcel.obtain();
        try {
            // Writing the intent is the whole check: the test fails only if writing throws, and
            // the parcel is recycled either way.
            pictures.writeToParcel(parcel, 0);
        } finally {
            parcel.recycle();
        }
    }

    /** Taps the first day the calendar lets the user pick (the server's free days), moving on a month if needed. */
    private static boolean tapFirstOpenDay(ViewGroup calendar) {
        // Day cells are looked for from row 2 on; row 0 holds the control tapped at the end to
        // move on a month.
        for (int row = 2; row < calendar.getChildCount(); row++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(row);
            for (int d = 0; d < week.getChildCount(); d++) {
                View day = week.getChildAt(d);
                // Only an enabled, clickable cell with a day number counts; empty cells have no
                // text.
                if (day.isEnabled() && day.hasOnClickListeners() && ((TextView) day).length() > 0) {
                    Phone.tap(day);
                    return true;
                }
            }
        }
        // No open day this month: moves to the next one and returns false, so await calls again.
        Phone.tap(((ViewGroup) calendar.getChildAt(0)).getChildAt(2));
        return false;
    }
}
