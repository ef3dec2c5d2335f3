/*
 * Runs the map tab's data requests. It reads the shared map search and the applied filter from
 * singleton managers, and asks ListingManagerKotlin for markers, search results or one listing's
 * details. Results and errors go to the MapsInteractorOutput given at construction. Each
 * search-based request works on a clone of the map search taken when the request starts. The
 * selection methods only forward to the output and make no request.
 */
package com.melmefen.fragments.tabs.interactors;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.melmefen.apollokotlin.type.SortType;
import com.melmefen.managers.FilterManager;
import com.melmefen.managers.ListingManagerKotlin;
import com.melmefen.managers.SearchManagerKotlin;
import com.melmefen.models.graphql.CityKotlin;
import com.melmefen.models.graphql.FocusKotlin;
import com.melmefen.models.graphql.GeographyKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.graphql.ListingMetaKotlin;
import com.melmefen.models.graphql.MultipleListingsKotlin;
import com.melmefen.models.graphql.NeighborhoodKotlin;
import com.melmefen.models.requests.SearchKotlin;
import com.melmefen.network.callbacks.CACallback;

import java.util.ArrayList;
import java.util.Objects;

public class MapsInteractor {
    private MapsInteractorOutput output;

    private SearchManagerKotlin searchManager;
    private FilterManager filterManager;
    private ListingManagerKotlin listingManager;

    public MapsInteractor(MapsInteractorOutput output) {
        this.output = output;
        this.searchManager = SearchManagerKotlin.INSTANCE;
        this.filterManager = FilterManager.getInstance();
        this.listingManager = ListingManagerKotlin.INSTANCE;
    }

    /**
     * Forwards the selection only; no request is made.
     */
    public void onCitySelected(CityKotlin city){
        output.showCity(city);
    }

    public void onNeighborhoodSelected(NeighborhoodKotlin neighborhood){
        output.showNeighborhood(neighborhood);
    }

    public void loadMapListings(){
        // The callback reads getSearch from this clone, not from searchManager's current map
        // search.
        SearchKotlin searchKotlin = (SearchKotlin) searchManager.getMapSearch().clone();
        listingManager.fetchQueriedFilteredMarkers(searchKotlin, filterManager.getAppliedFilter(), new CACallback<MultipleListingsKotlin>() {
            @Override
            public void onSuccess(@Nullable MultipleListingsKotlin response) {
                // isAutoZoom is a Boolean and can be null, so it is checked before unboxing.
                // response is used without a null check, even though it is marked Nullable.
                if (output.isAutoZoom() != null && output.isAutoZoom() && response.getListings().isEmpty()) {
                    // Nothing found: fall back to a fixed default location
                    output.setAutoZoom(false);
                    // Auto zoom is switched off before the fallback, so a later empty result does
                    // not repeat it until the output turns auto zoom on again. showMarkers is not
                    // called in this branch.
                    output.showGeography(new FocusKotlin(new LatLng(43.6532, -79.3832)));
                }else {
                    // Reached when auto zoom is null or false, or results exist. An empty list
                    // with auto zoom off goes to showMarkers like any other.
                    output.showMarkers(response.getListings());

                    if (response.getMeta() != null) {
                        // After a text search whose response carries meta, the map place in
                        // searchManager is reset to an empty string.
                        if (!searchKotlin.getSearch().isEmpty()) {
                            searchManager.setMapPlace("");
                        }
                        // The camera moves to the server's focus before the meta and the hint
                        // state are shown.
                        output.moveToFocus(response.getMeta().getFocus());
                        output.showListingMeta(response.getMeta());
                        // When the listings count differs from the total count, the
                        // search-area state is shown. Objects.equals treats two null counts as
                        // equal, which leads to the current-area state.
                        if (!Objects.equals(response.getMeta().getListingsCount(), response.getMeta().getTotalListingsCount())) {
                            // Example: listingsCount 200 with totalListingsCount 950 shows the
                            // hint, while 950 with 950 hides it.
                            output.showZoomInHint();
                        } else {
                            output.hideZoomInHint();
                        }
                    }
                }
            }

            @Override
            public void onError(@Nullable Error error) {
                // true marks a failure of a search request. fetchListing is the only caller here
                // that passes false.
                output.showError(error, true);
            }
        });
    }

    /**
     * Sends the same request as refreshListings, but results go to showListings and an error also
     * hides progress.
     */
    public void searchListings(String query){
        SearchKotlin searchKotlin = (SearchKotlin) searchManager.getMapSearch().clone();
        listingManager.fetchRentalListingSearchResults(SortType.relevant, searchKotlin, filterManager.getAppliedFilter(), new CACallback<ArrayList<ListingKotlin>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<ListingKotlin> response) {
                output.showListings(response);
            }

            @Override
            public void onError(@Nullable Error error) {
                output.hideProgress();
                output.showError(error, true);
            }
        });
    }

    public void fetchListing(String listingId){
        listingManager.fetchRentalListingDetails(listingId, new CACallback<ListingKotlin>() {
            @Override
            public void onSuccess(@Nullable ListingKotlin response) {
                output.showListingDetails(response);
            }

            @Override
            public void onError(@Nullable Error error) {
                // Detail fetch failures pass false, since they do not come from a search.
                output.showError(error, false);
            }
        });
    }

    /**
     * Its error path leaves the progress indicator as it is.
     */
    public void refreshListings(){
        SearchKotlin searchKotlin = (SearchKotlin) searchManager.getMapSearch().clone();
        listingManager.fetchRentalListingSearchResults(SortType.relevant, searchKotlin, filterManager.getAppliedFilter(), new CACallback<ArrayList<ListingKotlin>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<ListingKotlin> response) {
                output.showRelatedListings(response);
            }

            @Override
            public void onError(@Nullable Error error) {
                output.showError(error, true);
            }
        });
    }

    /**
     * The interactor reports everything through this interface. showError's flag separates search
     * failures (true) from detail-fetch failures (false).
     */
    public interface MapsInteractorOutput {
        void showError(Error error, boolean isSearch);
        void showCity(CityKotlin city);
        void showNeighborhood(NeighborhoodKotlin neighborhood);
        Boolean isAutoZoom();
        void hideProgress();
        void setAutoZoom(boolean enabled);
        void showGeography(GeographyKotlin geography);
        void showListings(ArrayList<ListingKotlin> listingKotlins);
        void showRelatedListings(ArrayList<ListingKotlin> listingKotlins);
        void showMarkers(ArrayList<ListingKotlin> listingKotlins);
        void showListingDetails(ListingKotlin listingKotlin);
        void hideZoomInHint();
        void showZoomInHint();
        void showListingMeta(ListingMetaKotlin meta);
        void moveToFocus(FocusKotlin focus);
    }
}
