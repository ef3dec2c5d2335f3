/*
 * Gson model of an amenity that keeps only its category. The nested Category must also be
 * Serializable, or serializing an Amenity would fail on its category field with a
 * NotSerializableException.
 */
package com.melmefen.models.responses.listing.fields.amenity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One raw amenity of a listing; only its category is read, by the category's name.
 */
public class Amenity implements Serializable {

    @Expose
    @SerializedName("category")
    public Category category;

    /**
     * The category an amenity belongs to, such as "Utilities" or "Nearby".
     */
    public static class Category implements Serializable {

        @Expose
        @SerializedName("name")
        public String name;

    }

}
