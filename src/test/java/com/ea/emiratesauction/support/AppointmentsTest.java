package com.ea.emiratesauction.support;

import static com.ea.emiratesauction.support.Screens.await;
import static com.ea.emiratesauction.support.Screens.awaitText;
import static com.ea.emiratesauction.support.Screens.mine;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Store.num;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.property_visit_appointment.activities.MyAppointmentsActivity;
import com.ea.emiratesauction.property_visit_appointment.activities.PropertyVisitAppointmentActivity;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Job 66: a viewing of the Dubai Marina flat booked on a free slot, listed and cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class AppointmentsTest {

    @Before
    public void signIn() {
        Screens.signIn();
    }

    @Test
    public void aViewingBookedOnAFreeSlotIsListedAndCanBeCancelled() {
        // as the property details' "Request viewing" starts it: a new request (-1) for lot 9101
        PropertyVisitAppointmentActivity visit = start(PropertyVisitAppointmentActivity.class, new Intent()
                .putExtra("version", "v3").putExtra("propertyInfo", new PropertyInfo(9101, 432000, 9101, "Two-bedroom flat", "", -1)));
        ViewGroup calendar = visit.findViewById(R.id.materialCalendarView);
        await(() -> tapFirstOpenDay(calendar));
        RecyclerView slots = visit.findViewById(R.id.rvAvailableSlots);
        await(() -> slots.getChildCount() == 3);
        slots.getChildAt(1).performClick();
        visit.findViewById(R.id.payNowGreyButtonLLyt).performClick();

        await(() -> mine("appointments").stream().anyMatch(a -> !Boolean.TRUE.equals(a.get("cancelled"))));
        Map<String, Object> booked = mine("appointments").get(mine("appointments").size() - 1);
        assertEquals(9101, num(booked.get("lot")));
        assertEquals(1, num(booked.get("timeId")) % 10);

        MyAppointmentsActivity mine = start(MyAppointmentsActivity.class, new Intent());
        awaitText(mine, "Two-bedroom flat, Dubai Marina");
        awaitText(mine, "12:00 - 13:00");
        RecyclerView list = mine.findViewById(R.id.rvMyAppointments);
        list.getChildAt(0).findViewById(R.id.tvCancel).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etCancelationReason)).setText("Travelling");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancelAppointmentBtn).performClick();
        await(() -> Boolean.TRUE.equals(booked.get("cancelled")));
        assertEquals("Travelling", booked.get("note"));
    }

    /** Taps the first day the calendar lets the user pick (the server's free days), moving on a month if needed. */
    private static boolean tapFirstOpenDay(ViewGroup calendar) {
        for (int row = 2; row < calendar.getChildCount(); row++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(row);
            for (int d = 0; d < week.getChildCount(); d++) {
                View day = week.getChildAt(d);
                if (day.isEnabled() && day.hasOnClickListeners() && ((TextView) day).length() > 0) {
                    day.performClick();
                    return true;
                }
            }
        }
        ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
        return false;
    }
}
