/*
 * Null input returns false before the matcher is built. matches() needs the whole string to fit
 * the pattern, so trailing text after a valid address or number fails.
 */
package com.melmefen.utils;

import android.util.Patterns;

/**
 * Checks user input against the platform patterns.
 */
public class ValidationUtils {

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Patterns.PHONE allows the spaces, dashes, dots, parentheses and leading + that
     * PhoneNumberFormattingTextWatcher inserts.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && Patterns.PHONE.matcher(phone).matches();
    }
}
