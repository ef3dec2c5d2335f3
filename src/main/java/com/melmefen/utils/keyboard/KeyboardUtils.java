/*
 * Focuses a view and raises the soft keyboard for it.
 */
package com.melmefen.utils.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Focuses the view and asks the input method to show the soft keyboard for it.
     */
    public static void showKeyboard(View view) {
        // Focus comes first because the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then the request is skipped. SHOW_IMPLICIT marks
        // it as a request the user did not make directly, which the input method may decline.
        if (inputMethodManager != null)
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
