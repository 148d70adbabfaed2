package com.ea.emiratesauction;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.ea.emiratesauction.manager.DBAdapter;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.util.ActivityLifeCycleHandler;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Util;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: holds the application context for the classes that have no other, and sets up
 * what every screen relies on (phrases database, locale, activity tracking, Adjust) before the
 * first activity starts.
 */
public class EmiratesAuction extends Application {

    public static Context appContext;

    /**
     * Reset by the splash screen, so the home screen plays its opening animation once per start.
     */
    public static boolean isHomeScreenAnimationDone;

    /**
     * Set when the app is opened from a notification.
     */
    public static boolean isTriggerByNotification;

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // PhrasesManager and DBAdapter are singletons without a context of their own; both need
        // it before the splash screen reads or stores phrases.
        DBAdapter.getInstance().init(appContext);
        PhrasesManager.getInstance().init(appContext);
        EALocale.loadCurrentLocale(appContext);

        registerActivityLifecycleCallbacks(new ActivityLifeCycleHandler());
        initAdjust();
    }

    private void initAdjust() {
        String environment = Util.isLocalBuild() ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, getString(R.string.adjust_app_token), environment);
        AnalyticsHandler.setOnAttributionChangedListener(config);
        Adjust.onCreate(config);
        // A local build talks only to the local server, so Adjust keeps its packages on the device.
        if (Util.isLocalBuild()) {
            Adjust.setOfflineMode(true);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Adjust.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}, created on first use from
     * the global_tracker configuration.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
