/*
 * Turns a received broadcast into a launch of the main screen: it logs the "details_dDATAata"
 * string extra, sets the app-wide isTriggerByNotification flag, then starts MainActivity with that
 * string as "message" and IS_DEEPLINK set to true.
 */
package com.ea.emiratesauction.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ea.emiratesauction.EmiratesAuction;
import com.ea.emiratesauction.activity.MainActivity;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("details_dDATAata");

        Log.d("MyGcmListenerService", "Message: " + "NotificationReceiver" + " " + data);

        EmiratesAuction.isTriggerByNotification = true;
        Intent dialogIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        // NEW_TASK is required because a receiver's context is not an Activity; CLEAR_TOP with
        // SINGLE_TOP reuses a MainActivity already in the task instead of stacking a second one.
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_CLEAR_TOP);
        dialogIntent.putExtra("IS_DEEPLINK",true);
        dialogIntent.putExtra("message", data);
        context.startActivity(dialogIntent);
    }

}
