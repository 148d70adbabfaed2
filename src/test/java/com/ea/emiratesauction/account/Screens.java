package com.ea.emiratesauction.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.profiledata.Flow;

import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Store;

/** Helpers of the account tests: a fresh app pointed at the server, and the screens it starts. */
final class Screens {
    private Screens() {
    }

    /**
     * A new process (with Picasso's content provider, as the platform starts it) whose phrases are
     * the server's (as the splash stores them); returns the server's store.
     */
    static Store fresh() {
        Phone.freshProcess();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Store store = TestApp.pointAppAtServer().store();
        TestApp.loadPhrases();
        return store;
    }

    /**
     * A new bidder of the server's store, so that a test changing an account leaves the seeded
     * ones as they are: e-mail {login}@example.com, a mobile of its own, password Pass@1234,
     * living in Sharjah, with no deposit.
     */
    static Map<String, Object> newBidder(String login, String name) {
        Store store = TestApp.server().store();
        long id = store.nextId("users");
        Map<String, Object> user = new LinkedHashMap<>(Map.of("id", id, "email", login + "@example.com",
                "mobile", "+97150" + (7000000 + id), "password", "Pass@1234", "activated", 1L));
        user.put("profile", new LinkedHashMap<>(Map.of("name", name, "city", "Sharjah", "address", "Al Majaz", "pobox", "54321",
                "country", "United Arab Emirates", "nationality", "Egypt")));
        store.list("users").add(user);
        return user;
    }

    /** Waits for the screen an activity starts next (other intents, e.g. permission requests, are skipped). */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        TestApp.idleUntil(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    /** The message of the app's message dialog on the screen (an IQTextMessageDialog), once one shows. */
    static String dialogMessage(FragmentActivity screen) {
        String[] text = new String[1];
        TestApp.idleUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof IQTextMessageDialog && ((IQTextMessageDialog) f).getDialog() != null) {
                    text[0] = ((TextView) ((IQTextMessageDialog) f).getDialog().findViewById(R.id.alertdialog_text)).getText().toString();
                }
            }
            return text[0] != null;
        }, 10000);
        return text[0];
    }

    /** The signed-in user opens Menu › Preferences; returns the screen once its two contact rows (e-mail, mobile) show. */
    static MyAccountActivity preferences(Flow flow) {
        flow.menu();
        flow.tap(R.id.myPreferencesLLyt);
        MyAccountActivity prefs = flow.until(MyAccountActivity.class);
        flow.until(() -> prefs.findViewById(R.id.comm_preflist_layout) != null
                && ((LinearLayout) prefs.findViewById(R.id.comm_preflist_layout)).getChildCount() == 2);
        return prefs;
    }
}
