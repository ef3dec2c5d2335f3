package com.melmefen.listeners;

import com.melmefen.models.requests.FilterRequest;
import com.melmefen.models.responses.alerts.Alert;

/**
 * Callbacks for acting on saved search alerts: edit, delete, save a filter as an alert, or a
 * generic coded action.
 */
public interface AlertListener {
    void onAlertEdit(Alert alert);

    /**
     * The meaning of actionCode and data is set by the implementer; this interface fixes neither.
     */
    void onAlertAction(int actionCode, String data);

    void onAlertFilterSaved(String title, FilterRequest filter);

    void onAlertDelete(Alert alert);
}
