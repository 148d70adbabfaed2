package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.activity.RegistrationActivity;
import com.ea.emiratesauction.dialogs.DialogDeleteAccountConfirmation;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.profiledata.Flow;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/** The Menu tab with the server's account; the bottom bar's account button; sign out; delete account. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void showsTheAccountAndItsBiddingLimit() {
        SignIn.asBidder();
        Flow flow = Flow.launch();
        View menu = flow.menu();
        assertEquals("Sara Ahmed", ((TextView) menu.findViewById(R.id.profileNameTextView)).getText().toString());
        View others = menu.findViewById(R.id.othersDepositLLyt);
        assertTrue(others.isShown());
        // deposit 10,000 x limit factor 10, nothing at stake
        assertTrue(((TextView) others.findViewById(R.id.biddingLimitValueTextView)).getText().toString().contains("100,000"));
        // a signed-in user sees log out and delete, not the guest's sign in
        assertTrue(menu.findViewById(R.id.logoutLLyt).isShown());
        assertFalse(menu.findViewById(R.id.layoutUserLogout).isShown());

        // the bottom bar's account button opens the account dashboard
        flow.tap(R.id.myacc_layout);
        MyAccountActivity dashboard = flow.until(MyAccountActivity.class);
        flow.until(() -> "Sara Ahmed".equals(((TextView) dashboard.findViewById(R.id.profileNameTextView)).getText().toString()));
    }

    @Test
    public void aGuestSeesSignInNotLogOut() {
        Flow flow = Flow.launch();
        View menu = flow.menu();
        assertTrue(menu.findViewById(R.id.tvSignInMenu).isShown());
        assertTrue(menu.findViewById(R.id.tvSignUpMenu).isShown());
        assertFalse(menu.findViewById(R.id.logoutLLyt).isShown());
        assertFalse(menu.findViewById(R.id.deleteAccountLLyt).isShown());
        assertFalse(menu.findViewById(R.id.profileLLyt).isShown());
        // the bottom bar's sign-in button
        flow.tap(R.id.loginLLyt);
        flow.until(LoginActivity.class);
    }

    /** The bottom bar's sign-up button opens the registration form. */
    @Test
    public void aGuestSignsUpFromTheBottomBar() {
        Flow flow = Flow.launch();
        flow.tap(R.id.signupLLyt);
        RegistrationActivity form = flow.until(RegistrationActivity.class);
        flow.until(() -> form.findViewById(R.id.registration_reg_btn) != null);
    }

    /** Every row of the signed-in menu (the support rows too) lies on the phone's screen, sized, and takes a tap. */
    @Test
    public void everyRowOfTheMenuTakesATap() {
        SignIn.asBidder();
        Flow flow = Flow.launch();
        View menu = flow.menu();
        List<View> rows = new ArrayList<>();
        collect(menu, rows);
        assertTrue(rows.size() > 40);
        List<Integer> ids = new ArrayList<>();
        for (View row : rows) ids.add(row.getId());
        int opened = 0;
        for (int id : ids) {
            if (id == R.id.rl_language_id || id == R.id.logoutLLyt || id == View.NO_ID) continue;
            for (int i = 0; i < 40 && !menu.isShown(); i++) flow.step();
            if (!menu.isShown()) {
                // the row replaced the tab's content (bids, watching) and selected its tab: the Menu tab brings the menu back
                menu = flow.menu();
            }
            Phone.tap(menu.findViewById(id));
            // what the row opens (another screen, the store, a dialog) is only noted: those screens are other jobs'
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                opened++;
            }
            for (Fragment f : ((MainActivity) flow.top()).getSupportFragmentManager().getFragments()) {
                if (f instanceof androidx.fragment.app.DialogFragment) ((androidx.fragment.app.DialogFragment) f).dismissAllowingStateLoss();
            }
        }
        assertTrue(opened > 30);
    }

    private static void collect(View v, List<View> out) {
        if (!v.isShown()) return;
        if (v.hasOnClickListeners()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The account's counts show on the rows' badges, and a count that drops to zero hides its badge on return. */
    @Test
    public void theWatchingBadgeFollowsTheServersCount() {
        SignIn.asBidder();
        Flow flow = Flow.launch();
        View menu = flow.menu();
        TextView badge = menu.findViewById(R.id.recentWatchingLLyt).findViewById(R.id.badgeTextView);
        assertTrue(badge.isShown());
        assertEquals("1", badge.getText().toString());

        Store.listOf(Flow.bidder(), "watch").clear();
        flow.lockAndUnlock();
        flow.until(() -> flow.top().findViewById(R.id.profileNameTextView).isShown());
        assertFalse(badge.isShown());
    }

    @Test
    public void signOutEndsTheSessionOnTheServer() {
        String token = SignIn.asBidder();
        Flow flow = Flow.launch();
        flow.menu();
        flow.tap(R.id.logoutLLyt);
        flow.until(() -> !SessionManager.isUserSessionValid(flow.top()));
        assertNull(TestApp.server().store().sessions.get(token));
    }

    @Test
    public void deleteAccountIsConfirmedThenRequested() {
        SignIn.asBidder();
        Flow flow = Flow.launch();
        flow.menu();
        flow.tap(R.id.deleteAccountLLyt);
        MainActivity home = (MainActivity) flow.top();
        flow.until(() -> Phone.fragment(home, DialogDeleteAccountConfirmation.class) != null);
        Phone.tap(Phone.fragment(home, DialogDeleteAccountConfirmation.class).getView().findViewById(R.id.tvDelete));

        assertTrue(Screens.dialogMessage(home).startsWith("Your request to delete your account has been received"));
        Map<String, Object> user = TestApp.server().store().find("users", "id", 1L);
        assertEquals(true, user.get("deletionRequested"));
        user.remove("deletionRequested");
    }
}
