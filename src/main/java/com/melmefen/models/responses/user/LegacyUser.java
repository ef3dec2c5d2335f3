/*
 * Holds an older user record in which listings are keyed by Integer ids, with every field given a
 * non-null default. User.fromLegacyUser reads its name, email, phone, the four id sets, favourite
 * listings and favourite sections and turns them into string-keyed structures for the current User
 * model.
 */
package com.melmefen.models.responses.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.responses.favourite.FavouriteSection;
import com.melmefen.models.responses.listing.Listing;
import com.melmefen.network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class LegacyUser extends BaseResponse implements Serializable {
    public String csrfToken = "";
    public String cookies = "";

    /**
     * Integer id, unlike User's String id; the conversion does not copy it, so the converted user
     * has a null id.
     */
    @SerializedName("id")
    @Expose
    public Integer id = null;
    @SerializedName("full_name")
    @Expose
    public String fullName = "";
    @SerializedName("email")
    @Expose
    public String email = "";
    @SerializedName("is_anonymous")
    @Expose
    public Boolean isAnonymous = false;
    @SerializedName("is_staff")
    @Expose
    public Boolean isStaff = false;
    @SerializedName("is_superuser")
    @Expose
    public Boolean isSuperuser = false;
    @SerializedName("phone")
    @Expose
    public String phone = "";
    @SerializedName("email_subscriptions")
    public ArrayList<String> emailSubscriptions = new ArrayList<>();
    /**
     * These empty sets and maps keep the conversion loops in User from iterating over null when
     * the record never filled them.
     */
    public HashSet<Integer> seenListings = new HashSet<>();
    public HashSet<Integer> sentLeads = new HashSet<>();
    public HashSet<Integer> revealedPhones = new HashSet<>();
    public HashSet<Integer> favouritesIds = new HashSet<>();
    public ArrayList<FavouriteSection> favouriteSections = new ArrayList<>();
    public HashMap<Integer, Listing> favouriteListings = new HashMap<>();
}
