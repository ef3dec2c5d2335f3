package com.melmefen.listeners;

/**
 * Notified with the id of a listing to report.
 */
public interface ListingDetailsListener {
    void onReportListing(String listingId);
}
