/*
 * Gson model for a place carrying a city, a neighbourhood, an obj_path string and a type string;
 * the neighbourhood key uses the spelling with "ou" while the field does not.
 */
package com.melmefen.models.responses.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Place implements Serializable {

    @Expose
    @SerializedName("city")
    public City city;
    @Expose
    @SerializedName("neighbourhood")
    public Neighborhood neighborhood;
    @Expose
    @SerializedName("obj_path")
    public String objectPath;
    @Expose
    @SerializedName("type")
    public String type;

}
