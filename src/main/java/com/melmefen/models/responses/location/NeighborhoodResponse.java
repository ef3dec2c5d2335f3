/*
 * Response envelope based on BaseResponse whose "data" key holds one Neighborhood, parsed with the
 * full Neighborhood and nested City models.
 */
package com.melmefen.models.responses.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.network.BaseResponse;

import java.io.Serializable;

public class NeighborhoodResponse extends BaseResponse implements Serializable {

    @Expose
    @SerializedName("data")
    public Neighborhood neighborhood;
}
