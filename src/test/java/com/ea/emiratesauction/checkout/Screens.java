package com.ea.emiratesauction.checkout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.checkoutnew.SOPActivity;
import com.ea.emiratesauction.purchases.CommonMyPurchasesActivity;
import com.google.android.material.tabs.TabLayout;

import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Json;
import stubserver.Store;

/** Test helper for the checkout area: the seeded bidder signed in, screens started as the app starts them. */
final class Screens {
    private Screens() {
    }

    static Store store() {
        return TestApp.server().store();
    }

    /** The seeded bidder's statement of purchase of the given id, as the server keeps it. */
    static Map<String, Object> sop(long id) {
        return store().find("sops", "id", id);
    }

    /**
     * A new process as the launcher starts it (its content providers created: Picasso needs its own),
     * with the server's phrases as the splash stores them, and the seeded bidder signed in.
     */
    /** The statement of purchase as the server answers it to the app (checkout/{tag}/getauctiondetails). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> details(long sopId) throws Exception {
        String url = store().base + "/v2/checkout/cars/getauctiondetails?invoiceId=" + sopId + "&authtoken="
                + com.ea.emiratesauction.manager.SessionManager.getSessionToken(RuntimeEnvironment.getApplication());
        try (InputStream in = new URL(url).openStream()) {
            return (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static void signIn() {
        Phone.freshProcess();
        Phone.startProviders();
        SignIn.asBidder();
        // after the sign-in, which starts a new process and reloads the phrases from the database
        TestApp.pointAppAtServer();
        TestApp.loadPhrases();
        resetStatements();
    }

    /** Puts the seeded statements of purchase back as stubs/data/checkout.json has them, and drops receipts uploaded for them. */
    @SuppressWarnings("unchecked")
    static void resetStatements() {
        try {
            String seed = new String(Files.readAllBytes(Paths.get("stubs", "data", "checkout.json")), StandardCharsets.UTF_8);
            List<Map<String, Object>> sops = (List<Map<String, Object>>) ((Map<String, Object>) Json.parse(seed.replace("{base}", store().base))).get("sops");
            synchronized (store()) {
                for (Map<String, Object> fresh : sops) {
                    store().list("sops").set(store().list("sops").indexOf(sop(Store.num(fresh.get("id")))), fresh);
                    store().list("receipts").removeIf(slip -> Store.num(slip.get("InvoiceId")) == Store.num(fresh.get("id")));
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Menu › My purchases, from the launcher; then the tab of the given index (0 direct sale, 1 auctions). */
    static CommonMyPurchasesActivity myPurchases(int tab) {
        Activity main = Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        Phone.tap(main.findViewById(R.id.rl_menu_id));
        Phone.runUntil(a -> a.findViewById(R.id.myPurchasesWishListLLyt) != null && a.findViewById(R.id.myPurchasesWishListLLyt).isShown(), 10000);
        Phone.tap(main.findViewById(R.id.myPurchasesWishListLLyt));
        CommonMyPurchasesActivity list = until(CommonMyPurchasesActivity.class);
        frames(list, 1000);
        Phone.tap(((ViewGroup) ((TabLayout) list.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(tab));
        frames(list, 1000);
        return list;
    }

    /**
     * Lets the phone run, drawing the screen each frame as a display does: a pager slides to its
     * page only as it is drawn (Robolectric draws no frames of its own).
     */
    static void frames(Activity screen, long millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 50) {
            Phone.runFor(50);
            screen.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The statement of purchase of that row of the auctions tab (newest first), opened by a tap on it. */
    static SOPActivity openStatement(CommonMyPurchasesActivity list, int row) {
        RecyclerView statements = list.findViewById(R.id.invoiceListRecyclerView);
        await(() -> statements.getAdapter() != null && statements.getAdapter().getItemCount() > row + 1);
        statements.scrollToPosition(row + 1);
        await(() -> statements.findViewHolderForAdapterPosition(row + 1) != null);
        Activity before = Phone.current();
        Phone.tap(statements.findViewHolderForAdapterPosition(row + 1).itemView.findViewById(R.id.itemImageCardView));
        return (SOPActivity) Phone.runUntil(a -> a instanceof SOPActivity && a != before, 20000);
    }

    /** Lets the phone run until a screen of that class is on top (the app starts it). */
    static <T extends Activity> T until(Class<T> screen) {
        return screen.cast(Phone.runUntil(screen::isInstance, 20000));
    }

    static void await(BooleanSupplier condition) {
        TestApp.idleUntil(condition, 20000);
    }

    /** Waits until the screen shows the text (a visible TextView whose text contains it). */
    static void awaitText(Activity screen, String text) {
        try {
            await(() -> Phone.texts(screen).stream().anyMatch(t -> t.contains(text)));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; showing " + Phone.texts(screen), e);
        }
    }
}
