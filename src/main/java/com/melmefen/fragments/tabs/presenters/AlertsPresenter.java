/*
 * Keeps the user's alerts for an AlertView and sends each action through UserManagerKotlin, whose
 * callbacks then update the list and the view. loadAlerts replaces the list, addAlert puts new
 * alerts first, and deleteAlert removes an alert by id. Opening an alert's listings resets that
 * alert's new-listing count through markAlertSeen. The callbacks share the alerts list and the
 * loads counter. applyAlertFilter turns an alert's filter and place into the applied filter and a
 * location line.
 */
package com.melmefen.fragments.tabs.presenters;

import com.melmefen.managers.FilterManager;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.Filter;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.requests.FilterRequest;
import com.melmefen.models.responses.alerts.Alert;
import com.melmefen.models.responses.alerts.AlertMultipleResponse;
import com.melmefen.models.responses.alerts.AlertSingleResponse;
import com.melmefen.models.responses.location.fields.Region;
import com.melmefen.network.BaseResponse;
import com.melmefen.network.callbacks.CACallback;
import com.melmefen.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AlertsPresenter {
    private UserManagerKotlin userManager;
    private FilterManager filterManager;
    private AlertView view;
    /**
     * Shared by all callbacks: loadAlerts replaces it as a whole, and resetNewListings finds
     * entries in it again with indexOf.
     */
    private ArrayList<Alert> alerts;
    /**
     * Goes up by one on each loadAlerts call and is never reset.
     */
    private int loads;

    public AlertsPresenter(AlertView view) {
        this.view = view;

        userManager = UserManagerKotlin.INSTANCE;
        filterManager = FilterManager.getInstance();
        alerts = new ArrayList<>();
    }

    /**
     * Gives "neighborhood • city" when the neighborhood has a non-empty name and the city's
     * display string otherwise; any exception, such as a null place or city, gives an empty label.
     */
    private String formatPlaceLabel(Alert alert) {
        try {
            if (alert.place.neighborhood != null &&
                    alert.place.neighborhood.name != null &&
                    !alert.place.neighborhood.name.isEmpty()) {
                return alert.place.neighborhood.name + " • " + alert.place.city.getDisplayString();
            } else {
                return alert.place.city.getDisplayString();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reports the alert as opened to the server; the local count is reset only on success, and on
     * error nothing changes until the next load.
     */
    private void markAlertSeen(Alert alert) {
        userManager.resetAlert(new CACallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                resetNewListings(alert);
            }

            @Override
            public void onError(Error error) {}
        }, String.valueOf(alert.id));
    }

    private void resetNewListings(Alert alert) {
        // indexOf looks the alert up by equals; if a later load replaced the list it may return
        // -1, and then nothing is reset or shown.
        int alertIndex = alerts.indexOf(alert);
        if (alertIndex >= 0) {
            alerts.get(alertIndex).newListings = 0;
            if (view != null) {
                view.showAlerts(alerts);
            }
        }
    }

    public void deleteAlert(int index, String alertId) {
        // The list changes only after the server confirms the delete; on error the list stays as
        // it is and the message is shown.
        userManager.deleteAlert(alertId, new CACallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Removes the alert matching the deleted id, wherever it sits in the list when
                // the reply arrives.
                for (int i = 0; i < alerts.size(); i++) {
                    if (String.valueOf(alerts.get(i).id).equals(alertId)) {
                        alerts.remove(i);
                        break;
                    }
                }

                if (view != null) {
                    view.hideProgress();
                    view.showAlerts(alerts);
                }
            }

            @Override
            public void onError(Error error) {
                if (view != null) {
                    view.hideProgress();
                    view.showError(error.getMessage());
                }
            }
        });
    }

    public void updateAlert(String alertId, FilterRequest filterRequest) {
        if (view != null) {
            view.showProgress();
        }

        // Only the server copy changes; the local alerts list is not touched on success.
        userManager.editAlert(alertId, filterRequest, new CACallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (view != null) {
                    view.hideProgress();
                }
            }

            @Override
            public void onError(Error error) {
                if (view != null) {
                    view.hideProgress();
                    view.showError(error.getMessage());
                }
            }
        });
    }

    public void loadAlerts() {
        // Each call keeps the value after its own increment as a ticket. For example, two quick
        // calls get 1 and 2 and loads ends at 2, so only the reply holding 2 passes the check
        // below.
        int load = ++loads;
        userManager.fetchAlerts(new CACallback<AlertMultipleResponse>() {
            @Override
            public void onSuccess(AlertMultipleResponse response) {
                if (view != null && load == loads) {
                    // The list is replaced only while a view is attached, and only by the latest
                    // load's reply, so an earlier load that lands late can't drop a new alert.
                    alerts = response.alerts;
                    refreshView();
                }
            }

            @Override
            public void onError(Error error) {
                if (view != null) {
                    view.showError(error.getMessage());
                }
            }
        });
    }

    /**
     * Shows progress and fetches the alert by id. It then gives the view the place label, the new
     * listings converted from their legacy form and the encoded unseen ids, and finally marks the
     * alert seen.
     */
    public void showAlertListings(Alert alert) {
        view.showProgress();

        userManager.fetchAlertWithId(new CACallback<AlertSingleResponse>() {
            @Override
            public void onSuccess(AlertSingleResponse response) {
                view.hideProgress();

                String formattedPlace = formatPlaceLabel(alert);
                if (view != null) {
                    view.showNewListings(formattedPlace, new ListingKotlin().fromLegacyListings(response.alert.newListingsData),
                            new ListingKotlin().encodeIds(response.alert.unseenPropertyIds)
                    );
                }

                // Marking runs after the view has the listings, so they are shown before the count
                // is reset to zero.
                markAlertSeen(alert);
            }

            @Override
            public void onError(Error error) {
                view.hideProgress();

                if (view != null) {
                    view.showError(error.getMessage());
                }
            }
        }, String.valueOf(alert.id), true);
    }

    public void refreshAlerts() {
        // When logged out the list is emptied locally and no request is sent; with no view
        // attached, nothing happens in that case.
        if (userManager.isLoggedIn()) {
            loadAlerts();
        } else if (view != null) {
            alerts.clear();
            refreshView();
        }
    }

    public void refreshView() {
        view.showAlerts(alerts);
    }

    public void addAlert(Alert alert) {
        // Index 0 puts the newest alert at the top of the list.
        alerts.add(0, alert);
        if (view != null) {
            view.showAlerts(alerts);
        }
    }

    public void applyAlertFilter(Alert alert) {
        String rentString = "";

        // A one-entry range becomes a single number. A two-entry range is put in order, so [1500,
        // 800] gives low 800 and high 1500. Any other length, or a null entry, leaves the rent
        // string empty.
        if (alert.filter.rentRange != null && alert.filter.rentRange.length == 1
        && alert.filter.rentRange[0] != null) {
            rentString = String.valueOf(alert.filter.rentRange[0].intValue());
        } else if (alert.filter.rentRange != null && alert.filter.rentRange.length == 2 &&
                alert.filter.rentRange[0] != null && alert.filter.rentRange[1] != null) {
            int low = Math.min(alert.filter.rentRange[0].intValue(), alert.filter.rentRange[1].intValue());
            int high = Math.max(alert.filter.rentRange[0].intValue(), alert.filter.rentRange[1].intValue());

            // The flag is true only when the upper bound is exactly 5000, as with [800, 5000].
            rentString = StringUtils.formatIntRange(low, high, high == 5000);
        }

        filterManager.setAppliedFilter(new Filter(alert.filter, rentString));
        // The draft is copied from the applied filter, so both hold the alert's filter afterwards.
        filterManager.copyAppliedToDraft();

        String location = "";
        // Builds the neighborhood, the city and then the region code, or the region name when
        // there is no code; with neither neighborhood nor city the view gets an empty string.
        if (alert.place.neighborhood != null) {
            location = alert.place.neighborhood.name + ", ";
        }
        if (alert.place.city != null) {
            location += alert.place.city.name;
            Region region = alert.place.city.region;
            if (region != null) {
                if (region.code != null && !region.code.isEmpty()) {
                    location += ", " + alert.place.city.region.code;
                } else if (region.name != null && !region.name.isEmpty()) {
                    location += ", " + alert.place.city.region.name;
                }
            }
        }

        view.showLocation(location);
    }

    public interface AlertView {
        void showError(String error);
        void showProgress();
        void hideProgress();
        void showAlerts(ArrayList<Alert> alerts);
        void showNewListings(String title, List<ListingKotlin> listingList, ArrayList<String> ids);
        void showLocation(String location);
    }
}
