/*
 * A started service that only logs when it starts and when it is destroyed; it does no other work
 * here.
 */
package com.melmefen.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class CrashlyticsReportService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d("CrashlyticsReport", "Stopping service to send Crashlytics logs");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("CrashlyticsReport", "Starting service to send Crashlytics logs");
        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again with a null intent.
        return Service.START_STICKY;
    }
}
