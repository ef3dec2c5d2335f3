/*
 * Receives the broadcast sent after a share target is picked, logs the chosen component, then
 * cancels the PendingIntent that targets this receiver.
 */
package com.melmefen.views.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melmefen.application.MelmeFen;

import java.util.Objects;

public class ShareReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Throws NullPointerException if the broadcast carries no extras.
        Log.d("SHARE", String.valueOf(Objects.requireNonNull(intent.getExtras()).get(Intent.EXTRA_CHOSEN_COMPONENT)));

        // get pending intent
        Intent shareReceiverIntent = new Intent(MelmeFen.getAppContext(), ShareReceiver.class);
        // Request code 0 and an equal intent let getBroadcast find the existing PendingIntent, so
        // cancel invalidates it; if none exists, a new one is created and immediately cancelled.
        PendingIntent shareIntent = PendingIntent.getBroadcast(context, 0, shareReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        shareIntent.cancel();
    }
}
