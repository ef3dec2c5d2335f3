package com.melmefen.listeners.contact;

/**
 * Notified with the option string chosen from the contact drop-down.
 */
public interface ContactDropDownListener {
    void onContactOptionSelected(String option);
}
