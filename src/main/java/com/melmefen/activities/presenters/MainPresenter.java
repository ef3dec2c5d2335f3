/*
 * Mediates between a screen implementing MainView and the app's singleton managers. It receives
 * deep-link results as a DeeplinkListener, fetches listings and autocomplete data, saves search
 * alerts and submits listing reports. Most asynchronous requests follow one pattern: show loading
 * if a view is attached, call a manager with a CACallback, then hide loading in the callback and
 * route success or failure to a view method. Every view call is guarded by a null check on view.
 * Deep links enter through handleDeeplink or handleDeeplinkUrl, and the onDeeplink callbacks
 * mostly forward their arguments to the matching view method.
 */
package com.melmefen.activities.presenters;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.enumerators.UserDataType;
import com.melmefen.listeners.deeplink.DeeplinkListener;
import com.melmefen.managers.AutoCompleteKotlin;
import com.melmefen.managers.DeeplinkManager;
import com.melmefen.managers.FilterManager;
import com.melmefen.managers.ListingManagerKotlin;
import com.melmefen.managers.SearchManagerKotlin;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.Filter;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.requests.FilterRequest;
import com.melmefen.models.responses.alerts.Alert;
import com.melmefen.models.responses.alerts.AlertSingleResponse;
import com.melmefen.network.callbacks.CACallback;

import java.util.HashMap;
import java.util.Objects;

public class MainPresenter implements DeeplinkListener {

    public interface MainView {
        void openContactDialog();
        void openListingDetailsDialog();
        void showError(String message);
        void updateFilterBadge(int count);
        void showFilters();
        void showDeeplinkBounds(String bbox, String zoom);
        void hideLoading();
        void showLoading();
        void showWebPage(String url);
        void showTab(int tab);
        void applyListSort(String sort);
        void showAutoComplete(AutoCompleteKotlin autocomplete);
        void onReportSubmitted();
        void onAlertSaved(Alert alert);
        void showAlertExists();
        void showLoginPrompt(boolean required);
    }
    private MainView view;
    private UserManagerKotlin userManager;
    private ListingManagerKotlin listingManager;
    private FilterManager filterManager;
    private SearchManagerKotlin searchManager;
    private DeeplinkManager deeplinkManager;

    /**
     * This field is static and reassigned by every constructor call, so all presenters share the
     * map built by the latest one.
     */
    public static HashMap<String, String> reportReasonLabels;

    /**
     * Precondition: a MainPresenter must have been constructed, because the map is assigned only
     * in the constructor. A reason outside the six keys returns null.
     */
    public static String lookupSelectedReason(String r){
        return reportReasonLabels.get(r);
    }

    public MainPresenter(MainView view) {
        this.view = view;
        this.userManager = UserManagerKotlin.INSTANCE;
        this.listingManager = ListingManagerKotlin.INSTANCE;
        this.filterManager = FilterManager.getInstance();
        this.searchManager = SearchManagerKotlin.INSTANCE;
        this.deeplinkManager = DeeplinkManager.getInstance();
        // maps each report reason to its selected-reason label
        reportReasonLabels = new HashMap<String, String>(){
            {
                put(MelmeFen.getInstance().getResources().getString(R.string.report_reason_fraudulent), MelmeFen.getInstance().getResources().getString(R.string.selected_reason_fraudulent));
                put(MelmeFen.getInstance().getResources().getString(R.string.report_reason_spam), MelmeFen.getInstance().getResources().getString(R.string.selected_reason_spam));
                put(MelmeFen.getInstance().getResources().getString(R.string.report_reason_inappropriate_content), MelmeFen.getInstance().getResources().getString(R.string.selected_reason_inappropriate_content));
                put(MelmeFen.getInstance().getResources().getString(R.string.report_reason_violation_of_fair_housing_act), MelmeFen.getInstance().getResources().getString(R.string.selected_reason_violation_of_fair_housing_act));
                put(MelmeFen.getInstance().getResources().getString(R.string.report_reason_other), MelmeFen.getInstance().getResources().getString(R.string.selected_reason_other));
                put(MelmeFen.getInstance().getResources().getString(R.string.report_reason_unknown), MelmeFen.getInstance().getResources().getString(R.string.selected_reason_unknown));
            }
        };
    }

    public void handleDeeplink(String url)
    {
        // Passes this presenter as the listener, so results come back through the onDeeplink
        // callbacks below.
        deeplinkManager.handleBranchLink(this, url);
    }

    @Override
    public void onDeeplinkError(String message) {
        if (this.view != null) {
            this.view.showError(message);
        }
    }

    @Override
    public void onDeeplinkListingAction(int action, String listingId) {
        // Fetch the requested listing details
        if (this.view != null) {
            this.view.showLoading();
        }
        // The loading indicator is hidden in both outcomes; on failure the error's own message is
        // shown.
        listingManager.fetchRentalListingDetails(listingId, new CACallback<ListingKotlin>() {
            @Override
            public void onError(Error error) {
                if (MainPresenter.this.view != null) {
                    MainPresenter.this.view.hideLoading();
                    MainPresenter.this.view.showError(error.getMessage());
                }
            }

            @Override
            public void onSuccess(ListingKotlin listing) {
                if (MainPresenter.this.view != null) {
                    MainPresenter.this.view.hideLoading();

                    // The fetched listing is not passed to the view. Action 1 opens the contact
                    // dialog, 2 opens the details dialog, and any other value only hides loading.
                    if (action == 1) {
                        MainPresenter.this.view.openContactDialog();
                    }
                    else if (action == 2) {
                        MainPresenter.this.view.openListingDetailsDialog();
                    }
                }
            }
        });
    }

    @Override
    public void onDeeplinkDone() {
        if (this.view != null) {
            // Refreshes the badge with the active filter count once the deep link has been
            // handled.
            this.view.updateFilterBadge(filterManager.countActiveFilters());
        }
    }

    @Override
    public void onDeeplinkUrl(String url) {
        if (this.view != null) {
            this.view.showWebPage(url);
        }
    }

    @Override
    public void onDeeplinkCoordinates(String coordinates, String zoom) {
        if (this.view != null) {
            this.view.showDeeplinkBounds(coordinates, zoom);
        }
    }

    @Override
    public void onDeeplinkMapFilter() {
        if (this.view != null) {
            this.view.showFilters();
        }
    }

    @Override
    public void onDeeplinkSort(String sortOption) {
        if (this.view != null) {
            this.view.applyListSort(sortOption);
        }
    }

    @Override
    public void onDeeplinkTab(int count) {
        if (this.view != null) {
            // The parameter is forwarded as the tab to show.
            this.view.showTab(count);
        }
    }

    public void registerDeeplinkListener()
    {
        // Calls the manager's dispatch with this presenter as the listener.
        this.deeplinkManager.dispatch(this);
    }

    public AutoCompleteKotlin getAutoComplete()
    {
        return this.listingManager.getAutoCompleteValue();
    }

    public boolean isDeeplinkPending()
    {
        return deeplinkManager.hasPendingDeeplink();
    }

    public boolean isOwnListing(String id) {
        // Requires getListing() to be non-null. Returns false when the current listing has no id,
        // even if id is also null.
        return (this.listingManager.getListing().getId() != null && Objects.equals(id, this.listingManager.getListing().getId()));
    }

    public void handleDeeplinkUrl(String url)
    {
        // Unlike handleDeeplink, this passes no listener.
        deeplinkManager.handleUrl(url);
    }

    public void resetAutoComplete()
    {
        this.listingManager.resetAutoComplete();
    }

    public void searchAutoComplete(String query) {
        if (this.view != null) {
            this.view.showLoading();
        }
        listingManager.fetchAutoCompleteList(query, new CACallback<AutoCompleteKotlin>() {
            @Override
            public void onError(Error error) {
                if (MainPresenter.this.view != null) {
                    MainPresenter.this.view.hideLoading();
                    MainPresenter.this.view.showError(error.getMessage());
                }
            }

            @Override
            public void onSuccess(AutoCompleteKotlin response) {
                if (MainPresenter.this.view != null) {
                    MainPresenter.this.view.hideLoading();
                    // Records the last successful query as a Crashlytics custom key, overwriting
                    // the previous value. This is skipped when no view is attached.
                    FirebaseCrashlytics.getInstance().setCustomKey("autocomplete_search", query);
                    MainPresenter.this.view.showAutoComplete(response);
                }
            }
        });
    }

    public void saveAlert() {
        // Logged-out users get a login prompt instead of a request.
        if (userManager.isLoggedIn()) {
            if (this.view != null) {
                this.view.showLoading();
            }
            // The request is built from clone() of the applied filter, and only modifiedFilter is
            // changed below.
            final FilterRequest modifiedFilter = new FilterRequest((Filter) filterManager.getAppliedFilter().clone());
            // A focused city's path is used first. Otherwise the neighborhood's own path is used,
            // or its city's path if its own is null. With no focus, or neither a city nor a
            // neighborhood, objectPath keeps what the FilterRequest constructor set.
            if (this.listingManager.getFocus() != null) {
                if (this.listingManager.getFocus().getCityObject() != null) {
                    modifiedFilter.objectPath = this.listingManager.getFocus().getCityObject().getPath();
                    // The path must be non-empty because of charAt(0). Example: /fr/a-louer-paris
                    // becomes fr/a-louer-paris, then paris; /fr/lyon/x becomes fr/lyon/x, then
                    // lyon/x. replace removes every occurrence, not just a prefix.
                    modifiedFilter.objectPath = (modifiedFilter.objectPath.charAt(0) == '/') ? modifiedFilter.objectPath.substring(1) : modifiedFilter.objectPath;
                    modifiedFilter.objectPath = (modifiedFilter.objectPath.contains("fr/a-louer-")) ? modifiedFilter.objectPath.replace("fr/a-louer-", "") : modifiedFilter.objectPath;
                    modifiedFilter.objectPath = (modifiedFilter.objectPath.contains("fr/")) ? modifiedFilter.objectPath.replace("fr/", "") : modifiedFilter.objectPath;
                } else if (this.listingManager.getFocus().getCityObject() == null && this.listingManager.getFocus().getNeighborhood() != null) {
                    modifiedFilter.objectPath = (this.listingManager.getFocus().getNeighborhood().getPath() != null ) ? this.listingManager.getFocus().getNeighborhood().getPath() : this.listingManager.getFocus().getNeighborhood().getCityObject().getPath();
                    // Applies the same three normalisation steps as the city branch.
                    modifiedFilter.objectPath = (modifiedFilter.objectPath.charAt(0) == '/') ? modifiedFilter.objectPath.substring(1) : modifiedFilter.objectPath;
                    modifiedFilter.objectPath = (modifiedFilter.objectPath.contains("fr/a-louer-")) ? modifiedFilter.objectPath.replace("fr/a-louer-", "") : modifiedFilter.objectPath;
                    modifiedFilter.objectPath = (modifiedFilter.objectPath.contains("fr/")) ? modifiedFilter.objectPath.replace("fr/", "") : modifiedFilter.objectPath;

                }
            }

            // True when the user's email subscriptions include the alerts switch argument.
            modifiedFilter.emailNotifications = userManager.getEmailSubscriptions().contains(UserDataType.ALERTS_SWITCH.argument);
            // Each list is converted to legacy values only when present; null lists are left null.
            if (modifiedFilter.types != null) {
                modifiedFilter.types = Filter.toLegacyPropertyTypeValues(modifiedFilter.types);
            }
            if (modifiedFilter.categories != null) {
                modifiedFilter.categories = Filter.toLegacyHousingTypeValues(modifiedFilter.categories);
            }
            if (modifiedFilter.amenities != null) {
                modifiedFilter.amenities = Filter.toLegacyAmenityValues(modifiedFilter.amenities);
            }

            this.userManager.submitAlert(modifiedFilter, new CACallback<AlertSingleResponse>() {
                @Override
                public void onError(Error error) {
                    if (MainPresenter.this.view != null) {
                    MainPresenter.this.view.hideLoading();
                    // Any error message containing exist, in any case (for example, Alert already
                    // exists), shows the duplicate-alert notice instead of a generic error.
                    if (error.getMessage().toLowerCase().contains("exist")) {
                        MainPresenter.this.view.showAlertExists();
                    }
                    else {
                        MainPresenter.this.view.showError(error.getMessage());
                    }
                }}

                @Override
                public void onSuccess(AlertSingleResponse result) {
                    if (MainPresenter.this.view != null)
                    {
                        MainPresenter.this.view.hideLoading();
                        Toast.makeText(MelmeFen.getAppContext(), MelmeFen.getInstance().getResources().getString(R.string.alert_saved), Toast.LENGTH_SHORT).show();
                        // The returned alert's emailNotifications is overwritten with the string
                        // true or false, taken from the subscriptions at response time, before the
                        // view receives it.
                        result.alert.emailNotifications = Boolean.toString(MainPresenter.this.userManager.getEmailSubscriptions().contains(UserDataType.ALERTS_SWITCH.argument));
                        MainPresenter.this.view.onAlertSaved(result.alert);
                    }
                }
            });
        }
        else {
            if (this.view != null) {
                // Passing true marks the login as required.
                this.view.showLoginPrompt(true);
            }
        }
    }

    public void submitReport(String reason, String description, String name, String email, String title) {
        // No loading indicator is shown for reports. A failure shows a fixed English message
        // instead of the error's own text.
        this.listingManager.submitComplaint(reason, description, name, email, title, new CACallback<String>() {
            @Override
            public void onError(Error error) {
                if (MainPresenter.this.view != null) {
                    MainPresenter.this.view.showError("Failed to submit report. Please try again later");
                }
            }

            @Override
            public void onSuccess(String success) {
                if (MainPresenter.this.view != null) {
                    MainPresenter.this.view.onReportSubmitted();
                }
            }
        });
    }

    public void savePlace(String place) {
        Log.d( "place", place );
        searchManager.setMapPlace(place);
        // Each new place clears the stored bounding box to an empty string.
        searchManager.setMapBoundingBox("");

    }

}
