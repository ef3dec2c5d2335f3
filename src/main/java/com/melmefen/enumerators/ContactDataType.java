/*
 * Lists the rows of a contact form, each with a numeric value equal to its declaration position
 * and a title string id; only PHONE_BUTTON also sets an icon.
 */
package com.melmefen.enumerators;

import com.melmefen.R;

public enum ContactDataType {
    PHONE_BUTTON(0, R.string.phone, R.drawable.ic_misc_phone),
    NAME(1, R.string.name, -1),
    EMAIL(2, R.string.email, -1),
    PHONE(3, R.string.phone, -1),
    UNIT(4, R.string.unit, -1),
    MESSAGE(5, R.string.message, -1);

    public final int value;
    public final int title;
    public final int icon;

    ContactDataType(int value, int title, int icon) {
        this.value = value;
        this.title = title;
        this.icon = icon;
    }
}
