/*
 * Binds one contact-form field; its type decides how the shared text input is set up. Name, email
 * and phone are single-line fields pre-filled from the logged-in user's profile, or else from
 * saved preferences. Message is a multi-line field pre-filled from preferences or a sample text.
 * Each setup reports its pre-filled value to the ContactEditListener, then bind attaches a focus
 * listener and a type-specific text watcher for later edits. bind removes the previous watcher
 * before any text is set.
 */
package com.melmefen.views.recyclers.viewholders.contact;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.enumerators.ContactDataType;
import com.melmefen.listeners.contact.ContactEditListener;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.responses.user.User;
import com.melmefen.utils.DimensionUtils;
import com.melmefen.utils.PreferenceUtils;
import com.melmefen.utils.StringUtils;
import com.melmefen.utils.keyboard.KeyboardUtils;
import com.melmefen.views.listeners.focus.ContactOnFocusChangeListener;
import com.melmefen.views.listeners.watcher.ContactTextWatcher;
import com.melmefen.views.listeners.watcher.PhoneContactTextWatcher;

import java.util.Objects;

public class ContactEditViewHolder extends RecyclerView.ViewHolder {

    private UserManagerKotlin userManager;

    private ContactEditListener listener;

    private TextInputLayout textInputLayout;

    private TextInputEditText editText;

    private TextWatcher textWatcher;

    private User user;

    private Context context;

    /**
     * Refreshed from the user manager on each non-message bind; the name, email and phone setups
     * read it to choose between profile and preferences.
     */
    boolean isLoggedIn = false;


    public ContactEditViewHolder(Context context, View view, ContactEditListener listener) {
        super(view);

        this.context = context;
        this.listener = listener;
        userManager = UserManagerKotlin.INSTANCE;
        // The user is fetched once per holder, in the constructor, and later binds read this same
        // object.
        user = userManager.getOrCreateUser();

        bindViews(view);
    }

    private void bindViews(View view) {
        textInputLayout = view.findViewById(R.id.textInputLayout);
        editText = view.findViewById(R.id.editText);
    }

    private void setupEmailField() {
        // A logged-in user with a non-empty email wins; otherwise the saved preference is used.
        if (isLoggedIn && user.email != null && !user.email.isEmpty()) {
            editText.setText(user.email);
        } else {
            editText.setText(PreferenceUtils.getEmail());
        }

        // The pre-filled text is reported directly, because no watcher is attached yet at this
        // point in bind.
        listener.onContactEmailChanged(Objects.requireNonNull(editText.getText()).toString());
    }

    private void setupMessageField() {
        editText.setHorizontallyScrolling(false);
        // Unlimited lines with horizontal scrolling off let long messages wrap and grow the field.
        editText.setMaxLines(Integer.MAX_VALUE);

        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        // An empty saved message falls back to the message_ex sample text.
        if (PreferenceUtils.getMessage().isEmpty()) {
            editText.setText(R.string.message_ex);
        } else {
            editText.setText(PreferenceUtils.getMessage());
        }

        listener.onContactMessageChanged(editText.getText().toString());

        // The message field always uses the with-text padding, since it is never empty after
        // setup.
        textInputLayout.setPadding((int) MelmeFen.getAppContext().getResources().getDimension(R.dimen.text_input_layout_left_padding), (int) MelmeFen.getAppContext().getResources().getDimension(R.dimen.text_input_contact_layout_top_padding_text), (int) MelmeFen.getAppContext().getResources().getDimension(R.dimen.text_input_layout_right_padding), (int) MelmeFen.getAppContext().getResources().getDimension(R.dimen.text_input_contact_layout_bottom_padding_text));
    }

    private void setupPhoneField() {
        if (isLoggedIn && user.phone != null && !user.phone.isEmpty()) {
            editText.setText(StringUtils.formatPhoneNumber(user.phone));
        } else {
            editText.setText(PreferenceUtils.getPhone());
        }

        // Caps input at 14 characters, which fits a ten-digit number written as "(555) 123-4567";
        // the phone input type brings up the dial-pad keyboard.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(14)
        });

        editText.setInputType(InputType.TYPE_CLASS_PHONE);

        listener.onContactPhoneChanged(Objects.requireNonNull(editText.getText()).toString());
    }

    private void setupFullNameField() {
        if (isLoggedIn && user.fullName != null && !user.fullName.isEmpty()) {
            editText.setText(user.fullName);
        } else {
            editText.setText(PreferenceUtils.getFullName());
        }

        listener.onContactNameChanged(Objects.requireNonNull(editText.getText()).toString());
    }

    private void setupFocusOnClick() {
        // Tapping anywhere on the layout, not only on the text, opens the keyboard for the field.
        textInputLayout.setOnClickListener(view -> KeyboardUtils.showKeyboard(editText));
    }

    private void setupFocusChange(ContactDataType contactDataType) {
        // A view holds one focus listener, so this replaces the one from the previous bind; text
        // watchers add up instead.
        editText.setOnFocusChangeListener(new ContactOnFocusChangeListener(textInputLayout, contactDataType));
    }

    private void setupTextWatcher(ContactDataType contactDataType) {
        if (contactDataType == ContactDataType.PHONE) {
            // The previous watcher is removed at the start of bind, so only this one stays
            // attached.
            textWatcher = new PhoneContactTextWatcher(listener);
        } else {
            textWatcher = new ContactTextWatcher(listener, contactDataType);
        }
        editText.addTextChangedListener(textWatcher);
    }

    public void bind(ContactDataType contactDataType) {
        // Without this removal, the setText calls below would fire the watcher from an earlier
        // bind, possibly of another field type, and watchers would pile up on a recycled view.
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        textInputLayout.setHint(context.getResources().getString(contactDataType.title));
        // Non-message fields are fixed at 60dp high (converted to pixels), made single-line plain
        // text, and refresh isLoggedIn before filling.
        if (!(contactDataType == ContactDataType.MESSAGE)) {
            ((ViewGroup.MarginLayoutParams) textInputLayout.getLayoutParams()).height = DimensionUtils.dpToPx(60);

            isLoggedIn = userManager.isLoggedIn();

            editText.setMaxLines(1);

            editText.setInputType(InputType.TYPE_CLASS_TEXT);

            switch (contactDataType) {
                case NAME:
                    setupFullNameField();
                    break;
                case EMAIL:
                    setupEmailField();
                    break;
                case PHONE:
                    setupPhoneField();
                    break;
            }

            // Padding is chosen after the text is set: empty fields get the no-text padding,
            // filled ones the with-text padding.
            if (Objects.requireNonNull(editText.getText()).toString().isEmpty()) {
                textInputLayout.setPadding((int) MelmeFen.getAppContext().getResources().getDimension(R.dimen.text_input_layout_left_padding), (int) MelmeFen.getAppContext().getResources().getDimension(R.dimen.text_input_contact_layout_top_padding_no_text), (int) MelmeFen.getAppContext().getResources().getDimension(R.dimen.text_input_layout_right_padding), (int) MelmeFen.getAppContext().getResources().getDimension(R.dimen.text_input_contact_layout_bottom_padding_no_text));
            } else {
                textInputLayout.setPadding((int) MelmeFen.getAppContext().getResources().getDimension(R.dimen.text_input_layout_left_padding), (int) MelmeFen.getAppContext().getResources().getDimension(R.dimen.text_input_contact_layout_top_padding_text), (int) MelmeFen.getAppContext().getResources().getDimension(R.dimen.text_input_layout_right_padding), (int) MelmeFen.getAppContext().getResources().getDimension(R.dimen.text_input_contact_layout_bottom_padding_text));
            }
        }

        if (contactDataType == ContactDataType.MESSAGE) {
            setupMessageField();
        }

        setupFocusOnClick();

        //focus change & text watcher
        setupFocusChange(contactDataType);

        setupTextWatcher(contactDataType);
    }

}
