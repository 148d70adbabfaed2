/*
 * Turns each incoming message into a Push and chooses a path by whether the app is in the
 * foreground. In the foreground it sends an in-process broadcast for the open screen. Otherwise it
 * builds a notification and hands it to EALocalNotificationPublisher by broadcast. A refreshed
 * token goes to the server through EARequestManager, and that callback only logs the outcome.
 */
package com.ea.emiratesauction.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.interfaces.ServerCallback;
import com.ea.emiratesauction.manager.EALocalNotificationPublisher;
import com.ea.emiratesauction.modal.APIMethods;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Push;
import com.ea.emiratesauction.receiver.NotificationReceiver;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.ActivityLifeCycleHandler;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

/**
 * Receives the push messages. While a screen is in front, its "ACTION_NOTIFICATION" receiver
 * shows the message (or the ticket dialog); otherwise a notification is posted whose tap goes
 * through {@link NotificationReceiver} to the message's link. A new token is sent to the server.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyGcmListenerService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Push reads its fields from the message converted to an Intent.
        Push push = new Push(this, remoteMessage.toIntent());
        Log.d(TAG, "Message: " + push);

        // In the foreground no system notification is built, and the message reaches only
        // receivers registered for ACTION_NOTIFICATION.
        if (ActivityLifeCycleHandler.isApplicationInForeground()) {
            Intent intent = new Intent("ACTION_NOTIFICATION");
            intent.putExtra("title", push.title);
            intent.putExtra("message", push.message);
            // Here the deep link travels under the key "ticketID"; the background path puts the
            // same value under a different key.
            intent.putExtra("ticketID", push.deepLink);
            // LocalBroadcastManager delivers only inside this app's process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return;
        }

        // The millisecond clock cut to an int serves as both notification id and PendingIntent
        // request code. Each notification therefore gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT doesn't overwrite an earlier one's extras. Two messages in the same
        // millisecond would share both.
        int id = (int) System.currentTimeMillis();
        Intent tap = new Intent(this, NotificationReceiver.class);
        tap.putExtra("details_dDATAata", push.deepLink);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
        // FLAG_IMMUTABLE supplies the mutability flag that newer Android releases require.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The publisher posts it on the app's notification channel "10001".
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "10001")
                .setSmallIcon(R.drawable.ea_logo_new)
                .setContentTitle(push.title)
                .setContentText(push.message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // An explicit broadcast to the app's own publisher, carrying the built notification and
        // the id it is posted under.
        Intent publish = new Intent(this, EALocalNotificationPublisher.class);
        publish.putExtra(EALocalNotificationPublisher.NOTIFICATION_ID, id);
        publish.putExtra(EALocalNotificationPublisher.NOTIFICATION, builder.build());
        sendBroadcast(publish);
    }

    @Override
    public void onNewToken(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        // A raw ServerCallback, so responses arrive as plain Object. None of the three callbacks
        // does more than log.
        EARequestManager.getInstance(getApplicationContext()).placeRequest(APIMethods.ADD_FCM_TOKEN, BaseVO.class, new ServerCallback() {
            @Override
            public void onAPIResponse(Object response, String method) {
                Log.i(TAG, "token sent: " + response);
            }

            @Override
            public void onErrorResponse(VolleyError error, String method) {
                // getMessage() can be null for some Volley errors, and concatenation then logs
                // "null".
                Log.i(TAG, "token not sent: " + error.getMessage());
            }

            @Override
            public void complete(int method) {

            }
        }, params, true);
    }
}
