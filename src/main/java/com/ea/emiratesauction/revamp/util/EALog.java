/*
 * Thin wrappers over android.util.Log, each gated by isDebug, which returns false, so as written
 * none of them produce log output. Toasts are shown regardless and then passed to the gated info
 * call. The file methods append JSON-like records to a log file on external storage; file(String,
 * Exception) turns an exception's message and stack frames into the message body for file(String,
 * String).
 */
package com.ea.emiratesauction.revamp.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/* 
 * Handle logging messages 
 */
public class EALog {
    private static final String DEFAULT_TAG = "EA_NEW";

    /**
     * Single switch for every logging path in this class, including file output; toasts are not
     * affected.
     */
    public static boolean isDebug() {
        return false;
    }

    public static void debug(String tag, String message) {
        if (isDebug()) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (isDebug()) {
            Log.i(tag, message);
        }
    }

    public static void info(String message) {
        if (isDebug()) {
            Log.i(DEFAULT_TAG, message);
        }
    }

    public static void error(Exception e) {
        if (isDebug()) {
            Log.e(DEFAULT_TAG, e.toString());
            e.printStackTrace();
        }
    }

    public static void error(String message) {
        if (isDebug()) {
            Log.e(DEFAULT_TAG, message);
        }
    }

    public static void error(String tag, String message) {
        if (isDebug()) {
            Log.e(tag, message);
        }
    }

    public static void verbose(String tag, String message) {
        if (isDebug()) {
            Log.v(tag, message);
        }
    }

    public static void warning(String tag, String message) {
        if (isDebug()) {
            Log.w(tag, message);
        }
    }

    /**
     * The toast is shown regardless of the debug switch; only the follow-up info call is gated.
     */
    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        info(message);
    }

    
    public static void toastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        info(message);
    }

    /**
     * Logs each extra as "key: value", or "key IS NULL" for a null value; an intent without extras
     * logs nothing.
     */
    public static void intent(String tag, Intent intent) {
        if (isDebug()) {
            Bundle bundle = intent.getExtras();
            if (bundle == null || bundle.keySet() == null) return;

            for (String key : bundle.keySet()) {
                if (bundle.get(key) != null && bundle.get(key).toString() != null)
                    Log.v(tag, key + ": " + bundle.get(key).toString());
                else
                    Log.v(tag, key + " IS NULL");
            }
        }
    }


    public static void file(String tag, String message) {
        if (!isDebug()) return;

        try {
            // Creates the file on first use and appends one record per call; success and failure
            // are reported through error, which is also gated.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/auctionhouse_log.txt");
            if (!file.exists()) {
                file.createNewFile();
            }

            BufferedWriter bos = new BufferedWriter(new FileWriter(file, true));
            // The message is inserted raw inside braces, so it must already be a list of JSON
            // members, as file(String, Exception) builds; only the tag is escaped, by
            // JSONObject.quote.
            bos.append("{\"time\":\"" + new SimpleDateFormat("MMM dd HH:mm:ss.SSSS", Locale.getDefault()).format(new Date()) + "\"," +
                    "\"tag\":" + JSONObject.quote(tag) + ",\n\"message\":{" + message + "}" +
                    "},\n\n");
            bos.flush();
            bos.close();
            EALog.error("Util.APPENDED " + tag, message);
        } catch (IOException e) {
            EALog.error("Util.APPEND_FAIL " + tag, message);
        }
    }

    /**
     * Builds a "localmessage" member when present and a "stacktrace" array with one
     * class.method(file:line) entry per frame.
     */
    public static void file(String tag, Exception e) {
        StackTraceElement traces[] = e.getStackTrace();

        String message = "";
        if (e.getLocalizedMessage() != null)
            message += ("\"localmessage\":\"" + e.getLocalizedMessage() + "\",");

        message += ("\"stacktrace\":[");
        StackTraceElement trace;
        for (int c = 0; c < traces.length; c++) {
            trace = traces[c];
            message += "{\"class\":\"" + trace.getClassName() + "." + trace.getMethodName() + "(" + trace.getFileName() + ":" + trace.getLineNumber() + ")\"},";
        }
        // Drops the comma after the last frame before closing the array.
        message = message.substring(0, message.length() - 1);
        message += "]";

        file(tag, message);
    }

}
