/*
 * Holds an x/y pair that Gson fills from the keys x and y, or that code builds through the
 * constructor.
 */
package com.melmefen.models.responses.location.fields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coordinate implements Serializable {

    @Expose
    @SerializedName("x")
    public Double x;
    @Expose
    @SerializedName("y")
    public Double y;

    /**
     * Arguments come y first: new Coordinate(45.5, -73.6) sets y=45.5 and x=-73.6.
     */
    public Coordinate(double y, double x) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        // Prints x then y, so that example gives "-73.6,45.5"; a null field is unboxed here and
        // throws NullPointerException.
        return Double.toString(x) + "," + Double.toString(y);
    }

}
