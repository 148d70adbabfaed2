package com.ea.emiratesauction.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by the application. Counts the activities between onResume and onPause, so the
 * listings can tell whether the app is on screen before they refresh.
 */
public class ActivityLifeCycleHandler implements Application.ActivityLifecycleCallbacks {

    private static int resumed;

    public static boolean isApplicationInForeground() {
        return resumed > 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumed;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Never below 0, so a pause seen without its resume does not hide a later one.
        if (resumed > 0)
            --resumed;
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
}
