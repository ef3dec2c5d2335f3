/*
 * Gson model for a region. Code and name are null when the JSON omits them, and @Expose matters
 * only with a Gson that excludes unexposed fields.
 */
package com.melmefen.models.responses.location.fields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Region (province or state) code and name exactly as the API sends them.
 */
public class Region implements Serializable {

    @Expose
    @SerializedName("code")
    public String code;
    @Expose
    @SerializedName("name")
    public String name;

}
