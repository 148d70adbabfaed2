package com.ea.emiratesauction.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.testing.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The session of the start command (run by {@link StartApp}; its name keeps surefire away):
 * launches the app, answers the splash's Base URL dialog with the server's address, waits for the
 * home screen (or starts the given screen), prints the activity and its visible texts and saves
 * the window as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartSession {
    static final String SERVER = "start.server";
    static final String ARGS = "start.args";
    /** -Dstart.language=ar: Home's language item is tapped first, as a user switches to Arabic. */
    static final String LANGUAGE = "start.language";

    @Test
    public void run() throws Exception {
        String[] args = System.getProperty(ARGS, "").isEmpty() ? new String[0] : System.getProperty(ARGS).split("\n");
        Activity shown = Phone.launchTo(System.getProperty(SERVER), MainActivity.class, 60000);
        if ("ar".equals(System.getProperty(LANGUAGE))) {
            Phone.runFor(500);
            Phone.tap(languageItem(shown.getWindow().getDecorView()));
            Phone.runFor(1000);
        }
        if (args.length > 0) {
            Phone.runFor(2000);
            shown = Phone.start(intent(args));
        }
        Phone.runFor(3000);
        shown = Phone.current();
        System.out.println("Activity: " + shown.getClass().getName());
        for (String text : Phone.texts(shown)) {
            System.out.println("  " + text);
        }
        File png = new File("target", "screen.png");
        png.getParentFile().mkdirs();
        View decor = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /** The intent the activity manager would deliver: the class, then extras, data and action. */
    private static Intent intent(String[] args) throws ClassNotFoundException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(args[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 1; i < args.length; i++) {
            String arg = args[i];
            int eq = arg.indexOf('=');
            String key = arg.substring(0, eq);
            String value = arg.substring(eq + 1);
            if (key.equals("--data")) {
                intent.setData(Uri.parse(value));
            } else if (key.equals("--action")) {
                intent.setAction(value);
            } else if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":boolean")) {
                intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /** The menu's language action view: the tv_localization whose parent takes the click. */
    static View languageItem(View v) {
        if (v.getId() == R.id.tv_localization && ((View) v.getParent()).hasOnClickListeners()) {
            return (View) v.getParent();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = languageItem(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
