/*
 * Response wrapper whose "data" array is decoded straight into a list of Listing objects, with no
 * meta block read.
 */
package com.melmefen.models.responses.favourite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.listing.Listing;
import com.melmefen.network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class FavouriteMultipleResponse extends BaseResponse implements Cloneable, Serializable {

    @Expose
    @SerializedName("data")
    public ArrayList<Listing> listings;

}
