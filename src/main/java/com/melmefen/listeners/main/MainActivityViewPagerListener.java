package com.melmefen.listeners.main;

/**
 * Notified when the main tab of the activity's view pager is selected.
 */
public interface MainActivityViewPagerListener {
    void onMainTabSelected();
}
