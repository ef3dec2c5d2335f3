/*
 * Gson model for a neighbourhood, exposed through Geography like City. It has its own boundaries
 * and location, plus a nested City parsed with the full City model.
 */
package com.melmefen.models.responses.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.interfaces.Geography;
import com.melmefen.models.responses.location.fields.Coordinate;

import java.io.Serializable;
import java.util.ArrayList;

public class Neighborhood implements Geography, Serializable {

    /**
     * Same nested-array shape as City.boundaries.
     */
    @Expose
    @SerializedName("boundaries")
    public ArrayList<ArrayList<Double>> boundaries;

    /**
     * Parsed as a complete City, so its region and boundaries arrive too when the JSON includes
     * them.
     */
    @Expose
    @SerializedName("city")
    public City city;

    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("location")
    public Coordinate location;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("slug")
    public String slug;

    @Expose
    @SerializedName("url")
    public String url;

    private static final String TAG = "Neighborhood";

    public Neighborhood() {
        super();
    }
}
