/*
 * Map-side deeplink callbacks: DeeplinkManager passes a resolved geography, null after a failed
 * lookup, or a matched listing and id.
 */
package com.melmefen.listeners.deeplink;

import com.melmefen.models.graphql.GeographyKotlin;
import com.melmefen.models.graphql.ListingKotlin;

public interface DeeplinkMapListener {
    void showGeography(GeographyKotlin geography);

    void showListingDetails(ListingKotlin listing);

    void onDeeplinkListingIdFound(String listingId);
}
