/*
 * Gson model for one unit of a listing; every field is a boxed type, so a key absent from the JSON
 * leaves it null rather than zero.
 */
package com.melmefen.models.responses.listing.fields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Unit implements Serializable {

    /**
     * Double rather than Integer, so values such as 1.5 deserialize without a number-format error.
     */
    @Expose
    @SerializedName("baths")
    public Double baths;
    @Expose
    @SerializedName("beds")
    public Double beds;
    /**
     * Kept as the raw JSON string; no date parsing is done here.
     */
    @Expose
    @SerializedName("date_available")
    public String dateAvailable;
    @Expose
    @SerializedName("dimensions")
    public Integer dimensions;
    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("rent")
    public Double rent;
    @Expose
    @SerializedName("rent_max")
    public Double rentMax;
    @Expose
    @SerializedName("rent_min")
    public Double rentMin;

}
