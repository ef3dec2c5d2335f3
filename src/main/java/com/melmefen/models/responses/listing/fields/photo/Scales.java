/*
 * Groups three Scale variants of a photo under the JSON keys large, medium and small; a missing
 * size leaves its field null.
 */
package com.melmefen.models.responses.listing.fields.photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Scales implements Serializable {

    @Expose
    @SerializedName("large")
    public Scale large;
    @Expose
    @SerializedName("medium")
    public Scale medium;
    @Expose
    @SerializedName("small")
    public Scale small;

}
