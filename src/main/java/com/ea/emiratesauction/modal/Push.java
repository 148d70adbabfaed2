/*
 * Builds a notification model from an incoming Intent by reading four string extras under fixed
 * keys, putting "" in place of any that are absent. A title that ends up empty is replaced by the
 * app-name string resource. The whole intent is then logged at debug level.
 */
package com.ea.emiratesauction.modal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.util.Util;

public class Push {
    private static final String TAG = "Push";

    /**
     * The extras are read under these exact key strings.
     */
    private static final String KEY_ITEM_TITLE = "gcm.notification.title";
    private static final String KEY_ITEM_BODY = "gcm.notification.body";
    private static final String KEY_ITEM_DETAILS = "gcm.notification.itemdetails";
    private static final String KEY_ITEM_ICON = "gcm.notification.icon";

    public String deepLink;
    public String title;
    public String message;
    public String imageUrl;

    public Push(Context context, Intent intent){
        // A hasExtra check before each read turns a missing key into "" instead of null.
        this.deepLink = intent.hasExtra(KEY_ITEM_DETAILS) ? intent.getStringExtra(KEY_ITEM_DETAILS) : "";
        this.message = intent.hasExtra(KEY_ITEM_BODY) ? intent.getStringExtra(KEY_ITEM_BODY) : "";
        this.imageUrl = intent.hasExtra(KEY_ITEM_ICON) ? intent.getStringExtra(KEY_ITEM_ICON) : "";

        this.title = intent.hasExtra(KEY_ITEM_TITLE) ? intent.getStringExtra(KEY_ITEM_TITLE) : "";
        // A missing title key and an empty title string both reach this branch, because a missing
        // key was mapped to "" above.
        if(title.length() == 0 ){
            title = context.getResources().getString(R.string.app_name);
        }

        // This runs last, after all four fields are set.
        Log.d(TAG, "Push: " + Util.intentToString(intent));
    }


    @Override
    public String toString() {
        return "Push{" +
                "deepLink='" + deepLink + '\'' +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
