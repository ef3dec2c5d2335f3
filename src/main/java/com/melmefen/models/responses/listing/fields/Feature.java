/*
 * Gson model for one listing feature, read from the keys pictures, slug and title; a missing key
 * leaves its field null.
 */
package com.melmefen.models.responses.listing.fields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Feature implements Serializable {

    @Expose
    @SerializedName("pictures")
    public Integer[] pictures;

    @Expose
    @SerializedName("slug")
    public String slug;
    @Expose
    @SerializedName("title")
    public String title;

}
