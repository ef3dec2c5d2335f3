/*
 * Response wrapper whose "data" object holds listings and their city map, with a ListingMeta read
 * from "meta".
 */
package com.melmefen.models.responses.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.meta.ListingMeta;
import com.melmefen.network.BaseResponse;

import java.io.Serializable;

public class ListingMultipleResponse extends BaseResponse implements Cloneable, Serializable {

    @Expose
    @SerializedName("data")
    public ListingMultipleData data;

    @Expose
    @SerializedName("meta")
    public ListingMeta listingMeta;


}
