/*
 * Drives Play in-app updates: each entry point requests update info asynchronously and, once it
 * arrives, starts a flexible or immediate update flow from the current activity when availability,
 * priority and allowed type match. A flexible start also hands an install-state callback to the
 * UpdateListener, which reports download progress, calls completeUpdate once the download finishes
 * and reports cancellation. A failure to launch a flow reaches onUpdateError as the exception's
 * text.
 */
package com.melmefen.utils;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.listeners.UpdateListener;

public class UpdateUtils {

    public static void startFlexibleUpdate(AppUpdateManager appUpdateManager, UpdateListener updateListener) {

        // update available, priority 3 or 4, flexible updates allowed
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // Priorities 3 and 4 take this path and immediate updates take 5 and up, so the two
            // paths never both fire for the same update.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.updatePriority() < 5 && appUpdateInfo.updatePriority() >= 3 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    // The same request code 5 is used by all three flows. The install-state
                    // callback is registered only after startUpdateFlowForResult returns without
                    // throwing, so a failed launch leaves none behind.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, MelmeFen.getCurrentActivity(), 5);
                    registerInstallStateListener(appUpdateManager, updateListener);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    updateListener.onUpdateError(e.toString());
                }
            }
        });

    }

    public static void startImmediateUpdate(AppUpdateManager appUpdateManager, UpdateListener updateListener) {

        // update available, priority 5 or higher, immediate updates allowed
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // There is no upper priority bound here, and no install-state callback is registered.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.updatePriority() >= 5 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MelmeFen.getCurrentActivity(), 5);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    updateListener.onUpdateError(e.toString());
                }
            }
        });
    }

    public static void registerInstallStateListener(AppUpdateManager appUpdateManager, UpdateListener updateListener) {
        updateListener.setInstallStateListener(installState -> {
            if (installState.installStatus() == InstallStatus.DOWNLOADING) {
                // For example, 2,500,000 of 10,000,000 bytes reports a progress of 0.25.
                long bytesDownloaded = installState.bytesDownloaded();
                long totalBytesToDownload = installState.totalBytesToDownload();
                // Float division: a fraction of the download, and no crash while the total is still 0.
                float progress = (float) bytesDownloaded / totalBytesToDownload;
                updateListener.onDownloadProgress(progress);
            } else if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                updateListener.onUpdateDownloaded();
                // onUpdateDownloaded runs before completeUpdate, so the listener is told the
                // download finished before installation starts.
                appUpdateManager.completeUpdate();
            } else if (installState.installStatus() == InstallStatus.CANCELED) {
                // Only downloading, downloaded and canceled states are acted on; any other status
                // is ignored.
                updateListener.onUpdateError(MelmeFen.getAppContext().getResources().getString(R.string.canceled));
            }
        });
    }

    public static void resumeImmediateUpdate(AppUpdateManager appUpdateManager, UpdateListener updateListener) {
        // resumes an immediate update that is already in progress
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // Only this availability is checked, without the priority or allowed-type checks the
            // start paths use.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MelmeFen.getCurrentActivity(), 5);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    updateListener.onUpdateError(e.toString());
                }
            }
        });
    }

}
