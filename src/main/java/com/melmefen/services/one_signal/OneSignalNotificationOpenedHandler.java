/*
 * Receives OneSignal's callback when the user taps a notification; it reads the tapped action's id
 * and, only when the notification carries additional data, its customkey entry.
 */
package com.melmefen.services.one_signal;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class OneSignalNotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler {

    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        result.getAction().getActionId();
        JSONObject data = result.getNotification().getAdditionalData();
        if (data != null) {
            data.optString("customkey", null);
        }
    }
}
