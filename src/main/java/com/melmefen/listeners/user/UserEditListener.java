package com.melmefen.listeners.user;

/**
 * Outcome of the profile edit screen, saved or cancelled.
 */
public interface UserEditListener {
    void onUserProfileSaved();

    void onUserProfileCancelled();
}
