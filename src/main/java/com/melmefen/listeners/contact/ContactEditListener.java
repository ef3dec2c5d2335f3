/*
 * Four callbacks, each receiving the new text of one contact form field.
 */
package com.melmefen.listeners.contact;

public interface ContactEditListener {
    void onContactNameChanged(String name);

    void onContactEmailChanged(String email);

    void onContactPhoneChanged(String phone);

    void onContactMessageChanged(String message);
}
