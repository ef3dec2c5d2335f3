package com.melmefen.views;

/**
 * Callbacks for list item clicks and list content updates.
 */
public interface GenericListListener {

    void onListItemClick();
    void onListUpdated();
}
