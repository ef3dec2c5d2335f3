/*
 * Gson model for one photo: its own url, height and width, a Scales object with the large, medium
 * and small variants, and a Unit that stays null when its key is absent.
 */
package com.melmefen.models.responses.listing.fields.photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.listing.fields.Unit;

import java.io.Serializable;

public class Photo implements Serializable {

    @Expose
    @SerializedName("alt")
    public String alt;
    @Expose
    @SerializedName("height")
    public Integer height;
    @Expose
    @SerializedName("scales")
    public Scales scales;
    /**
     * Reuses the listing Unit model, so this nested object is parsed with the same keys as Unit.
     */
    @Expose
    @SerializedName("unit")
    public Unit unit;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("width")
    public Integer width;

}
