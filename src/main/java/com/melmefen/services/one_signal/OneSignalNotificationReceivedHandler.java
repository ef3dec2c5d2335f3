/*
 * Decides whether notifications arriving in the foreground are shown. One carrying additional data
 * has any customkey logged and is shown via event.complete(notification), while one without data
 * is completed with null.
 */
package com.melmefen.services.one_signal;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class OneSignalNotificationReceivedHandler implements OneSignal.OSNotificationWillShowInForegroundHandler {

    // This fires when a notification arrives while the app is in the foreground.
    @Override
    public void notificationWillShowInForeground(OSNotificationReceivedEvent event) {
        OSNotification notification = event.getNotification();
        JSONObject data = notification.getAdditionalData();
        if (data != null) {
            String customKey = data.optString("customkey", null);
            if (customKey != null)
                Log.i("OneSignalExample", "customkey set with value: " + customKey);
            event.complete(notification);
        } else {
            // Completing with null tells OneSignal not to display the notification.
            event.complete(null);
        }
    }
}
