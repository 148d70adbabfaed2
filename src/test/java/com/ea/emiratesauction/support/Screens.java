package com.ea.emiratesauction.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.BaseListing;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Store;

/** Test helper for the support screens: starts screens as Android would, waits, hands results back. */
final class Screens {
    private Screens() {
    }

    static Store store() {
        return TestApp.server().store();
    }

    /** The seeded bidder's record (user 1). */
    static Map<String, Object> bidder() {
        return store().find("users", "id", 1L);
    }

    /**
     * Opens a session of the seeded bidder on the server and keeps it as the app's sign-in does
     * (SignIn.asBidder goes through the login screen; this keeps these tests to their own screens),
     * and keeps the server's phrases as the splash does.
     */
    static void signIn() {
        Phone.startProviders();
        TestApp.pointAppAtServer();
        PhrasesManager.getInstance().init(RuntimeEnvironment.getApplication());
        TestApp.loadPhrases();
        String token;
        synchronized (store()) {
            token = store().openSession(bidder());
        }
        SessionManager.saveUserSession(RuntimeEnvironment.getApplication(), "Sara Ahmed", "", token, "", 0, 0, "1", "United Arab Emirates",
                "Al Barsha 1", "Dubai", "United Arab Emirates", "12345", false, "bidder@example.com", "+971501234567",
                null, null, null, null, null, null);
    }

    /** The signed-in bidder starts the app from its launcher and taps the Menu tab; returns the main screen. */
    static Activity menu() {
        signIn();
        Activity main = Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        Phone.tap(main.findViewById(R.id.rl_menu_id));
        Phone.runUntil(a -> a.findViewById(R.id.tvHelpFaqs) != null && a.findViewById(R.id.tvHelpFaqs).isShown(), 10000);
        return main;
    }

    /** Taps the view of the screen (a Menu row, a button) and waits for the screen of the given class that it opens. */
    static <T extends Activity> T open(Activity from, int view, Class<T> screen) {
        Phone.tap(from.findViewById(view));
        return screen.cast(Phone.runUntil(screen::isInstance, 20000));
    }

    /** Taps an item of a list as a finger does: the row must be on screen with a size; the list then takes the click. */
    static void tapItem(AbsListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null || !row.isShown() || row.getWidth() == 0 || row.getHeight() == 0) throw new AssertionError("row " + position + " is not shown");
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Opens a lot's details from the app's main screen with the intent its listing row sends (AuctionListFragment.showDetailsView). */
    static ItemDetailsActivity details(Activity main, int type, long lotId) {
        Auction auction = AuctionsManager.getInstance().getAuctionByType(type);
        BaseListing[] listing = new BaseListing[1];
        BaseListing.fetchList(main, auction, null, new OnNetworkResponseListener() {
            @Override
            public void onResponse(Object response, String requestTag, int requestCode, android.os.Bundle data) {
                listing[0] = (BaseListing) response;
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                throw new AssertionError("listing failed: " + error);
            }
        });
        Phone.runUntil(a -> listing[0] != null, 10000);
        for (Object item : listing[0].getItemsList()) {
            if (((BaseAuctionItem) item).getAssetId(auction.isGeneric()) == lotId) {
                return (ItemDetailsActivity) Phone.start(new Intent(main, ItemDetailsActivity.class).putExtra("KEY_AUCTION", auction)
                        .putExtra("KEY_BASE_AUCTION_ITEM", (BaseAuctionItem) item).putExtra("KEY_BOTTOM_VIEW", ItemDetailsActivity.EABottomViewType.BID_NOW));
            }
        }
        throw new AssertionError("lot " + lotId + " not listed");
    }

    /** The view of the dialog fragment of the given class that the screen shows, or null. */
    static View dialog(FragmentActivity screen, Class<?> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** Lets the phone run (its clock moves on, so layout passes and delayed posts happen) until the condition holds. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 20 s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the screen shows the text (anywhere in its window). */
    static void awaitText(Activity screen, String text) {
        await(() -> shows(screen, text));
    }

    /** Whether the screen, or the dialog on top of it, shows the text. */
    static boolean shows(Activity screen, String text) {
        List<String> texts = new java.util.ArrayList<>(Phone.texts(screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        for (String t : texts) if (t.contains(text)) return true;
        return false;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Waits for the next intent the app starts (its own screens and other apps alike). */
    static Intent awaitStarted() {
        Intent[] found = new Intent[1];
        await(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Runs the screen the intent starts, lets the test act on it, and gives its result back to the caller. */
    static <T extends Activity> void forResult(Activity caller, Intent request, Class<T> screen, java.util.function.Consumer<T> act) {
        T child = Robolectric.buildActivity(screen, request).setup().get();
        act.accept(child);
        await(child::isFinishing);
        shadowOf(caller).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The bidder's entries of a list: kept on the user's record (tickets, messages, wishlist), else the store's by userId. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> mine(String list) {
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        synchronized (store()) {
            if (bidder().get(list) instanceof List) {
                for (Object o : Store.listOf(bidder(), list)) out.add((Map<String, Object>) o);
            } else {
                for (Map<String, Object> m : store().list(list)) if (Store.num(m.get("userId")) == 1) out.add(m);
            }
        }
        return out;
    }
}
