package com.melmefen.listeners;

import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * Reports progress and outcome of an in-app update driven by the Play Core install API.
 */
public interface UpdateListener {
    void setInstallStateListener(InstallStateUpdatedListener installStateUpdatedListener);

    void onUpdateDownloaded();

    /**
     * Download progress as the fraction downloaded, from 0 to 1.
     */
    void onDownloadProgress(float fraction);

    void onUpdateError(String message);
}
