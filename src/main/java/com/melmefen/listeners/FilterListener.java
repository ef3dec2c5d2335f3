package com.melmefen.listeners;

/**
 * Callbacks from the filter UI, either a full reset or one option chosen by its code.
 */
public interface FilterListener {
    void onFilterReset();
    void onFilterOptionSelected(int code);
}
