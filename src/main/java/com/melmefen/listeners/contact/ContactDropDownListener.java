package com.melmefen.listeners.contact;

/**
 * Notified with the id of the unit chosen from the contact drop-down.
 */
public interface ContactDropDownListener {
    void onContactUnitSelected(String unitId);
}
