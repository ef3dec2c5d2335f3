package com.melmefen.listeners;

/**
 * Callbacks from the filter manager: the draft filter changed, or the unit count of a filter
 * search arrived.
 */
public interface FilterListener {
    void onDraftFilterChanged();
    void onUnitCountLoaded(int unitCount);
}
