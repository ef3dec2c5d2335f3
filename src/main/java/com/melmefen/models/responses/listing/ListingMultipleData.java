/*
 * Holds a batch of listings, with their cities sent separately in a map keyed by city id.
 * bindCityIdsToCities replaces each listing's id-only city with the full City.
 */
package com.melmefen.models.responses.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.location.City;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ListingMultipleData implements Serializable {
    @Expose
    @SerializedName("cities")
    public Map<Integer, City> cities;

    @Expose
    @SerializedName("listings")
    public ArrayList<Listing> listings;

    /**
     * Needs cities, listings and every listing.city to be non-null. An id missing from cities
     * leaves that listing's city null. For example, a listing whose city id is 7 gets
     * cities.get(7).
     */
    public void bindCityIdsToCities() {
        for (Listing listing : listings) {
            listing.city = cities.get(listing.city.id);
        }
    }
}
