package com.melmefen.views.listeners.watcher;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.melmefen.listeners.contact.ContactEditListener;

import java.util.Locale;

/**
 * This Class is a reimplementation of {@link android.telephony.PhoneNumberFormattingTextWatcher}
 *
 */
public class PhoneContactTextWatcher implements TextWatcher {

    // The type of formatting, NANP or INTERNATIONAL
    private static int formatType;

    // The locale used to determine the format type.
    private static Locale locale;

    /**
     * True while this watcher rewrites the text itself, so the edits it makes do not trigger
     * another round of handling.
     */
    private boolean updating;

    // Whether a dash has been deleted.
    private boolean dashDeleted;

    // The position of the deleted dash.
    private int dashPosition;

    // If the dash has been deleted by the backspace key.
    private boolean backspaceDash;

    private ContactEditListener listener;


    /**
     * The format type and locale are static and shared by every instance, so a new watcher
     * refreshes them for all existing ones.
     */
    public PhoneContactTextWatcher(ContactEditListener listener) {

        this.listener = listener;

        // Refresh the format type when the locale has changed.
        if (locale == null || locale != Locale.getDefault()) {

            locale = Locale.getDefault();

            formatType = PhoneNumberUtils.getFormatTypeForLocale(locale);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (!updating) {
            int selectionStart = Selection.getSelectionStart(s);
            int selectionEnd = Selection.getSelectionEnd(s);
            // Only a single character removed with nothing inserted, with no selection range,
            // counts as deleting a dash.
            if (s.length() > 1 && count == 1 && after == 0 && s.charAt(start) == '-' &&
                    selectionStart == selectionEnd) {
                // A single dash is being deleted.
                dashDeleted = true;
                dashPosition = start;
                // Dash deleted with backspace.
                if (selectionStart == start + 1) {
                    backspaceDash = true;
                } else {
                    backspaceDash = false;
                }
            } else {
                dashDeleted = false;
            }
        }
    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // do nothing
    }

    public synchronized void afterTextChanged(Editable s) {

        // Skip while the watcher is editing the text itself.
        if (!updating) {
            // Set before deleting or formatting, because those edits call back into this watcher
            // re-entrantly.
            updating = true;
            // If the user has deleted a dash, also delete the adjacent character.
            if (dashDeleted && dashPosition > 0) {
                if (backspaceDash) {
                    // If the user deleted the dash with the backspace, also delete the character
                    // before it (if it exists).
                    if (dashPosition - 1 < s.length()) {
                        // After the dash is gone the character before it sits at dashPosition - 1,
                        // so "555-1" deleting the dash at 3 removes the "5" at 2.
                        s.delete(dashPosition - 1, dashPosition);
                    }
                } else {
                    // If the user deleted the dash with forward delete, also delete the character
                    // after it (if it exists).
                    if (dashPosition < s.length()) {
                        // After the dash is gone the character that followed it has shifted into
                        // dashPosition.
                        s.delete(dashPosition, dashPosition + 1);
                    }
                }
            }
            try {
                // Reformats in place; an out-of-range index from formatting is swallowed so typing
                // is never interrupted.
                PhoneNumberUtils.formatNumber(s, formatType);
            } catch (IndexOutOfBoundsException e) {
                // ignore
            }
            updating = false;
        }

        // Called on every pass, including re-entrant ones while updating, so the listener may see
        // intermediate text.
        if (listener != null)
            listener.onContactPhoneChanged(s.toString());
    }
}
