/*
 * Describes the geography that results are focused on, as read from JSON. It combines breadcrumb
 * trail links, a centre coordinate, the city and neighbourhood objects, a guide string, a property
 * count and the focus type and URL. It implements Geography, so it can be passed wherever that
 * interface is expected.
 */
package com.melmefen.models.responses.meta.fields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.interfaces.Geography;
import com.melmefen.models.responses.location.City;
import com.melmefen.models.responses.location.Neighborhood;
import com.melmefen.models.responses.location.fields.Coordinate;

import java.io.Serializable;
import java.util.List;

public class Focus implements Geography, Serializable {
    private static final String TAG = "Focus";

    @SerializedName("breadcrumbs")
    @Expose
    public List<Breadcrumb> breadcrumbs;
    @SerializedName("centre")
    @Expose
    public Coordinate centre;

    @SerializedName("city")
    @Expose
    public City city;

    @SerializedName("guide")
    @Expose
    public String guide;

    @SerializedName("neighbourhood")
    @Expose
    public Neighborhood neighborhood;

    @SerializedName("obj_path")
    @Expose
    public String objectPath;

    /**
     * A primitive int, so a missing key leaves 0 rather than null.
     */
    @SerializedName("property_count")
    @Expose
    public int propertyCount;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("url")
    @Expose
    public String url;
}
