/*
 * Connects a map screen to MapsInteractor. Results from the interactor arrive through the
 * MapsInteractorOutput overrides and go to the view. Requests from the view go to the interactor
 * or to the singleton user, listing, search and deeplink managers. Each call on the view is
 * guarded by a null check, so a detached view just drops updates. Search level and bounding box
 * are written into the search manager's shared map search object. The last neighbourhood or city
 * focus is kept here so a repeated focus does not trigger another boundary request.
 */
package com.melmefen.fragments.tabs.presenters;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.melmefen.fragments.tabs.interactors.MapsInteractor;
import com.melmefen.fragments.tabs.map.cluster.ListingMarker;
import com.melmefen.fragments.tabs.map.cluster.MarkerListingTag;
import com.melmefen.listeners.deeplink.DeeplinkMapListener;
import com.melmefen.managers.DeeplinkManager;
import com.melmefen.managers.FilterManager;
import com.melmefen.managers.ListingManagerKotlin;
import com.melmefen.managers.SearchManagerKotlin;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.graphql.CityKotlin;
import com.melmefen.models.graphql.FocusKotlin;
import com.melmefen.models.graphql.GeographyKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.graphql.ListingMetaKotlin;
import com.melmefen.models.graphql.NeighborhoodKotlin;
import com.melmefen.models.graphql.PhotoKotlin;
import com.melmefen.models.requests.SearchKotlin;

import java.util.ArrayList;

public class MapsPresenter implements MapsInteractor.MapsInteractorOutput, DeeplinkMapListener {

    private MapsView view;
    private MapsInteractor interactor;
    private UserManagerKotlin userManager;
    private ListingManagerKotlin listingManager;
    private DeeplinkManager deeplinkManager;
    private SearchManagerKotlin searchManager;
    /**
     * Last city and neighbourhood handed to the interactor. showListingMeta compares ids against
     * them to skip repeat requests, and each boundary callback clears the other one.
     */
    private CityKotlin city;
    private NeighborhoodKotlin neighborhood;

    public MapsPresenter(MapsView view) {


        ArrayList<ArrayList<Double>> boundary = new ArrayList<>();
        this.view = view;
        // The interactor gets this presenter as its output, so its results come back through the
        // overridden callbacks below.
        interactor = new MapsInteractor(this);
        userManager = UserManagerKotlin.INSTANCE;
        listingManager = ListingManagerKotlin.INSTANCE;
        FilterManager.getInstance();
        deeplinkManager = DeeplinkManager.getInstance();
        searchManager = SearchManagerKotlin.INSTANCE;

        // The level is written to the shared map search object, so building a new presenter
        // overwrites any level set before it.
        setLevel("days-10");
    }

    private void dismissRefresh() {
        if (view != null) view.hideRefresh();
    }

    private void hideLoading() {
        if (view != null) view.hideProgress();
    }

    private void showMessage(String message){
        if (view != null) view.showMessage(message);
    }

    private void showProgress() {
        if (view != null) view.showProgress();
    }

    private  void showLoadingBar(){
        if (view != null) view.showLoadingBar();
    }

    @Override
    public void showListings(ArrayList<ListingKotlin> listings) {
        hideLoading();
        if (view != null) {
            view.showListings(listings);
            deeplinkManager.applyPopup(this, listings);
            view.onDataLoaded();
        }
    }

    @Override
    public void showMarkers(ArrayList<ListingKotlin> listings) {
        hideLoading();
        if (view != null) {
            view.clearMarkersExceptSelected();
            // Read after clearMarkersExceptSelected, which keeps the selected marker. Its tag's
            // listingId is what the loop below matches against.
            Marker marker = view.getSelectedMarker();

            String markerId = null;
            if (marker != null && marker.getTag() != null) {
                MarkerListingTag tag = (MarkerListingTag) marker.getTag();
                markerId = tag.listingId;
            }
            // Tracks whether the selected listing appears in the new batch; if it does not, the
            // listing card and selection are reset below so the view never points at a marker for a
            // listing that is no longer loaded.
            boolean stillExists = false;
            for (ListingKotlin listing : listings) {
                // Listings without coordinate points get no marker but can still count as the
                // selected one. Points store longitude in x and latitude in y, so x=-73.98,
                // y=40.75 becomes LatLng(40.75, -73.98). The last argument is the seen status from
                // the user manager.
                if (listing.getCoordinatePoints() != null)
                    view.addListingMarker(listing.getId(), new LatLng(listing.getCoordinatePoints().y, listing.getCoordinatePoints().x), listing.getRentRange().toArray(new Double[0]), listing.getPropertyType(), listing.getAddress1(), listing.getPhoto(), listing.isFeatured(), isListingSeen(listing.getId()));
                // When nothing is selected markerId is null, equals always returns false, and
                // stillExists stays false.
                if (listing.getId().equals(markerId)) stillExists = true;
            }
            // Markers are refreshed once, after the whole batch has been added.
            view.refreshMarkers();

            // This is also true when nothing was selected, so an update with no selection always
            // hides the listing card.
            if (!stillExists) {
                view.hideListingCard();
                view.clearSelection();
            }
        }
    }

    public boolean isListingSeen(String listingId) {
        return userManager.hasSeenListing(listingId);
    }


    public boolean hasDeeplink() {return deeplinkManager.hasPendingDeeplink();}

    public void markListingSeen(String listingId) {
        userManager.addSeenListing(listingId);
    }

    public void showListing(ListingKotlin listing) {
        if (view != null)
            view.showListingDetails(listing);
    }

    /**
     * Stores the box string on the search manager, where later map searches read it.
     */
    public void setSearchBounds(String boundingBox) {

        searchManager.setMapBoundingBox(boundingBox);
        SearchKotlin searchFilter = (SearchKotlin) searchManager.getMapSearch().clone();
    }

    /**
     * Mutates the level field of the map search object held by the search manager rather than a
     * copy.
     */
    public void setLevel(String level) {
        searchManager.getMapSearch().level = level;
    }

    public void updateListing(ListingKotlin listing) {
        listingManager.cacheListing(listing);

    }

    /**
     * Passes this presenter as the DeeplinkMapListener so the deeplink manager can call the map
     * callbacks with the pending deeplink's location.
     */
    public void registerDeeplink() {
        deeplinkManager.applyMapLocation(this);
    }

    public String getDeeplinkCode() {
        return deeplinkManager.bbox;
    }

    /**
     * A cached listing is shown at once. On a cache miss the id is handed to loadArea, which shows
     * progress and calls interactor.fetchListing with it.
     */
    public void showListingById(String listingId) {
        ListingKotlin listing = listingManager.getListingMap().get(listingId);
        if (listing != null) showListing(listing);
        else {
            loadArea(listingId);
        }
    }

    @Override
    public void showGeography(GeographyKotlin geography) {
        if (view != null)
            view.showGeography(geography);
    }

    @Override
    public void moveToFocus(FocusKotlin focus) {
        if (view != null && focus != null)
            view.showFocus(focus);
    }

    @Override
    public void showListingDetails(ListingKotlin listing) {
        dismissRefresh();
        showListing(listing);

    }

    @Override
    public void showZoomInHint() {
        if (view != null) {
            view.showZoomInHint();
        }
    }

    @Override
    public void onDeeplinkListingIdFound(String listingId) {
        if (view != null) {
            view.selectListingMarker(listingId);
        }
    }

    public GeographyKotlin getGeography() {
        return deeplinkManager.geography;
    }

    public void fetchListing(String listingId) {
        interactor.searchListings(listingId);

    }


    public void loadArea(String bbox) {

        showProgress();
        interactor.fetchListing(bbox);

    }

    @Override
    public void hideProgress() {
        if (view != null) {
            deeplinkManager.clear();
            view.onDataLoaded();
        }
    }


    @Override
    public void setAutoZoom(boolean enabled) {

        if (view != null) {
            view.setAutoZoom(enabled);

        }
    }

    @Override
    public void hideZoomInHint() {
        if (view != null) {
            view.hideZoomInHint();
        }
    }

    public ListingKotlin getSelectedListing() {
        return deeplinkManager.listing;
    }

    public LatLng getSearchNorthEast() {
        return searchManager.getMapNorthEast();
    }

    /**
     * Asks the interactor to refresh without showing the loading bar; refreshListings shows the
     * bar and calls loadMapListings instead.
     */
    public void refreshMap(String boundingBoxArray) {
        interactor.refreshListings();
    }

    public void refreshListings() {
        showLoadingBar();
        interactor.loadMapListings();
    }

    @Override
    public Boolean isAutoZoom() {
        // False when no view is attached or the view returns null; otherwise the view's own value.
        return view != null && view.isAutoZoom() != null ? view.isAutoZoom() : false;
    }

    public LatLng getSearchSouthWest() {
        return searchManager.getMapSouthWest();
    }

    @Override
    public void showRelatedListings(ArrayList<ListingKotlin> listings) {
        hideLoading();
        if (view != null) {
            view.showListings(listings);

        }
    }

    @Override
    public void showError(Error error, boolean isFullScreen) {
        // A full-screen error hides the progress overlay, any other error only dismisses the
        // refresh indicator; the message is shown in both cases.
        if (isFullScreen) {
            hideLoading();
        } else {
            dismissRefresh();
        }
        showMessage(error.getMessage());
    }

    @Override
    public void showListingMeta(ListingMetaKotlin metadata) {

        if (metadata == null || metadata.getFocus() == null) {
            return;
        }

        NeighborhoodKotlin nHood = metadata.getFocus().getNeighborhoodObject();
        CityKotlin city = metadata.getFocus().getCityObject();

        if (nHood != null && (neighborhood == null || !neighborhood.getId().equals(nHood.getId()))) {
            neighborhood = nHood;
            interactor.onNeighborhoodSelected(nHood);
        } else if (nHood == null && city != null && (this.city == null || !this.city.getId().equals(city.getId()))) {
            this.city = city;
            interactor.onCitySelected(city);
        }
    }

    @Override
    public void showNeighborhood(NeighborhoodKotlin neighborhood) {
        if (view != null && neighborhood != null && neighborhood.getBoundaries() != null) {
            this.city = null;
            view.drawBoundary(neighborhood.getBoundaries());
        }
    }

    @Override
    public void showCity(CityKotlin city) {
        if (view != null && city != null && city.getBoundaries() != null) {
            this.neighborhood = null;
            view.drawBoundary(city.getBoundaries());
        }
    }

    /**
     * Callbacks the map screen implements. The presenter calls them only while the view reference
     * is non-null.
     */
    public interface MapsView {
        void drawBoundary(ArrayList<ArrayList<Double>> points);

        void showListings(final ArrayList<ListingKotlin> listings);

        void refreshMarkers();

        void showZoomInHint();

        void clearSelection();

        void hideListingCard();

        void showProgress();

        void hideProgress();

        void setAutoZoom(boolean enabled);

        void showMessage(String message);

        Marker getSelectedMarker();

        void hideZoomInHint();

        void selectListingMarker(String listingId);

        void showGeography(GeographyKotlin geography);

        void showFocus(FocusKotlin focus);

        void onDataLoaded();

        void showListingDetails(ListingKotlin listing);

        Boolean isAutoZoom();

        void hideRefresh();

        void clearMarkersExceptSelected();

        void showLoadingBar();

        ListingMarker addListingMarker(String id, LatLng point, Double[] range, String type, String listingName, PhotoKotlin image, boolean isFeatured, boolean isSaved);
    }
}
