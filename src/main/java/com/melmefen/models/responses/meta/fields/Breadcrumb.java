/*
 * Holds one breadcrumb link, read from JSON: a link target and the text shown for it.
 */
package com.melmefen.models.responses.meta.fields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Breadcrumb implements Serializable {
    @SerializedName("href")
    @Expose
    public String href;
    @SerializedName("label")
    @Expose
    public String label;
}
