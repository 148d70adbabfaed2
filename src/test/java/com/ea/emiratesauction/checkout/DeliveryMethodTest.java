/*
 * Checks the two delivery methods for the first statement of My Purchases list 1, shipping to a
 * saved address and pickup at a branch, against the stub server's store. chooseMethod opens the
 * list, the statement, its delivery bar and the chosen method card, and keeps the list in a field
 * so a test can reopen the statement later. Each test then reads statement 7002 from the store to
 * check its delivery type and charge. The pickup test also switches the app to Arabic and checks
 * how a branch number is laid out.
 */
package com.ea.emiratesauction.checkout;

import static com.ea.emiratesauction.checkout.Screens.await;
import static com.ea.emiratesauction.checkout.Screens.awaitText;
import static com.ea.emiratesauction.checkout.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.checkoutnew.NewRequestDeliveryActivity;
import com.ea.emiratesauction.checkoutnew.SOPActivity;
import com.ea.emiratesauction.checkoutnew.SelectDeliveryMethodActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.purchases.CommonMyPurchasesActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** How the plates of a statement reach the buyer: shipped to an address or picked up at a branch. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryMethodTest {
    /**
     * Set by chooseMethod and used again to reopen the statement once the request screen has
     * closed.
     */
    private CommonMyPurchasesActivity list;

    @Before
    public void signIn() {
        Screens.signIn();
    }

    /** From the plates statement: its delivery bar, then the method card with the given id. */
    private NewRequestDeliveryActivity chooseMethod(int card) {
        list = Screens.myPurchases(1);
        SOPActivity sop = Screens.openStatement(list, 0);
        // Waits for the phrase taken from PhrasesManager rather than fixed English text, so the
        // wait still holds after the switch to Arabic.
        awaitText(sop, PhrasesManager.getInstance().getPhrase("lblSelectDeliveryMethod"));
        Phone.tap(sop.findViewById(R.id.requestDeliveryLLyt));
        SelectDeliveryMethodActivity method = until(SelectDeliveryMethodActivity.class);
        Phone.tap(method.findViewById(card));
        return until(NewRequestDeliveryActivity.class);
    }

    @Test
    public void shippingToAnAddressAddsTheShippingChargeToTheStatement() {
        NewRequestDeliveryActivity request = chooseMethod(R.id.shippingCardView);
        RecyclerView addresses = request.findViewById(R.id.addressesRecyclerView);
        await(() -> addresses.getChildCount() > 0);
        // A single tap on the first address completes the request; no further confirmation is
        // asked for.
        Phone.tap(addresses.getChildAt(0));

        await(request::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(request).getResultCode());
        Map<String, Object> sop = Screens.sop(7002);
        // Type 2 is shipping, and address 1 is the row just tapped; pickup stores type 1, as the
        // other test shows.
        assertEquals(2L, sop.get("deliveryType"));
        assertEquals(1L, sop.get("addressId"));
        // 80 + 5% VAT
        assertEquals(84L, sop.get("deliveryCharge"));
        // the statement shows where it goes: the address's name, and its area and city on the next line
        SOPActivity again = Screens.openStatement(list, 0);
        awaitText(again, "Shipping to");
        awaitText(again, "Omar Khalid\nDubai Marina, Dubai");
        // The address may appear only in the two-line form above, with no "~" in any text on the
        // screen.
        assertFalse(Phone.texts(again).toString().contains("~"));
    }

    @Test
    public void aPlateCanBePickedUpAtABranch() {
        NewRequestDeliveryActivity request = chooseMethod(R.id.pickupCardView);
        awaitText(request, "Deira pickup point");
        RecyclerView branches = request.findViewById(R.id.addressesRecyclerView);
        // The tap goes to the row's parentViewLLyt, the part of the branch row that takes the
        // choice.
        Phone.tap(branches.getChildAt(0).findViewById(R.id.parentViewLLyt));

        await(request::isFinishing);
        Map<String, Object> sop = Screens.sop(7002);
        assertEquals(1L, sop.get("deliveryType"));
        // Pickup adds no charge to the statement.
        assertEquals(0L, sop.get("deliveryCharge"));
        awaitText(Screens.openStatement(list, 0), "Pick up from");

        // in Arabic (Home's language item) the branch's number reads as it is dialled, its + first
        Screens.resetStatements();
        // Relaunches MainActivity from the stub server's URL, waiting up to 30 s, and taps the
        // parent of the localization text, which is Home's language item.
        Phone.tap((View) Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000).findViewById(R.id.tv_localization).getParent());
        Phone.runFor(1000);
        RecyclerView arabic = chooseMethod(R.id.pickupCardView).findViewById(R.id.addressesRecyclerView);
        // getPrimaryHorizontal needs a laid-out TextView, so the wait also covers getLayout()
        // becoming non-null.
        await(() -> arabic.getChildCount() > 0 && ((TextView) arabic.getChildAt(0).findViewById(R.id.addressMobileTextView)).getLayout() != null);
        Layout number = ((TextView) arabic.getChildAt(0).findViewById(R.id.addressMobileTextView)).getLayout();
        // The first character is drawn left of the second, so the number runs left to right inside
        // the Arabic layout and its + comes first.
        assertTrue(number.getPrimaryHorizontal(0) < number.getPrimaryHorizontal(1));
    }
}
