package com.melmefen.listeners.user;

/**
 * The user screen's buttons that open the profile and password editors.
 */
public interface UserEditListener {
    void onEditProfileClicked();

    void onEditPasswordClicked();
}
