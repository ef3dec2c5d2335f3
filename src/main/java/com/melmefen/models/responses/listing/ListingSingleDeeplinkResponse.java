/*
 * Decodes a deeplink lookup: "content_type" names the kind of object, and "content_object" is
 * always read as a Listing whatever that type says.
 */
package com.melmefen.models.responses.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.network.BaseResponse;

import java.io.Serializable;

public class ListingSingleDeeplinkResponse extends BaseResponse implements Cloneable, Serializable {

    @Expose
    @SerializedName("content_type")
    public String contentType;
    @Expose
    @SerializedName("content_object")
    public Listing listing;

}
