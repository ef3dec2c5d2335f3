/*
 * Response wrapper for one listing under "data", with its ListingMeta under "meta", parallel to
 * ListingMultipleResponse.
 */
package com.melmefen.models.responses.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.meta.ListingMeta;
import com.melmefen.network.BaseResponse;

import java.io.Serializable;

public class ListingSingleResponse extends BaseResponse implements Cloneable, Serializable {

    @Expose
    @SerializedName("data")
    public Listing data;

    @Expose
    @SerializedName("meta")
    public ListingMeta listingMeta;

}
