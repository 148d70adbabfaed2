package com.ea.emiratesauction.checkout;

import static com.ea.emiratesauction.checkout.Screens.awaitText;
import static com.ea.emiratesauction.testing.Phone.awaitStarted;
import static com.ea.emiratesauction.testing.Phone.start;

import android.content.Intent;
import android.widget.ListView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.purchases.CommonMyPurchasesActivity;
import com.ea.emiratesauction.purchases.details.MyPurchasesDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 58 and 59: my purchases, the statements of purchase to check out, and a purchase's details. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    @Before
    public void signIn() {
        Screens.signIn();
    }

    @Test
    public void theCheckoutTabListsEachStatementWithWhatIsLeftToPay() {
        CommonMyPurchasesActivity screen = start(CommonMyPurchasesActivity.class, new Intent().putExtra("mainCheckout", true));
        // the newest first: two plates of 36,000 and 24,000 + 2 x 500 fees + 5% VAT on the fees, nothing paid yet
        awaitText(screen, "3 statements of purchase");
        awaitText(screen, "#70002");
        awaitText(screen, "61,050");
    }

    @Test
    public void aDirectSalePurchaseShowsItsItemsOwnerAddressAndTotal() {
        CommonMyPurchasesActivity screen = start(CommonMyPurchasesActivity.class, new Intent().putExtra("mainCheckout", false));
        ListView orders = screen.findViewById(R.id.swipeListView);
        Screens.await(() -> orders.getChildCount() > 0);
        orders.performItemClick(orders.getChildAt(0), 0, 0);

        MyPurchasesDetailsActivity details = start(MyPurchasesDetailsActivity.class, awaitStarted(screen, MyPurchasesDetailsActivity.class));
        awaitText(details, "Omar Khalid");
        awaitText(details, "+971501234567");
        // a plate of 18,000 and a mobile number of 4,200, with the transfer fee of the plate
        awaitText(details, "22,250");
    }
}
