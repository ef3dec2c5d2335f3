/*
 * Meta block for a listing search, bundling the canonical url, the applied FilterMeta, focus and
 * pagination details, and two property counts.
 */
package com.melmefen.models.responses.meta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.meta.fields.Focus;
import com.melmefen.models.responses.meta.fields.Pagination;

import java.io.Serializable;

public class ListingMeta implements Serializable {

    @Expose
    @SerializedName("canonical_url")
    public String canonicalUrl;

    @Expose
    @SerializedName("filtered")
    public FilterMeta filtered;

    @Expose
    @SerializedName("focus")
    public Focus focus;

    @Expose
    @SerializedName("pagination")
    public Pagination pagination;

    /**
     * Both counts are primitive int, so a missing key leaves 0 rather than null, unlike the object
     * fields above.
     */
    @Expose
    @SerializedName("returned_properties")
    public int returnedProperties;

    @Expose
    @SerializedName("total_properties")
    public int totalProperties;

}
