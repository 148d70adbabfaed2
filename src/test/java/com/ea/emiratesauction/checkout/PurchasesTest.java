package com.ea.emiratesauction.checkout;

import static com.ea.emiratesauction.checkout.Screens.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.purchases.CommonMyPurchasesActivity;
import com.ea.emiratesauction.purchases.details.MyPurchasesDetailsActivity;
import com.ea.emiratesauction.testing.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My purchases, the statements of purchase to check out, and a purchase's details. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    @Before
    public void signIn() {
        Screens.signIn();
    }

    @Test
    public void theCheckoutTabListsEachStatementWithWhatIsLeftToPay() {
        CommonMyPurchasesActivity screen = Screens.myPurchases(1);
        // the newest first: two plates of 36,000 and 24,000 + 2 x 500 fees + 5% VAT on the fees, nothing paid yet
        awaitText(screen, "3 statements of purchase");
        awaitText(screen, "#70002");
        awaitText(screen, "61,050");
        // and a mobile number won: 12,500 + 150 fee + 7.50 VAT
        awaitText(screen, "052 640 1640");
        awaitText(screen, "12,657.5");
    }

    @Test
    public void aDirectSalePurchaseShowsItsItemsOwnerAddressAndTotal() {
        CommonMyPurchasesActivity screen = Screens.myPurchases(0);
        ListView orders = screen.findViewById(R.id.swipeListView);
        Screens.await(() -> orders.getChildCount() > 0);
        // the order's first line right under the tabs, no blank space above it
        assertTrue(top(orders.getChildAt(0).findViewById(R.id.orderNumberTextView)) - top(orders) < 40);
        Phone.tap(orders.getChildAt(0));
        orders.performItemClick(orders.getChildAt(0), 0, 0);

        MyPurchasesDetailsActivity details = Screens.until(MyPurchasesDetailsActivity.class);
        awaitText(details, "Omar Khalid");
        awaitText(details, "+971501234567");
        // a plate of 18,000 and a mobile number of 4,200, with the transfer fee of the plate
        awaitText(details, "22,250");
        ListView items = details.findViewById(R.id.swipeListView);
        assertEquals(2, items.getChildCount());
        View fee = details.findViewById(R.id.feesLLyt);
        for (int i = 0; i < 2; i++) {
            Rect price = rect(items.getChildAt(i).findViewById(R.id.priceTextView));
            assertFalse("the fee line overlaps the price of item " + i, Rect.intersects(price, rect(fee)));
        }
        assertTrue(Phone.texts(details).contains("AED 4,200"));
    }

    private static int top(View v) {
        return rect(v).top;
    }

    private static Rect rect(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }
}
