package com.melmefen.listeners;

import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * Reports progress and outcome of an in-app update driven by the Play Core install API.
 */
public interface UpdateListener {
    void setInstallStateListener(InstallStateUpdatedListener installStateUpdatedListener);

    void onUpdateDownloaded();

    /**
     * Download progress as a float; the scale is set by the caller.
     */
    void onDownloadProgress(float percent);

    void onUpdateError(String message);
}
