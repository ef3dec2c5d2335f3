/*
 * Models one rental listing as Gson decodes it, plus derived amenity groups and display helpers.
 * After decoding, rawAmenities is split by category name against string resources.
 * parseUtilityFeatures must run first because it creates amenityTypes; the unit, building, nearby
 * and other parse methods then each fill their own list and add a section label to amenityTypes
 * when that list is non-empty. getAmenityList maps section labels back to those lists.
 */
package com.melmefen.models.responses.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.responses.interfaces.Geography;
import com.melmefen.models.responses.listing.fields.Contact;
import com.melmefen.models.responses.listing.fields.Feature;
import com.melmefen.models.responses.listing.fields.OpenHouse;
import com.melmefen.models.responses.listing.fields.Owner;
import com.melmefen.models.responses.listing.fields.QA;
import com.melmefen.models.responses.listing.fields.Tour;
import com.melmefen.models.responses.listing.fields.Unit;
import com.melmefen.models.responses.listing.fields.amenity.Amenity;
import com.melmefen.models.responses.listing.fields.photo.Photo;
import com.melmefen.models.responses.location.City;
import com.melmefen.models.responses.location.Location;
import com.melmefen.models.responses.location.Neighborhood;
import com.melmefen.models.responses.location.fields.Coordinate;
import com.melmefen.utils.StringUtils;
import com.melmefen.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.threeten.bp.Instant;

public class Listing implements Geography, Serializable {

    private static final String TAG = "Listing";
    @Expose
    @SerializedName("address1")
    public String address1;
    @Expose
    @SerializedName("address2")
    public String address2;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("neighborhood")
    public String neighborhood;
    @Expose
    @SerializedName("categories")
    public String[] categories;
    @Expose
    @SerializedName("city")
    public City city;
    @Expose
    @SerializedName("postal_code")
    public String postalCode;
    @Expose
    @SerializedName("beds_range")
    public Double[] bedsRange;
    @Expose
    @SerializedName("baths_range")
    public Double[] bathsRange;
    @Expose
    @SerializedName("rent_range")
    public Double[] rentRange;
    @Expose
    @SerializedName("dimensions_range")
    public Double[] dimensionsRange;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("description_text")
    public String descriptionText;
    @Expose
    @SerializedName("description_blurb")
    public String descriptionBlurb;
    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("tagline")
    public String tagline;
    @Expose
    @SerializedName("label")
    public String label;
    @Expose
    @SerializedName("location")
    public Location location;
    @Expose
    @SerializedName("photo_count")
    public Integer photoCount;
    /**
     * Read only by isPremium.
     */
    @Expose
    @SerializedName("featured_status")
    public String featuredStatus;
    /**
     * Sent as text, and isPetFriendly interprets it.
     */
    @Expose
    @SerializedName("pet_friendly")
    public String petFriendly;
    /**
     * Boxed, so it stays null when the key is absent from the JSON.
     */
    @Expose
    @SerializedName("favourite")
    public Boolean favourite;
    @Expose
    @SerializedName("units")
    public ArrayList<Unit> units;
    @Expose
    @SerializedName("raw_amenities")
    public ArrayList<Amenity> rawAmenities;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("has_tour")
    public Boolean hasTour;
    @Expose
    @SerializedName("has_3D_tour")
    public Boolean has3DTour;
    @Expose
    @SerializedName("tours_3d_url")
    public String tours3DUrl;
    @Expose
    @SerializedName("summary")
    public String summary;
    @Expose
    @SerializedName("contact")
    public Contact contact;
    /**
     * Compared against "plain" in isMLSListing.
     */
    @Expose
    @SerializedName("format")
    public String format;
    @Expose
    @SerializedName("q_and_a")
    public ArrayList<QA> qAs;
    @Expose
    @SerializedName("property_type")
    public String propertyType;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("owner")
    public Owner owner;
    /**
     * Text in ISO-8601 instant form, read by getLastUpdatedTime.
     */
    @Expose
    @SerializedName("updated")
    public String updated;
    @Expose
    @SerializedName("created")
    public String created;
    @Expose
    @SerializedName("raw_property_type")
    public String rawPropertyType;
    @Expose
    @SerializedName("tours")
    public ArrayList<Tour> tours;
    @Expose
    @SerializedName("open_house")
    public ArrayList<OpenHouse> openHouse;
    /**
     * Two-level map keyed by strings; LinkedHashMap keeps the key order of the JSON as Gson
     * inserts entries.
     */
    @Expose
    @SerializedName("keywords")
    public LinkedHashMap<String, LinkedHashMap<String, Feature>> keyword;
    @Expose
    @SerializedName("photos")
    public List<Photo> photos;
    @Expose
    @SerializedName("photo")
    public Photo photo;

    /**
     * Section labels, added by the parse methods in the order they are called. It stays null until
     * parseUtilityFeatures creates it, so any other parse method throws NullPointerException if it
     * runs first while rawAmenities is non-null.
     */
    public ArrayList<String> amenityTypes;

    // parsed raw_amenities
    public ArrayList<Amenity> unitFeatures;
    public ArrayList<Amenity> buildingFeatures;
    public ArrayList<Amenity> nearbyFeatures;
    public ArrayList<Amenity> utilityFeatures;
    public ArrayList<Amenity> otherFeatures;

    /**
     * Every field starts null.
     */
    public Listing() {
    }
    /**
     * Builds a stub that carries only an id, with every other field null.
     */
    public Listing(int listingId) {
        this.id = listingId;
    }

    /**
     * Returns true at the first amenity whose category name differs from the utilities string
     * resource. A null or empty rawAmenities gives false, as does a list made up only of
     * utilities.
     */
    public boolean doNonUtilityFeaturesExist() {
        if (rawAmenities != null) {
            for (Amenity amenity : rawAmenities) {
                if (!amenity.category.name
                        .equals(MelmeFen.getContext().getResources().getString(R.string.utilities))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Labels are matched as exact English literals. Any other key, including a utilities label,
     * gets a fresh empty list. A known key returns null if its parse method has not run yet.
     */
    public ArrayList<Amenity> getAmenityList(String key) {
        switch (key) {
            case "Property Features":
                return unitFeatures;
            case "Building Features":
                return buildingFeatures;
            case "Nearby":
                return nearbyFeatures;
            case "Other":
                return otherFeatures;
            default:
                return new ArrayList<>();
        }
    }

    public City getCity() {
        return city;
    }

    /**
     * StringUtils formats the city together with its region.
     */
    public String getCityLabel() {
        return StringUtils.formatCityRegion(city);
    }

    /**
     * Builds a new Coordinate on each call and needs location to be non-null.
     */
    public Coordinate getCoordinate() {
        return new Coordinate(location.latitude, location.longitude);
    }

    public String getDescription() {
        return "";
    }

    public int getDrawable() {
        return R.drawable.ic_search_map;
    }

    public ListingKotlin getGQLListing() {
        return new ListingKotlin();
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns "" when there is no timestamp. Otherwise it parses the instant, converts it to epoch
     * milliseconds and lets TimeUtils.timeAgo phrase it. Text that is not an ISO-8601 instant
     * makes Instant.parse throw.
     */
    public String getLastUpdatedTime() {
        if (updated == null || updated.isEmpty()) return "";

        Instant instant = Instant.parse(updated);
        return TimeUtils.timeAgo(instant.toEpochMilli());
    }

    /**
     * Returns this same object, not a copy.
     */
    public Listing getListing() {
        return this;
    }

    public String getNeighborhoodLabel() {
        return neighborhood;
    }

    /**
     * True only when format is exactly "plain"; null or any other value gives false.
     */
    public boolean isMLSListing() {
        return format != null && format.equals("plain");
    }

    /**
     * The match is case-sensitive: only "true", "1" or "yes" count, so "Yes" or null give false.
     * It never returns null even though the return type is Boolean.
     */
    public Boolean isPetFriendly() {
        return (petFriendly != null && (petFriendly.equals("true")
                || petFriendly.equals("1") || petFriendly.equals("yes")));
    }

    /**
     * A null status is not premium. Any other value except the three unpaid variants counts as
     * premium, so "unpaid-feed" gives false.
     */
    public Boolean isPremium() {
        return (featuredStatus != null && !featuredStatus.equals("unpaid")
                && !featuredStatus.equals("unpaid-feed") && !featuredStatus.equals("unpaid-account")
        );
    }

    public Neighborhood getNeighborhood() {
        return null;
    }

    public String getTag() {
        return TAG;
    }

    /**
     * Replaces buildingFeatures on each call, so that list never holds duplicates, but each call
     * that finds matches adds the label to amenityTypes again.
     */
    public void parseBuildingFeatures() {
        buildingFeatures = new ArrayList<>();
        if (rawAmenities != null) {
            for (int i = 0; i < rawAmenities.size(); i++) {
                Amenity amenity = rawAmenities.get(i);
                // getString returns the text for the current configuration, so matching follows
                // the device locale.
                if (amenity.category.name.equals(MelmeFen.getContext().getResources().getString(R.string.building_features))) {
                    buildingFeatures.add(amenity);
                }
            }
            if (!buildingFeatures.isEmpty()) {
                amenityTypes.add(MelmeFen.getContext().getResources().getString(R.string.building_features));
            }
        }
    }

    /**
     * Follows the same pattern as parseBuildingFeatures, for the nearby category.
     */
    public void parseNearbyFeatures() {
        nearbyFeatures = new ArrayList<>();
        if (rawAmenities != null) {
            for (int i = 0; i < rawAmenities.size(); i++) {
                Amenity amenity = rawAmenities.get(i);
                if (amenity.category.name.equals(MelmeFen.getContext().getResources().getString(R.string.nearby))) {
                    nearbyFeatures.add(amenity);
                }
            }
            if (!nearbyFeatures.isEmpty()) {
                amenityTypes.add(MelmeFen.getContext().getResources().getString(R.string.nearby));
            }
        }
    }

    /**
     * Follows the same pattern as parseBuildingFeatures, for the other category.
     */
    public void parseOtherFeatures() {
        otherFeatures = new ArrayList<>();
        if (rawAmenities != null) {
            for (int i = 0; i < rawAmenities.size(); i++) {
                Amenity amenity = rawAmenities.get(i);
                if (amenity.category.name.equals(MelmeFen.getContext().getResources().getString(R.string.other))) {
                    otherFeatures.add(amenity);
                }
            }
            if (!otherFeatures.isEmpty()) {
                amenityTypes.add(MelmeFen.getContext().getResources().getString(R.string.other));
            }
        }
    }

    /**
     * Matches on the unit_features string but records the property_features label for this
     * section.
     */
    public void parseUnitFeatures() {
        unitFeatures = new ArrayList<>();
        if (rawAmenities != null) {
            for (int i = 0; i < rawAmenities.size(); i++) {
                Amenity amenity = rawAmenities.get(i);
                // Build Unit Features
                if (amenity.category.name.equals(MelmeFen.getContext().getResources().getString(R.string.unit_features))) {
                    unitFeatures.add(amenity);
                }
            }
            if (!unitFeatures.isEmpty()) {
                amenityTypes.add(MelmeFen.getContext().getResources().getString(R.string.property_features));
            }
        }
    }

    /**
     * Resets amenityTypes as well as utilityFeatures, so calling it after the other parse methods
     * throws away the labels they added. Utilities never add a label of their own.
     */
    public void parseUtilityFeatures() {
        amenityTypes = new ArrayList<>();
        utilityFeatures = new ArrayList<>();
        if (rawAmenities != null) {
            for (int i = 0; i < rawAmenities.size(); i++) {
                Amenity amenity = rawAmenities.get(i);
                if (amenity.category.name.equals(MelmeFen.getContext().getResources().getString(R.string.utilities))) {
                    utilityFeatures.add(amenity);
                }
            }
        }
    }

    public void setListing(Listing listing) {
    }

}
