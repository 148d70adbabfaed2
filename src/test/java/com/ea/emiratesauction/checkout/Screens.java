package com.ea.emiratesauction.checkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.PhrasesVO;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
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
        try {
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(provider.authority);
                if (client != null) client.close();
                else Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        SignIn.asBidder();
        // after the sign-in, which starts a new process and reloads the phrases from the database
        try (InputStream in = new URL(TestApp.pointAppAtServer().url() + "/v2/phrases").openStream()) {
            PhrasesManager.getInstance().setPhrasesData(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), PhrasesVO.class));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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

    /** Starts a screen with the intent the program sends, as Android would (created, started, resumed). */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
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

    /** Waits for the screen to start another one, of the given class, and returns its intent. */
    static Intent awaitStarted(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
