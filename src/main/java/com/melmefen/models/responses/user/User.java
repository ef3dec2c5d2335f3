/*
 * Represents the app user: session tokens, profile fields, and string listing-id sets for listings
 * seen, leads sent, phones revealed and favourites, plus favourite listings kept both by id and in
 * city sections. Instances come from the constructors, from GraphQL login or active-user data
 * combined with the tokens in AuthTokens, or from a LegacyUser converted to string ids.
 * addFavourite and removeFavourite keep favouritesIds, favouriteListings and favouriteSections in
 * step. copySessionFrom makes this object share tokens and collections with another User.
 */
package com.melmefen.models.responses.user;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.apollokotlin.FetchActiveUserQuery;
import com.melmefen.apollokotlin.LoginMutation;
import com.melmefen.managers.AuthTokens;
import com.melmefen.models.graphql.FavoriteSectionKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.responses.favourite.FavouriteSection;
import com.melmefen.models.responses.listing.Listing;
import com.melmefen.network.BaseResponse;
import com.melmefen.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public class User extends BaseResponse implements Serializable {
    /**
     * These four tokens carry no Gson annotations; they are set from AuthTokens in fromLogin and
     * fromActiveUser, or copied in copySessionFrom.
     */
    public String accessToken;
    public String refreshToken;
    public String legacyAccessToken;
    public String legacyRefreshToken;

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("full_name")
    @Expose
    public String fullName;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("is_anonymous")
    @Expose
    public Boolean isAnonymous;
    @SerializedName("is_staff")
    @Expose
    public Boolean isStaff;
    @SerializedName("is_superuser")
    @Expose
    public Boolean isSuperuser;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("email_subscriptions")
    public HashSet<String> emailSubscriptions;
    public HashSet<String> seenListings;
    public HashSet<String> sentLeads;
    public HashSet<String> revealedPhones;
    public HashSet<String> favouritesIds;
    public ArrayList<FavoriteSectionKotlin> favouriteSections;
    public HashMap<String, ListingKotlin> favouriteListings;

    /**
     * Sets the six values and creates empty collections, but leaves the legacy tokens and the
     * three Boolean flags null, unlike the no-arg constructor.
     */
    public User(String accessToken, String refreshToken, String id, String fullName, String email, String phone) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.id = id;
        this.fullName = fullName;
        this.email = email;
        this.phone = phone;
        emailSubscriptions = new HashSet<>();
        this.seenListings = new HashSet<>();
        this.sentLeads = new HashSet<>();
        this.revealedPhones = new HashSet<>();
        this.favouritesIds = new HashSet<>();
        this.favouriteSections = new ArrayList<>();
        this.favouriteListings = new HashMap<>();
    }

    /**
     * Gives every field a non-null default except id, which stays null, so hasId returns false
     * until an id is assigned.
     */
    public User() {
        accessToken = "";
        refreshToken = "";
        legacyAccessToken = "";
        legacyRefreshToken = "";
        id = null;
        fullName = "";
        email = "";
        isAnonymous = false;
        isStaff = false;
        isSuperuser = false;
        phone = "";
        emailSubscriptions = new HashSet<>();
        seenListings = new HashSet<>();
        sentLeads = new HashSet<>();
        revealedPhones = new HashSet<>();
        favouritesIds = new HashSet<>();
        favouriteSections = new ArrayList<>();
        favouriteListings = new HashMap<>();
    }

    /**
     * Keeps section order and listing order, mapping each listing through
     * ListingKotlin.fromLegacyListing. A null cityRegion becomes "" so no new section is built
     * with a null region, which addFavourite compares with equals.
     */
    private ArrayList<FavoriteSectionKotlin> toFavoriteSections(ArrayList<FavouriteSection> oldSections) {
        ArrayList<FavoriteSectionKotlin> sections = new ArrayList<>();
        for(FavouriteSection section : oldSections) {
            ArrayList<ListingKotlin> listings = new ArrayList<>();
            for(Listing listing : section.listings) {
                listings.add(new ListingKotlin().fromLegacyListing(listing));
            }
            sections.add(new FavoriteSectionKotlin(section.cityRegion == null ? "" : section.cityRegion, listings));
        }
        return sections;
    }

    /**
     * Encodes each Integer id with StringUtils.encodeListingId; an empty input gives an empty set.
     */
    private HashSet<String> toStringIds(HashSet<Integer> legacyIds) {
        HashSet<String> ids = new HashSet<>();
        for(Integer i : legacyIds) {
            ids.add(StringUtils.encodeListingId(i));
        }
        return ids;
    }

    private HashMap<String, ListingKotlin> toListingMap(HashMap<Integer, Listing> legacyListingMap) {
        HashMap<String, ListingKotlin> listingMap = new HashMap<>();
        for(Map.Entry<Integer, Listing> entry : legacyListingMap.entrySet()) {
            // Map.putIfAbsent is only available on Android from API 24. If two Integer keys encode
            // to the same string, that branch keeps the first value while put keeps the last.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                listingMap.putIfAbsent(StringUtils.encodeListingId(entry.getKey()), new ListingKotlin().fromLegacyListing(entry.getValue()));
            } else {
                listingMap.put(StringUtils.encodeListingId(entry.getKey()), new ListingKotlin().fromLegacyListing(entry.getValue()));
            }
        }
        return listingMap;
    }

    /**
     * Writes the token and profile values onto this object, then returns a separate new User built
     * from them. The returned copy has null legacy tokens and flags.
     */
    public User fromLogin(LoginMutation.Data loginData) {
        this.accessToken = AuthTokens.INSTANCE.getAccessToken();
        this.refreshToken = AuthTokens.INSTANCE.getRefreshToken();
        // Throws NullPointerException when the login result has no user. The lines below call
        // getUser() again, so they rely on this check.
        this.id = Objects.requireNonNull(loginData.getLogin().getUser()).getUserFrag().getId();
        this.fullName = loginData.getLogin().getUser().getUserFrag().getName();
        this.email = loginData.getLogin().getUser().getUserFrag().getEmail();
        this.phone = loginData.getLogin().getUser().getUserFrag().getPhone();
        return new User(
                accessToken,
                refreshToken,
                id,
                fullName,
                email,
                phone
        );
    }

    /**
     * Works like fromLogin but reads from active-user query data, with no null check on the user
     * fragment.
     */
    public User fromActiveUser(FetchActiveUserQuery.ActiveUser userData) {
        this.accessToken = AuthTokens.INSTANCE.getAccessToken();
        this.refreshToken = AuthTokens.INSTANCE.getRefreshToken();
        this.id = userData.getUserFrag().getId();
        this.fullName = userData.getUserFrag().getName();
        this.email = userData.getUserFrag().getEmail();
        this.phone = userData.getUserFrag().getPhone();
        return new User(
                accessToken,
                refreshToken,
                id,
                fullName,
                email,
                phone
        );
    }

    /**
     * Ignores this object's state and returns a fresh User. Tokens stay "" and id stays null, so
     * the result reports hasId false. Email subscriptions start empty rather than being carried
     * over.
     */
    public User fromLegacyUser(LegacyUser legacyUser) {
        User user = new User();
        user.id = null;
        user.fullName = legacyUser.fullName;
        user.email = legacyUser.email;
        user.phone = legacyUser.phone;
        user.emailSubscriptions = new HashSet<>();
        user.favouritesIds = toStringIds(legacyUser.favouritesIds);
        user.seenListings = toStringIds(legacyUser.seenListings);
        user.sentLeads = toStringIds(legacyUser.sentLeads);
        user.revealedPhones = toStringIds(legacyUser.revealedPhones);

        user.favouriteListings = toListingMap(legacyUser.favouriteListings);
        user.favouriteSections = toFavoriteSections(legacyUser.favouriteSections);
        return user;
    }

    /**
     * Prints only id and the profile fields; tokens and collections are left out.
     */
    @Override
    public String toString() {
        return "\nid: " + id +
                "\nfullName: " + fullName +
                "\nemail: " + email +
                "\nphone: " + phone;
    }

    public void addSeenListing(String listingId) {
        this.seenListings.add(listingId);
    }

    public void addSentLead(String listingId) {
        this.sentLeads.add(listingId);
    }

    public void addRevealedPhone(String listingId) {
        this.revealedPhones.add(listingId);
    }

    /**
     * Keyed by the listing's id, so adding a listing with the same id replaces the earlier entry.
     */
    public void putFavouriteListing(ListingKotlin listingKotlin) {
        this.favouriteListings.put(listingKotlin.getId(), listingKotlin);
    }

    /**
     * Returns null when no listing is stored under that id.
     */
    public ListingKotlin getFavouriteListing(String listingId) {
        return this.favouriteListings.get(listingId);
    }

    public boolean hasSeenListing(String listingId) {
        return this.seenListings.contains(listingId);
    }

    public boolean hasSentLead(String listingId) {
        return this.sentLeads.contains(listingId);
    }

    public boolean hasRevealedPhone(String listingId) {
        return this.revealedPhones.contains(listingId);
    }

    /**
     * Checks only favouritesIds, not favouriteListings or the sections.
     */
    public boolean isFavourite(ListingKotlin listingKotlin) {
        return this.favouritesIds.contains(listingKotlin.getId());
    }

    /**
     * Records the id and map entry, then puts the listing first in its city's section and moves
     * that section to the front. For example, with sections [A, B] and a listing whose formatted
     * city equals B's region, the result is [B, A] with the listing at the start of B. With no
     * matching section, a new one-listing section is placed first. The section list is not checked
     * for an existing copy, so adding the same listing twice puts it in the section twice.
     */
    public void addFavourite(ListingKotlin listingKotlin) {
        this.favouritesIds.add(listingKotlin.getId());
        this.putFavouriteListing(listingKotlin);
        FavoriteSectionKotlin selectedSection = null;
        String city = StringUtils.formatCityLocation(listingKotlin.getCityObject());
        for(FavoriteSectionKotlin section : favouriteSections) {
            if(section.getCityRegion().equals(city)) {
                section.getListings().add(0, listingKotlin);
                selectedSection = section;
                break;
            }
        }
        if (selectedSection != null) {
            favouriteSections.remove(selectedSection);
            favouriteSections.add(0, selectedSection);
        } else {
            ArrayList<ListingKotlin> newSectionListings = new ArrayList<>();
            newSectionListings.add(listingKotlin);
            favouriteSections.add(0, new FavoriteSectionKotlin(city, newSectionListings));
        }
    }

    public void removeFavouriteListing(ListingKotlin listingKotlin) {
        this.favouriteListings.remove(listingKotlin.getId());
    }

    /**
     * Removes the id and map entry, then removes the first listing with a matching id in each
     * section, deleting any section that becomes empty.
     */
    public void removeFavourite(ListingKotlin listingKotlin) {
        this.favouritesIds.remove(listingKotlin.getId());
        this.removeFavouriteListing(listingKotlin);
        ListingKotlin selectedListing;
        FavoriteSectionKotlin selectedSection;
        for(int i = 0; i < favouriteSections.size(); i++) {
            for(int j = 0; j < favouriteSections.get(i).getListings().size(); j++) {
                if(favouriteSections.get(i).getListings().get(j).getId().equals(listingKotlin.getId())) {
                    selectedListing = favouriteSections.get(i).getListings().get(j);
                    selectedSection = favouriteSections.get(i);
                    selectedSection.getListings().remove(selectedListing);
                    if(selectedSection.getListings().isEmpty() ) {
                        favouriteSections.remove(selectedSection);
                    }
                    // Only leaves the inner loop, so the scan continues with the later sections.
                    break;
                }
            }
        }
    }

    public boolean hasId() {
        return id != null;
    }

    /**
     * Copies the tokens and assigns the other user's collection objects to this one by reference,
     * so both users then share the same sets, list and map, and a change made through either shows
     * in both. Identity and profile fields are not copied, and the argument is returned, not this.
     */
    public User copySessionFrom(User signedInUser) {
        accessToken = signedInUser.accessToken;
        refreshToken = signedInUser.refreshToken;
        legacyAccessToken = signedInUser.legacyAccessToken;
        legacyRefreshToken = signedInUser.legacyRefreshToken;
        seenListings = signedInUser.seenListings;
        revealedPhones = signedInUser.revealedPhones;
        sentLeads = signedInUser.sentLeads;
        favouritesIds = signedInUser.favouritesIds;
        favouriteSections = signedInUser.favouriteSections;
        favouriteListings = signedInUser.favouriteListings;
        return signedInUser;
    }
}
