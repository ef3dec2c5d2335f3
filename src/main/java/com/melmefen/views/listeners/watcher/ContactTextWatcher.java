/*
 * Forwards each edit of a contact form field to a ContactEditListener, picking the callback from
 * the ContactDataType fixed at construction. Only afterTextChanged acts, so the listener gets the
 * whole current text once per change rather than the changed range.
 */
package com.melmefen.views.listeners.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.melmefen.enumerators.ContactDataType;
import com.melmefen.listeners.contact.ContactEditListener;

import java.util.Objects;

public class ContactTextWatcher implements TextWatcher {

    ContactEditListener listener;
    ContactDataType dataType;

    public ContactTextWatcher(ContactEditListener listener, ContactDataType dataType) {

        this.listener = listener;
        this.dataType = dataType;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // nothing to do here
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Any other dataType, including null, matches no branch, so the edit is silently not
        // reported.
        if (dataType == ContactDataType.NAME)
            listener.onContactNameChanged(Objects.requireNonNull(editable.toString()));

        else if (dataType == ContactDataType.EMAIL)
            listener.onContactEmailChanged(Objects.requireNonNull(editable.toString()));
        else if (dataType == ContactDataType.MESSAGE)
            listener.onContactMessageChanged(Objects.requireNonNull(editable.toString()));
    }
}
