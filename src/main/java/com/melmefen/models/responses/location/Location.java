/*
 * Gson model mapping the short JSON keys lat and lng onto latitude and longitude, both boxed so
 * that absence reads as null.
 */
package com.melmefen.models.responses.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable {
    @Expose
    @SerializedName("lat")
    public Double latitude;
    @Expose
    @SerializedName("lng")
    public Double longitude;
}
