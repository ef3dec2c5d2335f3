/*
 * Payload of an autocomplete result, holding three lists of matches (cities, listings and
 * neighbourhoods), each parsed into its own model.
 */
package com.melmefen.models.responses.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.listing.Listing;

import java.io.Serializable;
import java.util.List;

public class AutoComplete implements Serializable {

    @Expose
    @SerializedName("cities")
    public List<City> cities;

    @Expose
    @SerializedName("listings")
    public List<Listing> listings;

    /**
     * The JSON key uses the spelling neighbourhoods, while the element type is Neighborhood.
     */
    @Expose
    @SerializedName("neighbourhoods")
    public List<Neighborhood> neighbourhoods;

}
