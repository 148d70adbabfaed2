/*
 * Tests changing the password from the profile, and the communication preferences of
 * MyAccountActivity, each on a bidder added for the test. The password test submits a wrong
 * current password, reads the message dialog through Screens.dialogMessage and closes it. It then
 * submits the right one and expects the home screen, an ended session, and a last started intent
 * flagged PASSWORD_RESET_EVENT. The preferences test compares the mobile row's digits with the
 * stored mobile, switches that mobile off, picks Arabic, and waits for each change in the user
 * map.
 */
package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.profile.ChangePasswordActivity;
import com.ea.emiratesauction.profile.MyProfileActivity;
import com.ea.emiratesauction.profiledata.Flow;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Menu › profile › Change password (the current one checked by the server); Menu › Preferences. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void changesThePasswordOnlyWithTheCurrentOne() {
        Map<String, Object> user = Screens.newBidder("noura", "Noura Saleh");
        SignIn.as("noura@example.com", "Pass@1234");
        Flow flow = Flow.launch();
        flow.menu();
        flow.tap(R.id.profileLLyt);
        MyProfileActivity profile = flow.until(MyProfileActivity.class);
        // The test waits for the change-password row to show before tapping it.
        flow.until(() -> profile.findViewById(R.id.changePassswordLLyt).isShown());
        flow.tap(R.id.changePassswordLLyt);
        ChangePasswordActivity change = flow.until(ChangePasswordActivity.class);
        EditText current = change.findViewById(R.id.currentPasswordEditText);
        ((EditText) change.findViewById(R.id.newPasswordEditText)).setText("Better@2026");
        ((EditText) change.findViewById(R.id.newConfirmPasswordEditText)).setText("Better@2026");

        // The new and confirm fields are already filled, so only the current password differs
        // between the two submits.
        current.setText("Wrong@1234");
        flow.tap(R.id.confirmButton);
        assertEquals("Your current password is incorrect.", Screens.dialogMessage(change));
        // A refused change leaves the stored password at Pass@1234, as newBidder set it.
        assertEquals("Pass@1234", user.get("password"));
        // The message dialog is closed with its OK button before the second attempt.
        Phone.tap(((IQTextMessageDialog) change.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IQTextMessageDialog).findFirst().get()).getDialog().findViewById(R.id.ok_button));

        current.setText("Pass@1234");
        flow.tap(R.id.confirmButton);
        // A successful change ends on the home screen with the session no longer valid, and
        // flow.started's last intent carries PASSWORD_RESET_EVENT set to true.
        MainActivity home = flow.until(MainActivity.class);
        assertEquals("Better@2026", user.get("password"));
        assertFalse(SessionManager.isUserSessionValid(home));
        assertEquals(true, flow.started.get(flow.started.size() - 1).getBooleanExtra("PASSWORD_RESET_EVENT", false));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void preferencesSwitchAMobileOffAndTheLanguage() {
        Map<String, Object> user = Screens.newBidder("salem", "Salem Obaid");
        SignIn.as("salem@example.com", "Pass@1234");
        Flow flow = Flow.launch();
        MyAccountActivity prefs = Screens.preferences(flow);
        // connected: no "No internet connection" banner
        assertFalse(prefs.findViewById(R.id.auctionlisting_nointernet_layout).isShown());
        LinearLayout rows = prefs.findViewById(R.id.comm_preflist_layout);
        View mobileRow = rows.getChildAt(1);
        // Both sides are cut down to the same local part. The stored mobile loses its first four
        // characters, and the shown text loses its non-digits and then its first three digits. For
        // +971507000005 both give 507000005.
        assertEquals(((String) user.get("mobile")).substring(4), ((TextView) mobileRow.findViewById(R.id.comm_prefsmsnumber_tv)).getText().toString().replaceAll("\\D", "").substring(3));

        // showing the stored language already sent it once ("e"), before the switch is tapped; then Arabic is chosen
        flow.until(() -> "e".equals(user.get("lang")));
        // Toggling the row's switch must store enabled 0 on the first entry of the user's mobiles
        // list.
        Phone.tap(mobileRow.findViewById(R.id.comm_prefsmsprimary_togglebtn));
        List<Map<String, Object>> mobiles = (List<Map<String, Object>>) user.get("mobiles");
        flow.until(() -> Long.valueOf(0).equals(mobiles.get(0).get("enabled")));

        // Choosing the Arabic radio button must change the stored lang from e to a.
        flow.tap(R.id.comm_prefarabic_radiobtn);
        flow.until(() -> "a".equals(user.get("lang")));
    }
}
