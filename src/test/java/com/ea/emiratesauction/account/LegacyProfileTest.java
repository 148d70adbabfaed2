/*
 * Drives MyAccountActivity's older screens against the stub server's store and checks the results
 * in the user map that Screens.newBidder put there. open builds the activity with a boolean extra
 * naming the screen. Each test adds its own bidder, signs in as it, starts a fresh process with
 * Screens.fresh, and then opens a screen. The personal-info test edits the form and waits for the
 * profile map to change. The e-mail test tries a wrong current address, then the right one, and
 * checks that the store accepts the new address with the old password.
 */
package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;

/** The older profile screens of MyAccountActivity: personal info saved to the server, and the e-mail changed. */
@RunWith(RobolectricTestRunner.class)
public class LegacyProfileTest {

    /**
     * The screen name goes in as a boolean extra set to true, and setup() runs create, start and
     * resume, so the views exist when the activity is returned.
     */
    private MyAccountActivity open(String screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class).putExtra(screen, true);
        return Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
    }

    @Test
    public void savesThePersonalInfo() {
        // newBidder seeds the profile with city Sharjah, address Al Majaz and P.O. box 54321, so
        // the later wait for Sharjah shows that this user's data has reached the form.
        Map<String, Object> user = Screens.newBidder("layla", "Layla Nasser");
        SignIn.as("layla@example.com", "Pass@1234");
        Screens.fresh();
        MyAccountActivity edit = open("ACCOUNT_EDITPROFILE");
        TestApp.idleUntil(() -> edit.findViewById(R.id.editprofile_personalinfo_row) != null, 10000);
        Phone.tap(edit.findViewById(R.id.editprofile_personalinfo_row));
        // The test waits until the city reads the seeded Sharjah, not just until the field exists,
        // so the profile is loaded into the form before the fields are typed into.
        TestApp.idleUntil(() -> edit.findViewById(R.id.myprofile_city_et) != null
                && "Sharjah".equals(((EditText) edit.findViewById(R.id.myprofile_city_et)).getText().toString()), 10000);
        EditText city = edit.findViewById(R.id.myprofile_city_et);

        ((EditText) edit.findViewById(R.id.myprofile_address_et)).setText("Al Nahda 2");
        city.setText("Dubai");
        ((EditText) edit.findViewById(R.id.myprofile_pobox_et)).setText("777");
        Phone.tap(edit.findViewById(R.id.myprofile_save_btn));

        // The test reads the profile map that newBidder stored, so the server's update has to land
        // in that map. The city is polled first because the save finishes after the tap, and only
        // then are the address and P.O. box checked.
        @SuppressWarnings("unchecked")
        Map<String, Object> profile = (Map<String, Object>) user.get("profile");
        TestApp.idleUntil(() -> "Dubai".equals(profile.get("city")), 10000);
        assertEquals("Al Nahda 2", profile.get("address"));
        assertEquals("777", profile.get("pobox"));
    }

    @Test
    public void changesTheEmailOnlyWithTheCurrentOne() {
        Map<String, Object> user = Screens.newBidder("khalid", "Khalid Saif");
        SignIn.as("khalid@example.com", "Pass@1234");
        Store store = Screens.fresh();
        MyAccountActivity change = open("ACCOUNT_CHANGE_EMAIL");
        EditText current = change.findViewById(R.id.updateemail_curremail_et);
        EditText fresh = change.findViewById(R.id.updateemail_newemail_et);
        EditText confirm = change.findViewById(R.id.updateemail_confirmemail_et);

        current.setText("someone@example.com");
        fresh.setText("khalid.saif@example.com");
        confirm.setText("khalid.saif@example.com");
        Phone.tap(change.findViewById(R.id.updateemail_send_btn));
        TestApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("Your current e-mail address is incorrect.", ShadowToast.getTextOfLatestToast());

        // Only the current field is corrected; the new and confirm fields keep their text, so the
        // second tap sends the same change with the right address.
        current.setText("khalid@example.com");
        Phone.tap(change.findViewById(R.id.updateemail_send_btn));
        TestApp.idleUntil(() -> "khalid.saif@example.com".equals(user.get("email")), 10000);
        TestApp.idleUntil(() -> "Your email was changed successfully".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // checkPassword returns this user map for the new address with the unchanged password,
        // which shows the store's login now uses the new e-mail.
        assertEquals(user, store.checkPassword("khalid.saif@example.com", "Pass@1234"));
    }
}
