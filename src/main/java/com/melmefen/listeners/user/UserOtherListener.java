package com.melmefen.listeners.user;

/**
 * Other user screen actions: help, share, and opening a link.
 */
public interface UserOtherListener {
    void onUserHelp();
    void onUserShare();
    void onUserLinkOpened(String link);
}
