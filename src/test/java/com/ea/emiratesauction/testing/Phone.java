package com.ea.emiratesauction.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SharedPrefManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.server.EARequestManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Test helper: runs the app as a phone does. Robolectric does not start the activities an app
 * asks for, so this plays the activity manager: it starts the launcher entry (the activity-alias
 * found through the package manager), then every activity the app starts, while the clock runs on
 * (animations and delayed posts) and network answers arrive.
 */
public final class Phone {
    private static Activity current;

    private Phone() {
    }

    /** The activity on top. */
    public static Activity current() {
        return current;
    }

    /** Taps the launcher icon: ACTION_MAIN / CATEGORY_LAUNCHER resolved through the package manager. */
    public static Activity launch() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
        if (entry == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        home.setComponent(new ComponentName(entry.activityInfo.packageName, entry.activityInfo.name));
        home.setPackage(null);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return open(home);
    }

    /** Starts the app's process for the intent (a launcher tap, a link) and its activity. */
    public static Activity open(Intent intent) {
        startProcess();
        return start(intent);
    }

    /** Starts the app's process, with no screen yet (as for a push message). */
    public static void startProcess() {
        current = null;
        LEFT.clear();
        RUNNING.clear();
        freshProcess();
        startProviders();
    }

    /**
     * Each Robolectric test gets a new application, but the app's singletons stay in their static
     * fields from test to test: those that keep the first application's context (requests,
     * preferences), the phrases and the catalogue in memory and the language in use are dropped,
     * as in a new process. The old process's request queues are stopped with their requests, so an
     * answer still on its way reaches none of its screens.
     */
    public static void freshProcess() {
        if (EARequestManager.instance != null) {
            stop(EARequestManager.instance.getRequestQueue());
        }
        EARequestManager.instance = null;
        Consts.CURRENTLANGUAGE = 0;
        try {
            Field revampQueue = EANetworkRequest.class.getDeclaredField("mRequestQueue");
            revampQueue.setAccessible(true);
            RequestQueue revamp = (RequestQueue) revampQueue.get(null);
            if (revamp != null) {
                stop(revamp);
                revampQueue.set(null, null);
            }
            for (Class<?> singleton : new Class<?>[]{SharedPrefManager.class, PhrasesManager.class, AuctionsManager.class}) {
                Field f = singleton.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        PhrasesManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static void stop(RequestQueue queue) {
        queue.cancelAll(request -> true);
        queue.stop();
    }

    /**
     * Creates the manifest's content providers as the platform does when the process starts
     * (Robolectric creates them only on first use; Picasso.get() needs its provider's context).
     */
    public static void startProviders() {
        try {
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                        .acquireContentProviderClient(provider.authority);
                if (client == null) {
                    Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
                } else {
                    client.close();
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Launches the app and types the address into the splash's "Enter Base URL" dialog (Update);
     * returns once an activity of the given class is on top.
     */
    public static Activity launchTo(String baseUrl, Class<? extends Activity> until, long timeoutMillis) {
        launch();
        answerBaseUrl(baseUrl, timeoutMillis);
        return runUntil(a -> until.isInstance(a), timeoutMillis);
    }

    /** Waits for the Base URL dialog, types the address and presses Update. */
    public static void answerBaseUrl(String baseUrl, long timeoutMillis) {
        runUntil(a -> dialog("Enter Base URL") != null, timeoutMillis);
        AlertDialog dialog = dialog("Enter Base URL");
        EditText field = (EditText) shadowOf(dialog).getView();
        field.setText(baseUrl);
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The latest dialog if it is showing with the given title, else null. */
    public static AlertDialog dialog(String title) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && title.contentEquals(shadowOf(d).getTitle()) ? d : null;
    }

    /** Intents that went to the system or to other apps, oldest first. */
    public static final List<Intent> LEFT = new ArrayList<>();

    private static boolean isOwn(Intent intent) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (intent.getComponent() != null) {
            return pkg.equals(intent.getComponent().getPackageName());
        }
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return target != null && pkg.equals(target.activityInfo.packageName);
    }

    /** Starts a screen with the intent the program sends, as Android would (created, started, resumed). */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Waits for the screen to start another one, of the given class, and returns its intent. */
    public static Intent awaitStarted(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        TestApp.idleUntil(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        }, 20000);
        return found[0];
    }

    /** Starts the activity of an explicit intent, or of the one the package manager resolves for it. */
    public static Activity start(Intent intent) {
        ComponentName component = intent.getComponent();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        if (component == null) {
            ResolveInfo target = pm.resolveActivity(intent, 0);
            if (target == null) {
                throw new AssertionError("no activity for " + intent);
            }
            component = new ComponentName(target.activityInfo.packageName, target.activityInfo.name);
        }
        String className = component.getClassName();
        boolean singleTask = false;
        try {
            ActivityInfo info = pm.getActivityInfo(component, 0);
            if (info.targetActivity != null) {
                className = info.targetActivity;
            }
            singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            // not declared: started by its class name
        }
        try {
            Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
            for (ActivityController<? extends Activity> running : singleTask ? RUNNING : List.<ActivityController<? extends Activity>>of()) {
                // a single-task activity that runs gets the intent in onNewIntent
                if (running.get().getClass() == type && !running.get().isFinishing() && !running.get().isDestroyed()) {
                    current = running.newIntent(intent).get();
                    return current;
                }
            }
            ActivityController<? extends Activity> created = Robolectric.buildActivity(type, intent).create();
            if (created.get().isFinishing()) {
                // finished in onCreate: Android destroys it at once, without starting it
                return created.destroy().get();
            }
            RUNNING.add(created.start().postCreate(null).resume().visible());
            current = created.get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activities started through this phone, for single-task delivery. */
    private static final List<ActivityController<? extends Activity>> RUNNING = new ArrayList<>();

    /**
     * Lets the phone run (the clock moves on 50 ms a step, network answers arrive, started
     * activities come up) until the activity on top meets the condition.
     */
    public static Activity runUntil(Predicate<Activity> condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            step();
            if (current != null && condition.test(current)) {
                return current;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached within " + timeoutMillis + " ms; on top: " + current
                        + (current == null ? "" : " showing " + texts(current)));
            }
        }
    }

    /** Lets the phone run for the given time of its clock. */
    public static void runFor(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            if (isOwn(next)) {
                start(next);
            } else {
                // a system screen (permission prompt) or another app (store, browser): left unanswered
                LEFT.add(next);
            }
            return;
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the view as a finger would: after layout, scrolls it into sight (requestRectangleOnScreen) and fails
     * when it is not shown, has no width or height, or lies outside its window; then clicks it (a disabled view
     * takes the touch and does nothing).
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        if (!view.isShown()) {
            throw new AssertionError(name + " is not shown");
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name + " is " + view.getWidth() + " x " + view.getHeight() + " px");
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        View window = view.getRootView();
        if (!view.getGlobalVisibleRect(seen) || !seen.intersect(0, 0, window.getWidth(), window.getHeight())) {
            throw new AssertionError(name + " lies outside the window (" + seen + " in " + window.getWidth() + " x " + window.getHeight() + ")");
        }
        if (view.isEnabled()) {
            view.performClick();
        }
    }

    /** Touches the view at (x, y) of its own as a finger would: down, then up, through its window. */
    public static void tapAt(View view, float x, float y) {
        int[] in = new int[2];
        view.getLocationInWindow(in);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, in[0] + x, in[1] + y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, in[0] + x, in[1] + y, 0));
    }

    /** Whether the map draws a marker (anchored at its bottom middle) over its plain colour just above its middle. */
    public static boolean drawsAMarkerInTheMiddle(View map) {
        Bitmap drawn = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(drawn));
        return drawn.getPixel(map.getWidth() / 2, map.getHeight() / 2 - 8) != drawn.getPixel(2, 2);
    }

    /** Whether a dialog on screen holds a progress spinner (a wait that has not ended). */
    public static boolean progressShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && progress(d.getWindow().getDecorView()));
    }

    private static boolean progress(View view) {
        if (view instanceof ProgressBar) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (progress(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The fragment of that type that the screen shows (one with a view), or null. */
    public static <T> T fragment(Activity screen, Class<T> type) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The texts of the activity's window that are on screen, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
