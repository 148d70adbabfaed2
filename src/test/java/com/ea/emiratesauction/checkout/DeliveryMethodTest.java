package com.ea.emiratesauction.checkout;

import static com.ea.emiratesauction.checkout.Screens.await;
import static com.ea.emiratesauction.checkout.Screens.awaitText;
import static com.ea.emiratesauction.testing.Phone.awaitStarted;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutnew.NewRequestDeliveryActivity;
import com.ea.emiratesauction.checkoutnew.SOPActivity;
import com.ea.emiratesauction.checkoutnew.SelectDeliveryMethodActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Job 61: how the plates of a statement reach the buyer: shipped to an address or picked up at a branch. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryMethodTest {

    @Before
    public void signIn() {
        Screens.signIn();
    }

    /** From the plates statement: its delivery bar, then the method card with the given id. */
    private static NewRequestDeliveryActivity chooseMethod(int card) {
        SOPActivity sop = StatementTest.openFromList(0);
        awaitText(sop, "Select delivery method");
        sop.findViewById(R.id.requestDeliveryLLyt).performClick();
        SelectDeliveryMethodActivity method = start(SelectDeliveryMethodActivity.class, awaitStarted(sop, SelectDeliveryMethodActivity.class));
        method.findViewById(card).performClick();
        return start(NewRequestDeliveryActivity.class, awaitStarted(method, NewRequestDeliveryActivity.class));
    }

    @Test
    public void shippingToAnAddressAddsTheShippingChargeToTheStatement() {
        NewRequestDeliveryActivity request = chooseMethod(R.id.shippingCardView);
        RecyclerView addresses = request.findViewById(R.id.addressesRecyclerView);
        await(() -> addresses.getChildCount() > 0);
        addresses.getChildAt(0).performClick();

        await(request::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(request).getResultCode());
        Map<String, Object> sop = Screens.sop(7002);
        assertEquals(2L, sop.get("deliveryType"));
        assertEquals(1L, sop.get("addressId"));
        // 80 + 5% VAT
        assertEquals(84L, sop.get("deliveryCharge"));
    }

    @Test
    public void aPlateCanBePickedUpAtABranch() {
        NewRequestDeliveryActivity request = chooseMethod(R.id.pickupCardView);
        awaitText(request, "Deira pickup point");
        RecyclerView branches = request.findViewById(R.id.addressesRecyclerView);
        branches.getChildAt(0).findViewById(R.id.parentViewLLyt).performClick();

        await(request::isFinishing);
        Map<String, Object> sop = Screens.sop(7002);
        assertEquals(1L, sop.get("deliveryType"));
        assertEquals(0L, sop.get("deliveryCharge"));
    }
}
