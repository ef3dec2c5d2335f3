/*
 * Holds one saved search alert as Gson decodes it from JSON, with each field bound to the key
 * named in its @SerializedName. It carries the alert's own settings, the matched place and
 * filters, and the listings reported as new for it. Serializable lets the whole object be passed
 * between components.
 */
package com.melmefen.models.responses.alerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.FilterResponse;
import com.melmefen.models.responses.listing.Listing;
import com.melmefen.models.responses.location.Place;

import java.io.Serializable;
import java.util.List;

public class Alert implements Serializable {

    @Expose
    @SerializedName("created")
    public String created;

    /**
     * Kept as the raw String sent by the server, and nothing here turns it into a flag.
     */
    @Expose
    @SerializedName("email_notifications")
    public String emailNotifications;

    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("url")
    public String url;

    /**
     * A count read from its own key, separate from newListingsData, so nothing here ties the two
     * together.
     */
    @Expose
    @SerializedName("new_listings")
    public Integer newListings;

    @Expose
    @SerializedName("new_listings_data")
    public List<Listing> newListingsData;

    @Expose
    @SerializedName("populated_place")
    public Place place;

    @Expose
    @SerializedName("unseen_property_ids")
    public List<Integer> unseenPropertyIds;

    @Expose
    @SerializedName("filters")
    public FilterResponse filter;

}
