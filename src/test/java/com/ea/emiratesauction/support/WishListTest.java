package com.ea.emiratesauction.support;

import static com.ea.emiratesauction.support.Screens.await;
import static com.ea.emiratesauction.support.Screens.awaitText;
import static com.ea.emiratesauction.support.Screens.mine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Store.listOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.WishListActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.fragments.RequestPlateDialog;
import com.ea.emiratesauction.fragments.WishListFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The wish list from the Menu, a mobile number requested and a repeated request refused. */
@RunWith(RobolectricTestRunner.class)
public class WishListTest {

    @Test
    public void aRequestedNumberIsStoredAndListedAndASecondEqualRequestIsRefused() {
        WishListActivity wishes = Screens.open(Screens.menu(), R.id.myWishListLLyt, WishListActivity.class);
        Phone.tap(wishes.findViewById(R.id.wishlist_mobile_layout));
        request(wishes, "5551234");
        await(() -> mine("wishlist").size() == 1);
        assertEquals("5551234", mine("wishlist").get(0).get("number"));
        awaitText(wishes, "5551234");
        // the row reads as a requested number: its front (the swipe's actions lie under it) shows the code and number and
        // is the whole row, with no texts of other states
        View row = ((ViewGroup) wishes.findViewById(R.id.swipeListView)).getChildAt(0);
        assertEquals(List.of("05X", "5551234"), Phone.texts(row.findViewById(R.id.front)));
        assertEquals(row.getHeight(), row.findViewById(R.id.front).getHeight());

        request(wishes, "5551234");
        await(() -> "This number is already in your wish list.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, mine("wishlist").size());
    }

    /** On a tablet the chosen tab's label reads, each request reads as one (code, number and its Delete, no texts of other states), both fit the list, and Delete removes one. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void onATabletBothRequestsReadAsRequestsAndDeleteRemovesOne() {
        Screens.signIn();
        synchronized (Screens.store()) {
            listOf(Screens.bidder(), "wishlist").clear();
        }
        Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        WishListActivity wishes = Phone.start(WishListActivity.class, new Intent());
        Phone.tap(wishes.findViewById(R.id.wishlist_mobile_layout));
        // the chosen tab's label reads on the tab's colour
        int tab = ((ColorDrawable) wishes.findViewById(R.id.wishlist_mobile_layout).getBackground()).getColor();
        assertTrue(Math.abs(Color.luminance(((TextView) wishes.findViewById(R.id.wishlist_mobile_tab)).getCurrentTextColor()) - Color.luminance(tab)) > 0.5f);
        request(wishes, "5551234");
        await(() -> mine("wishlist").size() == 1);
        request(wishes, "5559876");
        await(() -> mine("wishlist").size() == 2);
        ViewGroup list = wishes.findViewById(R.id.swipeListView);
        await(() -> list.getChildCount() == 2 && Phone.texts(list.getChildAt(1)).contains("5559876"));
        String delete = PhrasesManager.getInstance().getPhrase("btnDelete");
        for (int i = 0; i < 2; i++) {
            assertEquals(List.of("05X", i == 0 ? "5551234" : "5559876", delete), Phone.texts(list.getChildAt(i)));
            assertTrue(list.getChildAt(i).getBottom() <= list.getHeight());
        }
        Phone.tap(list.getChildAt(0).findViewById(R.id.wishlistDelete));
        IQTextMessageDialog[] sure = new IQTextMessageDialog[1];
        await(() -> (sure[0] = (IQTextMessageDialog) wishes.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IQTextMessageDialog && ((IQTextMessageDialog) f).getDialog() != null).findFirst().orElse(null)) != null);
        Phone.tap(sure[0].getDialog().findViewById(R.id.ok_button));
        await(() -> mine("wishlist").size() == 1);
        assertEquals("5559876", mine("wishlist").get(0).get("number"));
        synchronized (Screens.store()) {
            listOf(Screens.bidder(), "wishlist").clear();
        }
    }

    /** The screen turned: the wish list is still one list, the one the back key asks. */
    @Test
    public void theWishListStaysOneListWhenTheScreenTurns() {
        Screens.signIn();
        Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        WishListActivity wishes = Robolectric.buildActivity(WishListActivity.class, new Intent()).setup().recreate().get();
        assertEquals(1, wishes.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WishListFragment).count());
    }

    /** Taps "request", types the number into the request dialog and sends it. */
    private static void request(WishListActivity wishes, String number) {
        View[] dialog = new View[1];
        await(() -> {
            Phone.tap(wishes.findViewById(R.id.wishlist_request_btn));
            return (dialog[0] = Screens.dialog(wishes, RequestPlateDialog.class)) != null;
        });
        ((EditText) dialog[0].findViewById(R.id.txtNumber)).setText(number);
        Phone.tap(dialog[0].findViewById(R.id.wishlist_dialogrequest_btn));
    }
}
