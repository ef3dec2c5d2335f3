/*
 * Response wrapper whose "data" array decodes into FavouriteSection groups, each holding a region
 * label and its listings.
 */
package com.melmefen.models.responses.favourite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class FavouriteSectionResponse extends BaseResponse implements Cloneable, Serializable {

    @Expose
    @SerializedName("data")
    public ArrayList<FavouriteSection> data;

}
