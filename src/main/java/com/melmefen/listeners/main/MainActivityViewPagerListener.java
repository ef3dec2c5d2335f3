package com.melmefen.listeners.main;

/**
 * Notified once every tab of the activity's view pager has been created.
 */
public interface MainActivityViewPagerListener {
    void onAllTabsLoaded();
}
