package com.ea.emiratesauction.service;

import android.app.IntentService;
import android.content.Intent;

import com.ea.emiratesauction.util.Util;

/**
 * Registers the device for push messages when the home screen starts: subscribes it to the
 * public topic of the current language, the same subscription the language switch renews.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Util.subscribeFCMPublicToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
