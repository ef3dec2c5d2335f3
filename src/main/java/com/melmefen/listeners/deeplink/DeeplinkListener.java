/*
 * Receives what DeeplinkManager resolves: web URLs, tab positions, listing actions, sort,
 * coordinates, filter completion and JSON errors.
 */
package com.melmefen.listeners.deeplink;

public interface DeeplinkListener {
    void onDeeplinkError(String message);

    void onDeeplinkListingAction(int action, String listingId);

    void onDeeplinkDone();

    void onDeeplinkMapFilter();

    void onDeeplinkSort(String sort);

    void onDeeplinkCoordinates(String coordinates, String source);

    void onDeeplinkUrl(String link);

    void onDeeplinkTab(int position);
}
