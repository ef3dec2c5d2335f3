package com.livefront.bridge;

/**
 * Stand-in for Livefront Bridge's view handler (the library is not served). The app's handler
 * overrides nothing, and the stand-in calls nothing on it.
 */
public interface ViewSavedStateHandler {
}
