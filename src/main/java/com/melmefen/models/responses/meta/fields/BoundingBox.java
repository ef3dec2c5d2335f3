/*
 * Holds a listing area's bounds, read from JSON keys "max", "min" and "polygon": two corner
 * coordinates plus an optional outline given as a list of locations.
 */
package com.melmefen.models.responses.meta.fields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.location.Location;
import com.melmefen.models.responses.location.fields.Coordinate;

import java.io.Serializable;
import java.util.ArrayList;

public class BoundingBox implements Serializable {
    @SerializedName("max")
    @Expose
    public Coordinate max;
    @SerializedName("min")
    @Expose
    public Coordinate min;
    /**
     * Outline points in list order. A key absent from the JSON leaves this null, so callers need a
     * null check.
     */
    @SerializedName("polygon")
    @Expose
    public ArrayList<Location> polygon;
}
