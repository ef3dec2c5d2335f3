/*
 * Gson model carrying only a numeric id; a missing or null id stays null.
 */
package com.melmefen.models.responses.listing.fields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Owner implements Serializable {

    @Expose
    @SerializedName("id")
    public Integer id;

}
