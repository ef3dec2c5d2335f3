package com.melmefen.listeners;

import com.melmefen.models.requests.FilterRequest;
import com.melmefen.models.responses.alerts.Alert;

/**
 * Callbacks for acting on saved search alerts: show its listings, delete it, save its filter, or
 * apply its filter.
 */
public interface AlertListener {
    void onShowAlertListings(Alert alert);

    void onDeleteAlert(int position, String alertId);

    void onAlertFilterSaved(String alertId, FilterRequest filter);

    void onApplyAlertFilter(Alert alert);
}
