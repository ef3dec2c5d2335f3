/*
 * Maps a saved filter as Gson reads it. Beds, baths and parking spots arrive as strings, rent as a
 * Double array, and types as a String array. Each has/is helper treats null the same as empty or
 * false, so callers need no null checks, and countSetCriteria adds these helpers up into a count
 * of active criteria. clone is a shallow copy that shares lists and arrays.
 */
package com.melmefen.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FilterResponse implements Cloneable, Serializable {
    @SerializedName("amenities") @Expose public List<String> amenities;
    @SerializedName("baths") @Expose public String baths;
    @SerializedName("beds") @Expose public String beds;
    @SerializedName("categories") @Expose public List<String> categories;
    @SerializedName("date_available") @Expose public String dateAvailable;
    @SerializedName("furnished") @Expose public Boolean furnished;
    @SerializedName("is_available") @Expose public Boolean isAvailableImmediately;
    @SerializedName("long_term") @Expose public Boolean longTerm;
    @SerializedName("short_term") @Expose public Boolean shortTerm;
    @SerializedName("obj_path") @Expose public String objectPath;
    @SerializedName("parking_spots") @Expose public String parkingSpots;
    @SerializedName("pets") @Expose public Boolean pets;
    /**
     * Kept as a Double array; FilterRequest passes it to StringUtils.formatPriceRange and stores
     * the result as a string.
     */
    @SerializedName("rentrange") @Expose public Double[] rentRange;
    @SerializedName("dimensions") @Expose public List<Integer> sizeRange;
    @SerializedName("tours") @Expose public List<String> tours;
    @SerializedName("types") @Expose public String[] types;

    public boolean hasAmenities() {
        return amenities != null && !amenities.isEmpty();
    }

    public boolean hasBaths() {
        return baths != null && !baths.isEmpty();
    }

    public boolean hasBeds() {
        return beds != null && !beds.isEmpty();
    }

    public boolean hasCategories() {
        return categories != null && !categories.isEmpty();
    }

    public boolean hasDateAvailable() {
        return dateAvailable != null && !dateAvailable.isEmpty();
    }

    /**
     * The && short-circuits before unboxing, so a null Boolean gives false instead of throwing.
     */
    public boolean isFurnished() {
        return furnished != null && furnished;
    }

    public boolean isAvailableImmediately() {
        return isAvailableImmediately != null && isAvailableImmediately;
    }

    public boolean isLongTerm() {
        return longTerm != null && longTerm;
    }

    public boolean hasParkingSpots() {
        return parkingSpots != null && !parkingSpots.isEmpty();
    }

    public boolean isPetsAllowed() {
        return pets != null && pets;
    }

    /**
     * Only null is checked, so an empty array still counts as a rent range.
     */
    public boolean hasRentRange() {
        return rentRange != null;
    }

    public boolean isShortTerm() {
        return shortTerm != null && shortTerm;
    }

    public boolean hasSizeRange() {
        return sizeRange != null && !sizeRange.isEmpty();
    }

    public boolean hasTours() {
        return tours != null && !tours.isEmpty();
    }

    public boolean hasTypes() {
        return types != null && types.length != 0;
    }

    /**
     * Each set scalar criterion adds one, while amenities and categories add one per entry. Beds,
     * types, rent range and pets are never counted. Example: baths "2", furnished true and three
     * amenities give 1 + 1 + 3 = 5.
     */
    public int countSetCriteria() {
        int total = 0;
        if (hasBaths()) {
            total++;
        }
        if (hasSizeRange()) {
            total++;
        }
        if (hasTours()) {
            total++;
        }
        if (hasDateAvailable()) {
            total++;
        }
        if (isAvailableImmediately()) {
            total++;
        }
        if (isFurnished()) {
            total++;
        }
        if (isLongTerm()) {
            total++;
        }
        if (isShortTerm()) {
            total++;
        }
        if (hasParkingSpots()) {
            total++;
        }
        if (hasAmenities()) {
            total += amenities.size();
        }
        if (hasCategories()) {
            total += categories.size();
        }

        return total;
    }

    /**
     * The catch returns null, but Object.clone does not throw here because the class implements
     * Cloneable.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
