package com.ea.emiratesauction.checkout;

import static com.ea.emiratesauction.checkout.Screens.await;
import static com.ea.emiratesauction.checkout.Screens.awaitText;
import static com.ea.emiratesauction.testing.Phone.awaitStarted;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutnew.GatePassActivity;
import com.ea.emiratesauction.checkoutnew.SOPActivity;
import com.ea.emiratesauction.checkoutnew.SOPItemDetailsActivity;
import com.ea.emiratesauction.purchases.CommonMyPurchasesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.Store;

/** Job 60: a statement of purchase, its amounts, the owner of each plate, a car's price breakdown and gate pass. */
@RunWith(RobolectricTestRunner.class)
public class StatementTest {

    @Before
    public void signIn() {
        Screens.signIn();
    }

    /** Opens a statement from the checkout list, as a tap on its row does. */
    static SOPActivity openFromList(int row) {
        CommonMyPurchasesActivity list = start(CommonMyPurchasesActivity.class, new Intent().putExtra("mainCheckout", true));
        RecyclerView statements = list.findViewById(R.id.invoiceListRecyclerView);
        await(() -> statements.getAdapter().getItemCount() > row + 1);
        statements.scrollToPosition(row + 1);
        await(() -> statements.findViewHolderForAdapterPosition(row + 1) != null);
        statements.findViewHolderForAdapterPosition(row + 1).itemView.findViewById(R.id.itemImageCardView).performClick();
        return start(SOPActivity.class, awaitStarted(list, SOPActivity.class));
    }

    @Test
    public void theOwnerChosenForAPlateIsKeptOnTheStatement() {
        SOPActivity sop = openFromList(0);
        awaitText(sop, "Not paid");
        awaitText(sop, "61,050");
        RecyclerView plates = sop.findViewById(R.id.sopRecyclerView);
        await(() -> plates.getChildCount() == 2);
        plates.getChildAt(0).findViewById(R.id.ownerButtonLLyt).performClick();

        RecyclerView owners = sop.findViewById(R.id.trafficRecyclerView);
        await(() -> owners.getChildCount() > 0);
        owners.getChildAt(0).findViewById(R.id.parentCardView).performClick();
        sop.findViewById(R.id.doneTextView).performClick();

        List<?> items = (List<?>) Screens.sop(7002).get("items");
        await(() -> ((Map<?, ?>) items.get(0)).get("owner") != null);
        assertEquals(1L, ((Map<?, ?>) items.get(0)).get("owner"));
        assertEquals(null, ((Map<?, ?>) items.get(1)).get("owner"));
        await(() -> sop.findViewById(R.id.assignOwnerBottomView).getVisibility() == View.GONE);
        awaitText(sop, "Omar Khalid");
    }

    @Test
    public void aCarGetsItsGatePassOnlyOnceTheStatementIsPaid() {
        SOPActivity sop = openFromList(1);
        RecyclerView cars = sop.findViewById(R.id.sopRecyclerView);
        await(() -> cars.getChildCount() == 2);
        cars.getChildAt(0).findViewById(R.id.sopItemLLyt).performClick();
        SOPItemDetailsActivity car = start(SOPItemDetailsActivity.class, awaitStarted(sop, SOPItemDetailsActivity.class));
        // the Patrol: 82,000 and the buyer's commission of 1,500 with 75 VAT, less the 30,000 paid
        awaitText(car, "Vehicle price");
        awaitText(car, "53,575");
        assertEquals(View.GONE, car.findViewById(R.id.gatePassLLyt).getVisibility());

        // the rest is paid at the counter
        Store.listOf(Screens.sop(7001), "payments").add(Json.obj("methodEn", "Cash", "methodAr", "نقداً", "amount", 96150L, "daysAgo", 0L));
        SOPItemDetailsActivity paid = start(SOPItemDetailsActivity.class, car.getIntent());
        await(() -> paid.findViewById(R.id.gatePassLLyt).getVisibility() == View.VISIBLE);
        paid.findViewById(R.id.gatePassLLyt).performClick();
        GatePassActivity pass = start(GatePassActivity.class, awaitStarted(paid, GatePassActivity.class));
        awaitText(pass, "2019 Nissan Patrol");
    }
}
