package com.ea.emiratesauction.support;

import static com.ea.emiratesauction.support.Screens.await;
import static com.ea.emiratesauction.support.Screens.awaitText;
import static com.ea.emiratesauction.support.Screens.mine;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.WishListActivity;
import com.ea.emiratesauction.fragments.RequestPlateDialog;
import com.ea.emiratesauction.testing.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 69: the wish list from the Menu, a mobile number requested and a repeated request refused. */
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
