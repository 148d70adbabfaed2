package com.ea.emiratesauction.payments;

import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.num;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.cardpayments.activities.SavedCardsActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import payment.sdk.android.cardpayment.threedsecuretwo.webview.ThreeDSecureTwoWebViewActivity;

import stubserver.Store;

/** The seeded buyer of stubs/data/payments.json (user 12), signed in on the stand-in server. */
public final class Buyer {
    static final long ID = 12;

    private Buyer() {
    }

    static Store store() {
        return TestApp.server().store();
    }

    static Map<String, Object> user() {
        return store().find("users", "id", ID);
    }

    /** The user's deposit of a type (0 others, 9 property) on the server. */
    static long deposit(long type) {
        for (Map<String, Object> d : store().depositLimits(user())) {
            if (num(d.get("type")) == type) return num(d.get("deposit"));
        }
        return 0;
    }

    /**
     * Signs in through the app's login screen, in a fresh process (SignIn.as), Picasso given its
     * context as the platform does at start.
     */
    static void signIn() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        SignIn.as(String.valueOf(user().get("email")), String.valueOf(user().get("password")));
    }

    /** Starts the app from its launcher (signed in) and opens the Menu tab, once the account has loaded. */
    static MainActivity menu() {
        MainActivity main = (MainActivity) Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        Phone.tap(main.findViewById(R.id.rl_menu_id));
        Phone.runUntil(a -> a.findViewById(R.id.ll_saved_cards) != null && a.findViewById(R.id.ll_saved_cards).isShown(), 20000);
        return main;
    }

    /** Hands the result of a finished screen to the screen below it, which started it for a result. */
    static void returnResult(Activity finished, Activity below) {
        shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Reads one API answer as the app's model class would (GET with the session token). */
    static <T> T get(String method, Class<T> type) throws Exception {
        String token = SessionManager.getSessionToken(RuntimeEnvironment.getApplication());
        try (InputStream in = new URL(TestApp.server().url() + "/v2/" + method + (method.contains("?") ? "&" : "?") + "authtoken=" + token).openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), type);
        }
    }

    static void await(BooleanSupplier condition) {
        TestApp.idleUntil(condition, 20000);
    }

    /** Picks the first saved card, pays, and lets the issuer's 3-D Secure answer with the given state. */
    public static void payWithSavedCard(SavedCardsActivity cards, String threeDSecureState) {
        RecyclerView list = cards.findViewById(R.id.rvSavedCards);
        await(() -> list.getChildCount() > 0);
        Phone.tap(list.getChildAt(0));
        // the phrase isCardCVVShow asks for the saved card's CVV on its row
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText cvv = list.getChildAt(0).findViewById(R.id.etCardCVV);
        if (cvv.isShown()) cvv.setText("123");
        Phone.tap(cards.findViewById(R.id.tv_continue_payment));
        ThreeDSecureTwoWebViewActivity.setResultStateForTests(threeDSecureState);
        try {
            finishThreeDSecure(cards);
        } finally {
            ThreeDSecureTwoWebViewActivity.setResultStateForTests("FAILED");
        }
    }

    /** Runs the payment SDK's 3-D Secure screen that the payment opened and hands its result back. */
    static void finishThreeDSecure(Activity payer) {
        Intent request = Phone.awaitStarted(payer, ThreeDSecureTwoWebViewActivity.class);
        ThreeDSecureTwoWebViewActivity sdk = Robolectric.buildActivity(ThreeDSecureTwoWebViewActivity.class, request).setup().get();
        shadowOf(payer).receiveResult(request, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
    }
}
