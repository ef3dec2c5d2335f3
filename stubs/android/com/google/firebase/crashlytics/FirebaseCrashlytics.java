package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Crashlytics, whose real SDK needs its Gradle plugin's build id: it keeps
 * and logs the exceptions, keys and user id it is given instead of sending them.
 */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    final List<Throwable> exceptions = new ArrayList<>();
    final Map<String, String> keys = new LinkedHashMap<>();
    String userId;

    /**
     * This always returns the one instance; the real SDK throws IllegalStateException when the
     * default FirebaseApp is not initialized.
     */
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
        Log.w(TAG, "recordException", throwable);
    }

    public void setCustomKey(String key, String value) {
        keys.put(key, value);
        Log.d(TAG, "setCustomKey " + key + "=" + value);
    }

    public void setUserId(String identifier) {
        userId = identifier;
        Log.d(TAG, "setUserId " + identifier);
    }
}
