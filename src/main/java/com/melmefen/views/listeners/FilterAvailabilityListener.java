package com.melmefen.views.listeners;

/**
 * Listener for availability filter changes and filter resets.
 */
public interface FilterAvailabilityListener {

    void onAvailabilityChanged(boolean start);
    void onFilterReset2();
}
