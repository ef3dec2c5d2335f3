/*
 * Gson model for one sized version of an image: a url with its height and width, used for each of
 * the three slots in Scales.
 */
package com.melmefen.models.responses.listing.fields.photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Scale implements Serializable {

    @Expose
    @SerializedName("height")
    public Integer height;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("width")
    public Integer width;

}
