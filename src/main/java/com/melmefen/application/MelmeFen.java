/*
 * Application subclass that runs once per process before any activity. It publishes itself and its
 * context through static getters, starts the third-party libraries, restores saved auth tokens,
 * deletes a set of old data files once, and registers activity lifecycle callbacks. Other code,
 * such as AnalyticsManager, reads the static context, so that context is null until onCreate has
 * run. The current-activity field changes only through the package-private setter.
 */
package com.melmefen.application;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.facebook.stetho.Stetho;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.livefront.bridge.Bridge;
import com.livefront.bridge.SavedStateHandler;
import com.livefront.bridge.ViewSavedStateHandler;
import com.onesignal.OneSignal;
import com.melmefen.managers.AuthManager;
import com.melmefen.services.one_signal.OneSignalNotificationOpenedHandler;
import com.melmefen.services.one_signal.OneSignalNotificationReceivedHandler;

import icepick.Icepick;

import io.branch.referral.Branch;

import java.io.File;

public class MelmeFen extends MultiDexApplication {

    /**
     * Set at the start of onCreate and never cleared; getContext and getAppContext return this
     * same value.
     */
    private static Context appContext;
    private static Activity currentActivity;
    private static MelmeFen instance;

    public static MelmeFen getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Package-private, so only code in com.melmefen.application can change the current activity.
     */
    static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    void clearLegacyFiles() {
        // Any exception is swallowed so that startup continues. If it happens before the flag is
        // written, the deletion runs again on the next launch.
        try {
            SharedPreferences pref = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE);

            // The "fixed" flag makes the deletion run once per install: once it is stored, later
            // launches skip the whole block.
            if (!pref.contains("fixed")) {
                File dir = getFilesDir();
                File f1 = new File(dir, "ZoomTables.data");
                File f2 = new File(dir, "SavedClientParameters.data.cs");
                File f3 = new File(dir, "DATA_ServerControlledParametersManager.data." + getBaseContext().getPackageName());
                File f4 = new File(dir, "DATA_ServerControlledParametersManager.data.v1." + getBaseContext().getPackageName());
                // delete() returns false for a file that is already missing, and that result is
                // ignored, so absent files don't stop the remaining deletions.
                f1.delete();
                f2.delete();
                f3.delete();
                f4.delete();

                pref.edit().putBoolean("fixed", true).apply();
            }
        } catch (Exception ignore) {
        }
    }

    void initThreeTen() {
        AndroidThreeTen.init(this);
    }

    void initBranch() {
        Branch.getAutoInstance(this);
    }

    /**
     * Routes saved-state handling through Icepick, each method doing what its name says. The view handler overrides
     * nothing.
     */
    void initBridge() {
        Bridge.initialize(getApplicationContext(), new SavedStateHandler() {
            @Override
            public void saveInstanceState(Object target, Bundle savedState) {
                Icepick.saveInstanceState(target, savedState);
            }

            @Override
            public void restoreInstanceState(Object target, Bundle savedState) {
                Icepick.restoreInstanceState(target, savedState);
            }
        }, new ViewSavedStateHandler() {
        });
    }

    void initOneSignal() {
        // The library gets its context before the app id and handlers are set.
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler());
        OneSignal.setNotificationWillShowInForegroundHandler(new OneSignalNotificationReceivedHandler());
        // Passing false keeps the device subscribed even when the user turns notifications off.
        OneSignal.unsubscribeWhenNotificationsAreDisabled(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any library setup, because the static getters return null until this
        // point.
        appContext = getApplicationContext();
        instance = this;

        // Stetho is the debugging bridge, started with its default settings.
        Stetho.initializeWithDefaults(this);

        // Lets vector drawables load from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Each init helper is called once per process, here.
        initThreeTen();
        initBridge();
        initBranch();
        initOneSignal();

        AuthManager.INSTANCE.restoreSavedTokens();
        AuthManager.INSTANCE.restoreLegacyTokens();

        clearLegacyFiles();

        // Registered last, so activity tracking starts only after every step above has finished.
        registerActivityLifecycleCallbacks(new MelmeFenActivityLifecycleCallback());
    }

}
