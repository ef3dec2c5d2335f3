package com.livefront.bridge;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for Livefront Bridge (the library is not served): hands each saved-state bundle
 * straight to the handler given at initialize, with no out-of-bundle storage.
 */
public final class Bridge {

    private static SavedStateHandler savedStateHandler;

    private Bridge() {
    }

    public static void initialize(Context context, SavedStateHandler handler,
                                  ViewSavedStateHandler viewHandler) {
        // Context and viewHandler are ignored here, while the library uses them for its storage
        // and view state.
        savedStateHandler = handler;
    }

    public static void saveInstanceState(Object target, Bundle state) {
        if (savedStateHandler != null && state != null) {
            savedStateHandler.saveInstanceState(target, state);
        }
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        if (savedStateHandler != null && state != null) {
            savedStateHandler.restoreInstanceState(target, state);
        }
    }
}
