package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.profile.ChangePasswordActivity;
import com.ea.emiratesauction.profile.MyProfileActivity;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Jobs 17 and 18: Profile › Change password (the current one checked by the server); Menu › Preferences. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void changesThePasswordOnlyWithTheCurrentOne() {
        Map<String, Object> user = Screens.newBidder("noura", "Noura Saleh");
        SignIn.as("noura@example.com", "Pass@1234");
        Screens.fresh();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        profile.findViewById(R.id.changePassswordLLyt).performClick();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                Screens.started(profile, ChangePasswordActivity.class)).setup().get();
        EditText current = change.findViewById(R.id.currentPasswordEditText);
        ((EditText) change.findViewById(R.id.newPasswordEditText)).setText("Better@2026");
        ((EditText) change.findViewById(R.id.newConfirmPasswordEditText)).setText("Better@2026");

        current.setText("Wrong@1234");
        change.findViewById(R.id.confirmButton).performClick();
        assertEquals("Your current password is incorrect.", Screens.dialogMessage(change));
        assertEquals("Pass@1234", user.get("password"));

        current.setText("Pass@1234");
        change.findViewById(R.id.confirmButton).performClick();
        Intent home = Screens.started(change, MainActivity.class);
        assertEquals("Better@2026", user.get("password"));
        assertFalse(SessionManager.isUserSessionValid(change));
        assertEquals(true, home.getBooleanExtra("PASSWORD_RESET_EVENT", false));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void preferencesSwitchAMobileOffAndTheLanguage() {
        Map<String, Object> user = Screens.newBidder("salem", "Salem Obaid");
        SignIn.as("salem@example.com", "Pass@1234");
        Screens.fresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class).putExtra("ACCOUNT_COMMUNICATION_PREF", true);
        MyAccountActivity prefs = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        TestApp.idleUntil(() -> prefs.findViewById(R.id.comm_preflist_layout) != null
                && ((LinearLayout) prefs.findViewById(R.id.comm_preflist_layout)).getChildCount() == 2, 10000);
        LinearLayout rows = prefs.findViewById(R.id.comm_preflist_layout);
        View mobileRow = rows.getChildAt(1);
        assertEquals(((String) user.get("mobile")).substring(4), ((TextView) mobileRow.findViewById(R.id.comm_prefsmsnumber_tv)).getText().toString().replaceAll("\\D", "").substring(3));

        ((ToggleButton) mobileRow.findViewById(R.id.comm_prefsmsprimary_togglebtn)).setChecked(false);
        List<Map<String, Object>> mobiles = (List<Map<String, Object>>) user.get("mobiles");
        TestApp.idleUntil(() -> Long.valueOf(0).equals(mobiles.get(0).get("enabled")), 10000);

        // showing the stored language already sent it once ("e"); then Arabic is chosen
        TestApp.idleUntil(() -> "e".equals(user.get("lang")), 10000);
        ((RadioButton) prefs.findViewById(R.id.comm_prefarabic_radiobtn)).setChecked(true);
        TestApp.idleUntil(() -> "a".equals(user.get("lang")), 10000);
    }
}
