package com.ea.emiratesauction.support;

import static com.ea.emiratesauction.support.Screens.await;
import static com.ea.emiratesauction.support.Screens.awaitText;
import static com.ea.emiratesauction.support.Screens.mine;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.WishListActivity;
import com.ea.emiratesauction.fragments.RequestPlateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 69: the wish list of mobile numbers (as an empty mobile category opens it), a number requested and a repeated request refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class WishListTest {

    @Before
    public void signIn() {
        Screens.signIn();
    }

    @Test
    public void aRequestedNumberIsStoredAndListedAndASecondEqualRequestIsRefused() {
        WishListActivity wishes = start(WishListActivity.class, new Intent().putExtra("AUCTION_TYPE", 11));
        request(wishes, "5551234");
        await(() -> mine("wishlist").size() == 1);
        assertEquals("5551234", mine("wishlist").get(0).get("number"));
        awaitText(wishes, "5551234");

        request(wishes, "5551234");
        await(() -> "This number is already in your wish list.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, mine("wishlist").size());
    }

    /** Taps "request", types the number into the request dialog and sends it. */
    private static void request(WishListActivity wishes, String number) {
        View[] dialog = new View[1];
        await(() -> {
            wishes.findViewById(R.id.wishlist_request_btn).performClick();
            return (dialog[0] = Screens.dialog(wishes, RequestPlateDialog.class)) != null;
        });
        ((EditText) dialog[0].findViewById(R.id.txtNumber)).setText(number);
        dialog[0].findViewById(R.id.wishlist_dialogrequest_btn).performClick();
    }
}
