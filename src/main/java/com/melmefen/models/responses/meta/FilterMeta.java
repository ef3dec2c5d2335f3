/*
 * Meta describing the applied filter: a bounding box, a limit, a level string and a by_level flag.
 */
package com.melmefen.models.responses.meta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.meta.fields.BoundingBox;

import java.io.Serializable;

public class FilterMeta implements Serializable {


    @Expose
    @SerializedName("bbox")
    public BoundingBox boundingBox;

    @Expose
    @SerializedName("limit")
    public Integer limit;

    @SerializedName("level")
    public String level;

    @SerializedName("by_level")
    public Boolean byLevel;

}
