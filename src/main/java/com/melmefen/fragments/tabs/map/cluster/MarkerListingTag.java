/*
 * Holds the listing fields a map marker carries, which the cluster renderer reads to pick icons
 * and passes back for the selected cluster.
 */
package com.melmefen.fragments.tabs.map.cluster;

import com.melmefen.models.graphql.PhotoKotlin;

/**
 * Listing data attached to a map marker; fields are public and changed in place, such as seen.
 */
public class MarkerListingTag {
    public String listingId;
    public Double[] prices;
    public String address;
    public String propertyType;
    public PhotoKotlin photo;
    public boolean featured;
    public boolean seen;

    public MarkerListingTag() {
        listingId = "";
        // The default has a two-entry price array of zeros, so reads of prices[0] and prices[1]
        // return numbers; photo stays null.
        prices = new Double[]{(double) 0, (double) 0};
        address = "";
        propertyType = "";
        featured = false;
        seen = false;
    }

    public MarkerListingTag(String listingID, Double[] prices, String address, String propertyType, PhotoKotlin photo, boolean isFeatured, boolean isSeen) {
        this.listingId = listingID;
        // The caller's array is stored as is, so later changes to it show through this tag.
        this.prices = prices;
        this.address = address;
        this.propertyType = propertyType;
        this.photo = photo;
        this.featured = isFeatured;
        this.seen = isSeen;
    }
}
