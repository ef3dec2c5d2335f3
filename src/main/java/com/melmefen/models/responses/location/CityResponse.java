/*
 * Response envelope based on BaseResponse whose "data" key holds a single City object.
 */
package com.melmefen.models.responses.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.network.BaseResponse;

import java.io.Serializable;

public class CityResponse extends BaseResponse implements Serializable {

    @Expose
    @SerializedName("data")
    public City city;
}
