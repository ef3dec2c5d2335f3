/*
 * Gson model for a city, held by the autocomplete, city, neighbourhood and place models and
 * exposed through the Geography interface. Besides the parsed fields, it can be built with only an
 * id. Its display text comes from StringUtils.formatCityRegion, which receives the whole object.
 */
package com.melmefen.models.responses.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.interfaces.Geography;
import com.melmefen.models.responses.location.fields.Coordinate;
import com.melmefen.models.responses.location.fields.Region;
import com.melmefen.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class City implements Geography, Serializable {

    @Expose
    @SerializedName("active_properties")
    public String activeProperty;

    /**
     * Nested JSON arrays of numbers, one inner list per inner array; Gson builds ArrayList
     * instances here, which keeps the object Serializable.
     */
    @Expose
    @SerializedName("boundaries")
    public ArrayList<ArrayList<Double>> boundaries;

    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("label")
    public String label;

    @Expose
    @SerializedName("location")
    public Coordinate location;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("region")
    public Region region;

    @Expose
    @SerializedName("slug")
    public String slug;

    @Expose
    @SerializedName("url")
    public String url;

    private static final String TAG = "City";

    public City() {
        super();
    }

    /**
     * Sets only the id; every other field, including name and region, stays null.
     */
    public City(int id) {
        this.id = id;
    }

    /**
     * Build a String to display which describes both the city and region.
     */
    public String buildDisplayString() {
        return StringUtils.formatCityRegion(this);
    }

    /**
     * Recomputes the text on each call; nothing is cached.
     */
    public String getDisplayString() {
        return buildDisplayString();
    }

}
