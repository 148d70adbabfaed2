package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.dialogs.DialogDeleteAccountConfirmation;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Jobs 14 and 13: the account menu (bottom-bar account → MyAccountActivity) with the server's account; sign out; delete account. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private MyAccountActivity openMenu() {
        SignIn.asBidder();
        Screens.fresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class).putExtra("ACCOUNT_DASHBOARD", true);
        MyAccountActivity menu = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        TestApp.idleUntil(() -> "Sara Ahmed".equals(((TextView) menu.findViewById(R.id.profileNameTextView)).getText().toString()), 10000);
        return menu;
    }

    @Test
    public void showsTheAccountAndItsBiddingLimit() {
        MyAccountActivity menu = openMenu();
        View others = menu.findViewById(R.id.othersDepositLLyt);
        assertEquals(View.VISIBLE, others.getVisibility());
        // deposit 10,000 x limit factor 10, nothing at stake
        assertTrue(((TextView) others.findViewById(R.id.biddingLimitValueTextView)).getText().toString().contains("100,000"));
    }

    @Test
    public void signOutEndsTheSessionOnTheServer() {
        MyAccountActivity menu = openMenu();
        String token = SessionManager.getSessionToken(menu);
        menu.findViewById(R.id.logoutLLyt).performClick();
        Screens.started(menu, MainActivity.class);

        assertNull(TestApp.server().store().sessions.get(token));
        assertFalse(SessionManager.isUserSessionValid(menu));
    }

    @Test
    public void deleteAccountIsConfirmedThenRequested() {
        MyAccountActivity menu = openMenu();
        menu.findViewById(R.id.deleteAccountLLyt).performClick();
        TestApp.idleUntil(() -> menu.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogDeleteAccountConfirmation), 10000);
        Fragment confirm = menu.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogDeleteAccountConfirmation).findFirst().get();
        confirm.getView().findViewById(R.id.tvDelete).performClick();

        assertTrue(Screens.dialogMessage(menu).startsWith("Your request to delete your account has been received"));
        Map<String, Object> user = TestApp.server().store().find("users", "id", 1L);
        assertEquals(true, user.get("deletionRequested"));
        user.remove("deletionRequested");
    }
}
