/*
 * Single callback given the id of a listing selected in a popup.
 */
package com.melmefen.listeners.map;

public interface ListingsPopupListener {
    void onPopupListingSelected(String listingId);
}
