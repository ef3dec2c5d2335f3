package com.melmefen.views.listeners;

/**
 * Listener for the availability row: the immediate-availability option changed, or the date was
 * clicked.
 */
public interface FilterAvailabilityListener {

    void onAvailabilityChanged(boolean availableImmediately);
    void onAvailabilityDateClicked();
}
