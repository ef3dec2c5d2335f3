/*
 * Merges favourites fetched from the server into the user manager and shows the current user's
 * favourite sections in a FavouriteView. A fetch shows the sections whether it succeeds or fails.
 * When logged out, the local sections are shown without a request. sortFavourites reorders the
 * listings inside each section in place and then shows the sections again.
 */
package com.melmefen.fragments.tabs.presenters;

import com.melmefen.apollokotlin.type.SortType;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.graphql.FavoriteSectionKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.network.callbacks.CACallback;

import java.util.ArrayList;
import java.util.Comparator;

public class FavouritePresenter {
    private UserManagerKotlin userManager;
    private FavouriteView view;

    public FavouritePresenter(FavouriteView view) {
        this.view = view;
        this.userManager = UserManagerKotlin.INSTANCE;
    }

    /**
     * Only listings the manager doesn't already hold are added and passed to showFavourite; local
     * favourites missing from the reply are kept.
     */
    private void syncFavourites(ArrayList<ListingKotlin> favourites) {
        for (ListingKotlin listing : favourites) {
            if (!userManager.isFavouriteListing(listing)) {
                userManager.addFavourite(listing);
                view.showFavourite(listing);
            }
        }
    }

    public void loadFavourites() {
        userManager.fetchFavourites(new CACallback<ArrayList<ListingKotlin>>(){
            @Override
            public void onSuccess(ArrayList<ListingKotlin> response) {
                syncFavourites(response);
                showFavouriteSections();
            }

            @Override
            public void onError(Error error) {
                showFavouriteSections();
            }
        });
    }

    public ArrayList<FavoriteSectionKotlin> getFavouriteSections() {
        // Falls back to a new empty list when there is no user, so the sort loop and the view
        // never get null.
        return userManager.getOrCreateUser() != null ? userManager.getOrCreateUser().favouriteSections : new ArrayList<>();
    }

    public void reloadFavourites() {
        if (userManager.isLoggedIn()) {
            loadFavourites();
        } else {
            showFavouriteSections();
        }
    }

    public void showFavouriteSections() {
        if (view != null) {
            view.showSections(getFavouriteSections());
        }
    }

    /**
     * Orders the listings of each section as the list tab's sort does (rent range ends, or last
     * update, newest first) and shows the sections again.
     */
    public void sortFavourites(SortType sortType) {
        Comparator<ListingKotlin> order;
        switch (sortType) {
            case cheapest:
                // cheapest sorts by the first rent value, lowest first, and expensive sorts by the
                // last value, highest first. A null range or value goes last in both. For example,
                // [900, 1200], null and [700] sort cheapest as [700], [900, 1200], null.
                order = Comparator.comparing(l -> l.getRentRange() == null ? null : l.getRentRange().get(0),
                        Comparator.nullsLast(Comparator.naturalOrder()));
                break;
            case expensive:
                order = Comparator.comparing(l -> l.getRentRange() == null ? null : l.getRentRange().get(l.getRentRange().size() - 1),
                        Comparator.nullsLast(Comparator.reverseOrder()));
                break;
            default:
                // Any other sort type sorts by the updated value, highest first, with nulls last.
                order = Comparator.comparing(ListingKotlin::getUpdated, Comparator.nullsLast(Comparator.reverseOrder()));
        }
        for (FavoriteSectionKotlin section : getFavouriteSections()) {
            // Sorts each section's own list in place, so the view shows the new order on the same
            // objects.
            section.getListings().sort(order);
        }
        showFavouriteSections();
    }

    public interface FavouriteView {
        void showFavourite(ListingKotlin listing);
        void showSections(ArrayList<FavoriteSectionKotlin> sections);
    }
}
