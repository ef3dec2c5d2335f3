package com.melmefen.listeners;

/**
 * Notified with the id of a listing whose details should be shown.
 */
public interface ListingDetailsListener {
    void onListingIdSelected(String listingId);
}
