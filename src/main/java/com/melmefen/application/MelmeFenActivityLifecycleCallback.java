/*
 * Registered as activity lifecycle callbacks, it points MelmeFen's current-activity slot at
 * whichever activity was most recently created, started or resumed. Pause, stop and save-state
 * leave the slot as it is.
 */
package com.melmefen.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps MelmeFen's current activity: set when an activity is created, started or resumed (so
 * fragments created inside it can read it), cleared when that same activity is destroyed.
 */
public class MelmeFenActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MelmeFen.setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        MelmeFen.setCurrentActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        MelmeFen.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the slot only when the destroyed activity is the one held. When A opens B, B's
        // create, start and resume replace A first, so A's later destruction leaves B in place.
        if (MelmeFen.getCurrentActivity() == activity) {
            MelmeFen.setCurrentActivity(null);
        }
    }
}
