package com.melmefen.listeners.user;

/**
 * Login and logout buttons on the user screen.
 */
public interface UserButtonListener {
    void onUserLogin();
    void onUserLogout();
}
