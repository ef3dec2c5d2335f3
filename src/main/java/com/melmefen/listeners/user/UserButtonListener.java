package com.melmefen.listeners.user;

/**
 * Login and create-account buttons on the user screen.
 */
public interface UserButtonListener {
    void onUserLogin();
    void onCreateAccountClicked();
}
