/*
 * Single no-argument callback fired when the contact action is clicked.
 */
package com.melmefen.listeners.contact;

public interface ContactButtonListener {
    void onContactClicked();
}
