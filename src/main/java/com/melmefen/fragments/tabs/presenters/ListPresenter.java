/*
 * Loads rental listings for the current map search and applied filter through ListingManagerKotlin
 * and drives a ListView's progress, empty state and list. applyFocus shows the listing manager's
 * focus block with a unit count for the given listings. getListings reads the manager's stored
 * listings without fetching. The listingsNearby flag sent with each list is the opposite of the
 * search manager's ready state.
 */
package com.melmefen.fragments.tabs.presenters;

import com.melmefen.apollokotlin.type.SortType;
import com.melmefen.managers.FilterManager;
import com.melmefen.managers.ListingManagerKotlin;
import com.melmefen.managers.SearchManagerKotlin;
import com.melmefen.models.graphql.FocusKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.network.callbacks.CACallback;

import java.util.ArrayList;

public class ListPresenter {
    private SearchManagerKotlin searchManager;
    private FilterManager filterManager;
    private ListingManagerKotlin listingManager;
    private ListView view;

    public ListPresenter(ListView view) {
        this.view = view;

        searchManager = SearchManagerKotlin.INSTANCE;
        filterManager = FilterManager.getInstance();
        listingManager = ListingManagerKotlin.INSTANCE;
        searchManager = SearchManagerKotlin.INSTANCE;
    }

    /**
     * Adds up the units of each listing and skips listings with null units; the total is passed as
     * setResultCount's unitCount.
     */
    private int countUnits(ArrayList<ListingKotlin> listingList) {
        int total = 0;
        for (ListingKotlin listing : listingList) {
            if (listing.getUnits() != null) {
                total += listing.getUnits().size();
            }
        }

        return total;
    }

    private void updateEmptyState(int listingCount) {
        // Zero listings shows the empty state and any other count hides it, so the view is set one
        // way or the other on every call.
        if (listingCount == 0) {
            view.showEmptyState();
        } else {
            view.hideEmptyState();
        }
    }

    public ArrayList<ListingKotlin> getListings() {
        // Returns a new list of the manager's stored listings in the map's iteration order; adding
        // or removing on it leaves the map unchanged.
        return new ArrayList<>(listingManager.getListingMap().values());
    }

    public void loadListings(SortType sortType) {
        if (view != null) {
            view.showProgress();
        }

        // The sort type, map search and applied filter are read when the call is made, so a filter
        // applied later doesn't change this request.
        listingManager.fetchRentalListingSearchResults(
                sortType, searchManager.getMapSearch(), filterManager.getAppliedFilter(), new CACallback<ArrayList<ListingKotlin>>(){
                    @Override
                    public void onSuccess(ArrayList<ListingKotlin> listings) {
                        if (view != null) {
                            view.hideProgress();
                            updateEmptyState(listings.size());
                            // The nearby flag is true while the search is not ready.
                            view.showListings(listings, !searchManager.isSearchReady());
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        if (view != null) {
                            view.hideProgress();
                            view.showError(error.getMessage());
                        }
                    }
                }
        );
    }

    public void applyFocus(ArrayList<ListingKotlin> listings) {
        // With no focus held by the manager nothing is shown, not even the empty state.
        if (listingManager.getFocus() != null) {
            FocusKotlin focusData = listingManager.getFocus();
            updateEmptyState(listings.size());
            view.showFocus(focusData);
            // The count is of units, not listings: listings with 3 units, 2 units and null units
            // give 5.
            view.setResultCount(countUnits(listings));
            view.showListings(listings, !searchManager.isSearchReady());
        }
    }

    public String getSortLabel(String sortType) {
        // Matches the sort type's string name; any other value gives the Sort By label.
        switch (sortType) {
            case "updated": return "Recent";
            case "cheapest": return "Price - $";
            case "expensive": return "Price - $$$";
            default: return "Sort By";
        }
    }

    public interface ListView {
        void showProgress();
        void hideProgress();
        void showListings(ArrayList<ListingKotlin> listings, boolean listingsNearby);
        void showEmptyState();
        void hideEmptyState();
        void showError(String error);
        void showFocus(FocusKotlin focusData);
        void setResultCount(int unitCount);
    }
}
