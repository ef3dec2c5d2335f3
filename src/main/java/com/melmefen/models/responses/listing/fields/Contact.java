/*
 * Gson model for a listing's contact details. Either field stays null when the JSON omits it, and
 * @Expose matters only with a Gson that excludes unexposed fields.
 */
package com.melmefen.models.responses.listing.fields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Contact email and phone of a listing, as the API sends them.
 */
public class Contact implements Serializable {

    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("phone")
    public String phone;

}
