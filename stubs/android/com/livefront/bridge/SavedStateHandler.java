package com.livefront.bridge;

import android.os.Bundle;

/**
 * Stand-in for Livefront Bridge's handler (the library is not served): saves a target's state
 * into a bundle and restores it from one.
 */
public interface SavedStateHandler {

    void saveInstanceState(Object target, Bundle state);

    void restoreInstanceState(Object target, Bundle state);
}
