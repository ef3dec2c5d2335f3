/*
 * Gson model for one open-house entry: an id, plus start, stop and time kept as the raw JSON
 * strings with no parsing here; absent keys stay null.
 */
package com.melmefen.models.responses.listing.fields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenHouse implements Serializable {

    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("start")
    public String start;
    @Expose
    @SerializedName("stop")
    public String stop;
    @Expose
    @SerializedName("time")
    public String time;

}
