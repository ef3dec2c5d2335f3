/*
 * Single no-argument callback signalling that user settings have changed.
 */
package com.melmefen.listeners.user;

public interface UserSettingListener {
    void onUserSettingsChanged();
}
