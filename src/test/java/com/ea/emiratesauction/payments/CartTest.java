/*
 * Tests the Cart tab, the order summary and paying for it against the stub server. Before each
 * test the seeded buyer is signed in and holds exactly lots 3391 and 7391. Two tests start from
 * the launcher and remove items through the list's delete dialogs. The other two drive the app
 * with a Flow from the cart through the order summary and the owner-details sheet, and one of them
 * goes on through the traffic-profile editor to the card screen.
 */
package com.ea.emiratesauction.payments;

import static com.ea.emiratesauction.payments.Buyer.await;
import static com.ea.emiratesauction.testing.Phone.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Store.listOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.cardpayments.activities.CompleteOrderStatusActivity;
import com.ea.emiratesauction.cardpayments.activities.SavedCardsActivity;
import com.ea.emiratesauction.cart.MyCartListingFragment;
import com.ea.emiratesauction.deposit.increase_deposit_limit.DepositInfo;
import com.ea.emiratesauction.profile.AddTrafficProfileActivity;
import com.ea.emiratesauction.profiledata.Flow;
import com.ea.emiratesauction.purchases.order.summary.MyOrderSummaryActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubserver.Handler;
import stubserver.Json;
import stubserver.StubServer;

/** The Cart tab, the order summary and its payment. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** The buyer holds the bought-now plate 3391 (AED 12,000) and number 7391 (AED 3,500). */
    @Before
    public void holdTwoItems() {
        // Signing in comes first, so every test starts signed in before the cart is seeded.
        Buyer.signIn();
        // The server reads the store on its own thread, so the cart is rewritten under the store's
        // lock.
        synchronized (Buyer.store()) {
            List<Object> cart = listOf(Buyer.user(), "cart");
            // Clearing first makes the two lots the whole cart whatever earlier tests left, so the
            // two-row waits and the 15,550 total below hold.
            cart.clear();
            cart.add(Json.obj("lot", 3391L));
            cart.add(Json.obj("lot", 7391L));
        }
    }

    /** The Cart tab of the app started from its launcher, once the held items have loaded. */
    private static View cartTab() {
        Activity main = Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        Phone.tap(main.findViewById(R.id.myCart_layout));
        Phone.runUntil(a -> Phone.fragment(a, MyCartListingFragment.class) != null, 10000);
        View cart = Phone.fragment(main, MyCartListingFragment.class).getView();
        ListView list = cart.findViewById(R.id.swipeListView);
        // Both the adapter count and the laid-out rows must reach two, because the data and the
        // views settle separately and the tests tap rows by index.
        Phone.runUntil(a -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2, 10000);
        return cart;
    }

    @Test
    public void theCartTabListsTheHeldItemsAndRemovesOne() {
        View cart = cartTab();
        ListView list = cart.findViewById(R.id.swipeListView);
        // Both prices appear with grouping and the AED prefix: 12,000 for lot 3391 and 3,500 for
        // lot 7391.
        assertTrue(Phone.texts(list).containsAll(List.of("AED 12,000", "AED 3,500")));
        assertFalse(cart.findViewById(R.id.layoutCartEmpty).isShown());

        // Deleting row 0 must remove lot 3391, since only 7391 is expected to stay on the server
        // below.
        Phone.tap(list.getChildAt(0).findViewById(R.id.deleteCartLLyt));
        // The confirm dialog appears asynchronously; its OK button commits the removal.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));

        await(() -> list.getAdapter().getCount() == 1);
        // lots turns the stored entries into their lot numbers for the comparison.
        assertEquals(List.of(7391L), lots(listOf(Buyer.user(), "cart")));
    }

    /** Emptying the cart by hand is no timeout: pulling to refresh the emptied cart shows it empty, not the timeout prompt. */
    @Test
    public void pullingToRefreshACartEmptiedByHandShowsNoTimeout() throws Exception {
        View cart = cartTab();
        ListView list = cart.findViewById(R.id.swipeListView);
        Phone.tap(list.getChildAt(0).findViewById(R.id.deleteCartLLyt));
        await(() -> ShadowDialog.getLatestDialog() != null);
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        await(() -> list.getAdapter().getCount() == 1);
        // Keeps the first confirm dialog so the next wait can tell when the second one has
        // appeared, since getLatestDialog would otherwise still return the first.
        Dialog first = ShadowDialog.getLatestDialog();
        Phone.tap(list.getChildAt(0).findViewById(R.id.deleteCartLLyt));
        await(() -> ShadowDialog.getLatestDialog() != first);
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        View empty = cart.findViewById(R.id.layoutCartEmpty);
        await(empty::isShown);
        // the cart timer ticks on; then the user pulls the emptied cart down
        Phone.runFor(2000);
        // SwipeRefreshLayout offers no public getter for its listener, so the private mListener
        // field is read by reflection and called as a pull-down would call it.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(cart.findViewById(R.id.swipe_container))).onRefresh();
        Phone.runFor(2000);

        assertTrue(empty.isShown());
        // The latest dialog is the last one shown; its texts must not include the timeout message.
        assertFalse(Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Your cart time is over. The items were released."));
    }

    /**
     * Confirm order waits for the terms box; the summary charges the items with the transfer fee and shows the chosen
     * address's details; the chosen owner lacks the Emirates ID and licence number, so paying first asks for them (the
     * cart held 5 minutes longer); then paying buys the items.
     */
    @Test
    public void theCartConfirmsTheOrderOnceTheTermsAreTickedAndPayingBuysTheItems() {
        // From here the app is driven through a Flow, whose until either returns the awaited
        // screen or waits for a condition.
        Flow flow = Flow.launch();
        MainActivity main = flow.until(MainActivity.class);
        flow.tap(R.id.myCart_layout);
        flow.until(() -> Phone.fragment(main, MyCartListingFragment.class) != null
                && ((ListView) Phone.fragment(main, MyCartListingFragment.class).getView().findViewById(R.id.swipeListView)).getChildCount() == 2);
        View cart = Phone.fragment(main, MyCartListingFragment.class).getView();
        Button confirm = cart.findViewById(R.id.confirmOrderButton);
        // Confirm stays disabled until the terms box is ticked.
        assertFalse(confirm.isEnabled());
        assertEquals("I agree to the terms and conditions", ((TextView) cart.findViewById(R.id.auctionTermCheckbox)).getText().toString());
        Phone.tap(cart.findViewById(R.id.auctionTermCheckbox));
        assertTrue(confirm.isEnabled());
        Phone.tap(confirm);

        MyOrderSummaryActivity summary = flow.until(MyOrderSummaryActivity.class);
        // 15,550 is the items' 12,000 plus 3,500, which is 15,500, plus a transfer fee of 50; the
        // total comes from the server, so the test waits for it.
        flow.until(() -> ((TextView) summary.findViewById(R.id.totalAmountValueTextView)).getText().toString().contains("15,550"));
        assertTrue(Phone.texts(summary).contains("+971501112233"));
        // the chosen address's card reads its details under its title
        assertEquals("Street 12, Al Barsha 2, Dubai, United Arab Emirates", ((TextView) summary.findViewById(R.id.deliveryValueDetailsTextView)).getText().toString());
        // on a phone the two items take their rows' height, not half the screen: the fee row and the whole address card
        // show at once, and no fade lies over the rows
        flow.step();
        View fee = summary.findViewById(R.id.deliveryFeesTextView), phone = summary.findViewById(R.id.deliveryValuePhoneTextView);
        Rect seen = new Rect();
        // A view is fully visible only when its global visible rectangle is as tall as the view,
        // so a clipped fee row or phone line fails this.
        assertTrue(fee.getGlobalVisibleRect(seen) && seen.height() == fee.getHeight() && phone.getGlobalVisibleRect(seen) && seen.height() == phone.getHeight());
        // The fade overlay must not show over the rows.
        assertFalse(summary.findViewById(R.id.transparentViewLLyt).isShown());
        Phone.tap(summary.findViewById(R.id.proceedPaymentButton));

        // The owner-details sheet is a dialog fragment found by its tag; it opens because the
        // chosen owner lacks the Emirates ID and licence number.
        flow.until(() -> summary.getSupportFragmentManager().findFragmentByTag("AddOwnerDetailsTrafficSheet") != null);
        Dialog sheet = ((DialogFragment) summary.getSupportFragmentManager().findFragmentByTag("AddOwnerDetailsTrafficSheet")).getDialog();
        // The sheet's texts must match in order, including the promise of 5 more minutes.
        assertEquals(List.of("Add the missing details", "Some details of this traffic profile are missing.",
                "Your cart is held for 5 more minutes while you add them.", "Add details", "Change owner"), Phone.texts(sheet.getWindow().getDecorView()));
        Phone.tap(sheet.findViewById(R.id.tv_add_details_id));
        AddTrafficProfileActivity editor = flow.until(AddTrafficProfileActivity.class);
        // the owner's stored traffic-file picture fills the editor's frame
        flow.until(() -> ((ImageView) editor.findViewById(R.id.previewImageView)).getDrawable() != null && editor.findViewById(R.id.previewImageView).isShown());
        // Timing starts once the editor shows the stored picture; typing then waits past 300 ms,
        // beyond the editor's own focus move at 200 ms.
        long opened = SystemClock.uptimeMillis();
        // a user types after the editor has settled (it moves the focus to the Emirates ID 200 ms after opening)
        flow.until(() -> SystemClock.uptimeMillis() - opened > 300);
        // Save, disabled while the Emirates ID is missing, looks apart from Save enabled (its background and its text)
        Button save = editor.findViewById(R.id.uploadButton);
        assertFalse(save.isEnabled());
        // getCurrent returns the drawable a state-list background shows now, so comparing it after
        // typing tells whether the enabled look has replaced the disabled one.
        Drawable disabledLook = save.getBackground().getCurrent();
        int disabledText = save.getCurrentTextColor();
        ((EditText) editor.findViewById(R.id.et_emirates_id_number_id)).setText("784199012345671");
        ((EditText) editor.findViewById(R.id.et_licence_title_id)).setText("7654321");
        assertTrue(save.isEnabled() && save.getBackground().getCurrent() != disabledLook && save.getCurrentTextColor() != disabledText);
        flow.tap(R.id.uploadButton);
        // The return to the summary is awaited together with its header, which must show the count
        // 2 and a timer beginning 00:19:.
        flow.until(() -> flow.top() == summary && Phone.texts(summary).get(0).startsWith("Order summary (2) - 00:19:"));
        Map<?, ?> owner = (Map<?, ?>) listOf(Buyer.user(), "owners").get(0);
        // The server stores the Emirates ID with dashes, so 784199012345671 becomes
        // 784-1990-1234567-1, and it stores the licence number as typed.
        assertEquals(List.of("784-1990-1234567-1", "7654321"), List.of(owner.get("eId"), owner.get("licenseNumber")));
        Phone.tap(summary.findViewById(R.id.proceedPaymentButton));

        SavedCardsActivity cards = flow.until(SavedCardsActivity.class);
        // The card screen receives the total as a plain string without grouping: 15550 for the
        // 15,550 shown.
        assertEquals("15550", cards.getIntent().getStringExtra("depositamount"));
        assertEquals("25-3391", cards.getIntent().getStringExtra("IDS"));
        // The DepositInfo sent marks this as a payment, unlike the deposit DepositInfo the card
        // tests build.
        assertEquals(DepositInfo.TransactionNature.PAYMENT, ((DepositInfo) cards.getIntent().getSerializableExtra("DEPOSIT_INFO")).getDepositInfoNature());
        Buyer.payWithSavedCard(cards, "AUTHORISED");
        awaitStarted(cards, CompleteOrderStatusActivity.class);
        // A successful payment empties the cart and records both lots among the purchases.
        assertEquals(0, listOf(Buyer.user(), "cart").size());
        assertTrue(lots(listOf(Buyer.user(), "purchases")).containsAll(List.of(3391L, 7391L)));
    }

    /** A failed request for the extra five minutes does not lock the owner-details sheet away: proceed opens it again. */
    @Test
    public void afterAFailedCartExtensionProceedOpensTheOwnerSheetAgain() {
        Flow flow = Flow.launch();
        MainActivity main = flow.until(MainActivity.class);
        flow.tap(R.id.myCart_layout);
        flow.until(() -> Phone.fragment(main, MyCartListingFragment.class) != null
                && ((ListView) Phone.fragment(main, MyCartListingFragment.class).getView().findViewById(R.id.swipeListView)).getChildCount() == 2);
        View cart = Phone.fragment(main, MyCartListingFragment.class).getView();
        Phone.tap(cart.findViewById(R.id.auctionTermCheckbox));
        Phone.tap(cart.findViewById(R.id.confirmOrderButton));
        MyOrderSummaryActivity summary = flow.until(MyOrderSummaryActivity.class);
        flow.until(() -> ((TextView) summary.findViewById(R.id.totalAmountValueTextView)).getText().toString().contains("15,550"));

        // The extension route is replaced by one answering 500 with an error body; on returns the
        // previous route, so the finally block can restore it for other tests.
        Handler.Route extend = TestApp.server().on("account/carttimeextension", r -> new StubServer.Reply(500, Handler.error("500", "Server error", "خطأ في الخادم")));
        try {
            Phone.tap(summary.findViewById(R.id.proceedPaymentButton));
            flow.until(() -> summary.getSupportFragmentManager().findFragmentByTag("AddOwnerDetailsTrafficSheet") != null);
            Dialog sheet = ((DialogFragment) summary.getSupportFragmentManager().findFragmentByTag("AddOwnerDetailsTrafficSheet")).getDialog();
            // Add details asks for the extra five minutes, which now fails.
            Phone.tap(sheet.findViewById(R.id.tv_add_details_id));
            // The wait succeeds once the sheet's fragment is gone and a different dialog, the
            // error, is showing.
            flow.until(() -> summary.getSupportFragmentManager().findFragmentByTag("AddOwnerDetailsTrafficSheet") == null
                    && ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            TestApp.server().on("account/carttimeextension", extend);
        }
        // Dismissing the error leaves the summary; proceeding must then open the sheet again.
        ShadowDialog.getLatestDialog().dismiss();
        Phone.tap(summary.findViewById(R.id.proceedPaymentButton));
        flow.until(() -> summary.getSupportFragmentManager().findFragmentByTag("AddOwnerDetailsTrafficSheet") != null);
        // the sheet is closed so that no later test meets it
        ((DialogFragment) summary.getSupportFragmentManager().findFragmentByTag("AddOwnerDetailsTrafficSheet")).dismiss();
        // Waits until the dismissal has actually removed the fragment.
        flow.until(() -> summary.getSupportFragmentManager().findFragmentByTag("AddOwnerDetailsTrafficSheet") == null);
    }

    private static List<Object> lots(List<Object> entries) {
        // Stream.toList gives an unmodifiable list, and an entry without a lot yields null.
        return entries.stream().map(e -> (Object) ((Map<?, ?>) e).get("lot")).toList();
    }
}
