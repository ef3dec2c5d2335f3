/*
 * Holds total as a primitive int, so a missing total reads as 0 rather than null.
 */
package com.melmefen.models.responses.meta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlertMeta implements Serializable {
    @Expose
    @SerializedName("total")
    public int total;
}
