package com.melmefen.listeners.user;

/**
 * Other user screen actions: sign out, delete the account, and opening a link.
 */
public interface UserOtherListener {
    void onSignOutClicked();
    void onDeleteAccountClicked();
    void onUserLinkOpened(String link);
}
