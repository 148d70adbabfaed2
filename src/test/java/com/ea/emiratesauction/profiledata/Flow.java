package com.ea.emiratesauction.profiledata;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Store;

/**
 * Test helper: plays the activity manager for one task. Screens the app starts go on a stack (the
 * one below is paused and stopped); when the top one finishes it is destroyed, its result goes
 * to the screen below (when that started it for a result) and that screen resumes. Intents for
 * other apps (camera, gallery, settings) are kept in {@link #outside} for the test to answer.
 */
public final class Flow {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    public final List<Intent> outside = new ArrayList<>();
    /** The intents of the app's own screens, in the order they were started. */
    public final List<Intent> started = new ArrayList<>();

    /**
     * Taps the launcher icon (a new process), types the server's address into the splash's "Enter Base URL" dialog
     * and runs until the home screen shows; a session stored before (SignIn) is kept.
     */
    public static Flow launch() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Phone.freshProcess();
        startProviders();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Flow flow = new Flow();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
        flow.push(home.setComponent(new ComponentName(entry.activityInfo.packageName, entry.activityInfo.name)).setPackage(null));
        flow.until(() -> Phone.dialog("Enter Base URL") != null);
        AlertDialog baseUrl = Phone.dialog("Enter Base URL");
        ((EditText) shadowOf(baseUrl).getView()).setText(TestApp.server().url());
        Phone.tap(baseUrl.getButton(AlertDialog.BUTTON_POSITIVE));
        flow.until(MainActivity.class);
        return flow;
    }

    /** From the home screen, the bottom bar's Menu tab: the menu once it shows its rows (a signed-in user's account). */
    public View menu() {
        MainActivity home = until(MainActivity.class);
        Phone.tap(home.findViewById(R.id.rl_menu_id));
        until(() -> {
            View menu = home.findViewById(R.id.scrollViewParentView);
            return menu != null && menu.isShown() && (!SessionManager.isUserSessionValid(home) || home.findViewById(R.id.profileNameTextView).isShown());
        });
        return home.findViewById(R.id.scrollViewParentView);
    }

    /** Taps the view of the screen on top with that id (Phone.tap). */
    public void tap(int id) {
        View v = top().findViewById(id);
        if (v == null) throw new AssertionError("no view " + top().getResources().getResourceEntryName(id) + " on " + top() + " showing " + Phone.texts(top()));
        Phone.tap(v);
    }

    /** The seeded bidder signs in, then the app is started from the launcher: the home screen, signed in. */
    public static Flow signedIn() {
        SignIn.asBidder();
        return launch();
    }

    /**
     * Creates the manifest's content providers, as the platform does when the process starts
     * (Picasso needs its own); FileProvider's roots, kept in a static field, are those of this test's folders.
     */
    private static void startProviders() {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Phone.startProviders();
    }

    public static Store store() {
        return TestApp.server().store();
    }

    /** The seeded bidder's record on the server. */
    public static Map<String, Object> bidder() {
        return store().find("users", "email", SignIn.EMAIL);
    }

    public Activity top() {
        return stack.peek().get();
    }

    /** Starts a screen with the intent the program sends. */
    public <T extends Activity> T start(Class<T> screen, Intent intent) {
        push(intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), screen)));
        return screen.cast(top());
    }

    private void push(Intent intent) {
        started.add(intent);
        // a single-task screen already in the task, or one asked for with CLEAR_TOP, gets the intent in onNewIntent
        // once the screens above it are closed
        for (ActivityController<? extends Activity> c : stack) {
            if (!c.get().getClass().getName().equals(intent.getComponent().getClassName())) continue;
            int mode;
            try {
                mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            } catch (PackageManager.NameNotFoundException e) {
                mode = ActivityInfo.LAUNCH_MULTIPLE;
            }
            if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                if (stack.peek() == c) {
                    c.pause().newIntent(intent).resume();
                } else {
                    while (stack.peek() != c) stack.pop().pause().stop().destroy();
                    c.newIntent(intent).restart().resume();
                }
                return;
            }
        }
        if (!stack.isEmpty()) stack.peek().pause().stop();
        try {
            String name = intent.getComponent().getClassName();
            try {
                ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
                if (info.targetActivity != null) name = info.targetActivity;
            } catch (PackageManager.NameNotFoundException e) {
                // not declared: started by its class name
            }
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The phone is locked and unlocked: the screen on top is paused and stopped, then restarted and resumed. */
    public void lockAndUnlock() {
        stack.peek().pause().stop().restart().resume();
    }

    /** Runs the phone (50 ms of its clock a step) until the condition holds. */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached; on top: " + top() + " showing " + Phone.texts(top()));
            step();
        }
    }

    /** Runs until a screen of the given class is on top. */
    public <T extends Activity> T until(Class<T> screen) {
        until(() -> !stack.isEmpty() && screen.isInstance(top()));
        return screen.cast(top());
    }

    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                push(next);
            } else {
                outside.add(next);
            }
        } else if (stack.stream().skip(1).anyMatch(c -> c.get().isFinishing())) {
            // a screen below the top one that finished itself (the splash once home is up)
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack).subList(1, stack.size())) {
                if (c.get().isFinishing()) {
                    stack.remove(c);
                    c.destroy();
                }
            }
        } else if (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            Activity gone = done.get();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                answer(gone.getIntent(), shadowOf(gone).getResultCode(), shadowOf(gone).getResultIntent());
                stack.peek().restart().resume();
            }
        } else {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Gives the screen on top the result of a screen it started (its own or another app's). */
    public void answer(Intent request, int resultCode, Intent data) {
        try {
            shadowOf(top()).receiveResult(request, resultCode, data);
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result goes back
        }
    }

    /** The test's document photo (src/test/resources/profiledata/document.jpg), as a file on the phone. */
    public static File photo() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "document-" + System.nanoTime() + ".jpg");
        try (InputStream in = Flow.class.getResourceAsStream("/profiledata/document.jpg")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** The texts on screen in the latest dialog (or "" when none shows). */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        StringBuilder b = new StringBuilder();
        texts(d.getWindow().getDecorView(), b);
        return b.toString().trim();
    }

    private static void texts(View v, StringBuilder b) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /** The first view of the type in the tree under root (depth first), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

}
