/*
 * Names the credential form fields, each with a numeric value equal to its declaration position
 * and a title string id.
 */
package com.melmefen.enumerators;

import com.melmefen.R;

public enum CredentialsDataType {
    NAME(0, R.string.name),
    PHONE(1, R.string.phone),
    EMAIL(2, R.string.email),
    PASSWORD(3, R.string.password),
    CONFIRM_PASSWORD(4, R.string.confirm_password);

    public final int value;
    public final int title;

    CredentialsDataType(int value, int title) {
        this.value = value;
        this.title = title;
    }
}
