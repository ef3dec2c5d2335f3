/*
 * Runs a full-screen dialog where the user changes their password by entering the current, new and
 * confirmation values. onCreate takes the user manager singleton and tracks the screen,
 * onCreateView inflates and binds the views, and onViewCreated masks the fields and wires the
 * focus and click listeners. Tapping update trims the three inputs and validates them locally; a
 * request goes to the user manager only when validation returns an empty message. The loading
 * overlay's visibility is the only in-flight state: showing it blocks repeat submissions, and it
 * is hidden again only on error.
 */
package com.melmefen.fragments.dialog_fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.analytics.AnalyticsManager;
import com.melmefen.application.MelmeFen;
import com.melmefen.enumerators.CredentialsDataType;
import com.melmefen.fragments.BaseDialogFragment;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.requests.UserFieldMap;
import com.melmefen.models.responses.user.UserResponse;
import com.melmefen.network.callbacks.CACallback;
import com.melmefen.utils.keyboard.KeyboardUtils;
import com.melmefen.views.listeners.focus.CredentialsOnFocusChangeListener;

import java.util.Objects;

/**
 * The back arrow, the discard button, cancelling and a successful update all close the dialog by
 * casting the current activity to MainActivity and calling dismissEditPassword, so this fragment
 * assumes MainActivity hosts it.
 */
public class EditPasswordDialogFragment extends BaseDialogFragment {

    //region CONSTANTS
    private static String screenName = "EditPasswordDialogFragment";
    //endregion

    //region VIEWS
    private FrameLayout loadingBarLayout;
    private ImageView backImageView;
    private TextInputLayout currentPasswordLayout, newPasswordLayout, confirmPasswordLayout;
    private EditText currentPasswordEditText, newPasswordEditText, confirmPasswordEditText;
    private Button updatePasswordButton, discardChangesButton;
    //endregion

    //region VARIABLES
    private UserManagerKotlin userManager;
    private AnalyticsManager analyticsManager;

    // endregion

    public EditPasswordDialogFragment() {
    }

    //region UPDATE PASSWORD
    private String validatePasswords(String currentPasswordValue, String newPasswordValue, String confirmPasswordValue) {
        // Returns an empty string when every check passes, and that empty string is the only
        // signal of success. The checks run in a fixed order: mismatch, then empty new, then empty
        // current. Each failing check highlights its own field, but it overwrites errorText, so
        // only the message of the last failing check is returned. For example, current "" with new
        // "abc" and confirm "abd" highlights both confirm and current, and returns the generic
        // password error.
        String errorText = "";

        //Check if new and confirm password are the same
        if (!newPasswordValue.equals(confirmPasswordValue)) {
            // This mismatch message survives only when both the new and current passwords are
            // non-empty. An empty new password with a non-empty confirmation fails both this check
            // and the next one.
            errorText = MelmeFen.getAppContext().getResources().getString(R.string.confirm_password_validation_error);
            highlightConfirmPasswordError();
        }

        //Check if new password is empty
        if (newPasswordValue.isEmpty()) {
            errorText = MelmeFen.getAppContext().getResources().getString(R.string.password_validation_error);
            highlightNewPasswordError();
        }

        //Check if current password is empty
        if (currentPasswordValue.isEmpty()) {
            errorText = MelmeFen.getAppContext().getResources().getString(R.string.password_validation_error);
            highlightCurrentPasswordError();
        }

        return errorText;
    }
    //endregion

    //region METHODS
    public static EditPasswordDialogFragment newInstance() {
        return new EditPasswordDialogFragment();
    }

    private void maskPasswordFields() {
        currentPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        newPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
    }

    public void updatePassword(String currentPasswordValue, String newPasswordValue, String confirmPasswordValue) {
        // A tap that arrives while the overlay is visible, meaning a request is already pending,
        // is silently ignored.
        if (!isLoading()) {
            String message = validatePasswords(currentPasswordValue, newPasswordValue, confirmPasswordValue);
            if (message.isEmpty()) {
                showLoading();
                // The confirmation value is sent along with the current and new passwords, not
                // just checked locally.
                UserFieldMap userFieldMap = new UserFieldMap();
                userFieldMap.withPasswordChange(currentPasswordValue, newPasswordValue, confirmPasswordValue);
                userManager.changePassword(userFieldMap,
                        new CACallback<UserResponse>() {
                            @Override
                            public void onError(Error error) {
                                // Hiding the overlay clears the in-flight state, so the user can
                                // correct the input and submit again.
                                hideLoading();
                                Toast.makeText(MelmeFen.getAppContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            // On success the overlay is left visible; the user tab is reloaded and
                            // the dialog is dismissed instead.
                            @Override
                            public void onSuccess(UserResponse data) {
                                ((MainActivity) MelmeFen.getCurrentActivity()).reloadUserTab();
                                ((MainActivity) MelmeFen.getCurrentActivity()).dismissEditPassword();
                            }
                        });
            } else {
                // Validation failed, so no request is made and the chosen message is shown as a
                // short toast.
                showToast(message);
            }
        }
    }

    /**
     * Must run before any other method that touches the views. onCreateView calls it right after
     * inflation, so every field is set before onViewCreated wires the listeners.
     */
    public void bindViews(View fragmentView) {
        this.loadingBarLayout = fragmentView.findViewById(R.id.loadingBarFrameLayout);
        this.backImageView = fragmentView.findViewById(R.id.backImageView);
        this.currentPasswordLayout = fragmentView.findViewById(R.id.currentPasswordTextInputLayout);
        this.newPasswordLayout = fragmentView.findViewById(R.id.newPasswordTextInputLayout);
        this.confirmPasswordLayout = fragmentView.findViewById(R.id.confirmNewPasswordTextInputLayout);
        this.currentPasswordEditText = fragmentView.findViewById(R.id.currentPasswordEditText);
        this.newPasswordEditText = fragmentView.findViewById(R.id.newPasswordEditText);
        this.confirmPasswordEditText = fragmentView.findViewById(R.id.confirmNewPasswordEditText);
        this.updatePasswordButton = fragmentView.findViewById(R.id.updatePasswordButton);
        this.discardChangesButton = fragmentView.findViewById(R.id.discardChangesButton);
    }

    public void setClickListeners() {
        // Tapping a layout's area, not only its EditText, opens the keyboard for the matching
        // field.
        this.currentPasswordLayout.setOnClickListener(view -> KeyboardUtils.showKeyboard(currentPasswordEditText));
        this.newPasswordLayout.setOnClickListener(view -> KeyboardUtils.showKeyboard(newPasswordEditText));
        this.confirmPasswordLayout.setOnClickListener(view -> KeyboardUtils.showKeyboard(confirmPasswordEditText));
        this.backImageView.setOnClickListener(view -> ((MainActivity) MelmeFen.getCurrentActivity()).dismissEditPassword());
        this.discardChangesButton.setOnClickListener(view -> ((MainActivity) MelmeFen.getCurrentActivity()).dismissEditPassword());
        // Each value is trimmed before validation, so a password made only of spaces becomes ""
        // and fails the empty check. Leading and trailing spaces in a real password are also
        // stripped before it is sent.
        this.updatePasswordButton.setOnClickListener(view ->
                updatePassword(currentPasswordEditText.getText().toString().trim(),
                        newPasswordEditText.getText().toString().trim(),
                        confirmPasswordEditText.getText().toString().trim()));
    }

    /**
     * All three highlight methods apply the same red left-border drawable to the field's layout.
     */
    public void highlightConfirmPasswordError() {
        this.confirmPasswordLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
    }

    public void setFocusListeners() {
        // All three fields use the PASSWORD data type for their focus styling.
        this.currentPasswordEditText.setOnFocusChangeListener(new CredentialsOnFocusChangeListener(currentPasswordLayout, CredentialsDataType.PASSWORD));
        this.newPasswordEditText.setOnFocusChangeListener(new CredentialsOnFocusChangeListener(newPasswordLayout, CredentialsDataType.PASSWORD));
        this.confirmPasswordEditText.setOnFocusChangeListener(new CredentialsOnFocusChangeListener(confirmPasswordLayout, CredentialsDataType.PASSWORD));
    }

    public void highlightNewPasswordError() {
        this.newPasswordLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
    }
    //endregion

    //region IMPLEMENTED METHODS

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.userManager = UserManagerKotlin.INSTANCE;
        this.analyticsManager = AnalyticsManager.getInstance();
        this.analyticsManager.trackScreen(screenName);
        // The frameless style, combined with the MATCH_PARENT window layout set in onStart, makes
        // the dialog fill the screen.
        this.setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog);
    }
    //endregion

    //region OVERRIDE METHODS
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.dialog_fragment_edit_password, container, false);
        this.bindViews(fragmentView);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View gestureFragmentView, Bundle savedInstanceState) {
        super.onViewCreated(gestureFragmentView, savedInstanceState);
        this.maskPasswordFields();
        this.setFocusListeners();
        this.setClickListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null, so resizing only happens when a dialog exists. The window is
        // stretched on every start, after super.onStart.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            Objects.requireNonNull(dialog.getWindow())
                    .setLayout(width, height);
        }
    }

    /**
     * super.onCancel is not called; cancelling is routed through MainActivity's dismiss method,
     * like the other exits.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        ((MainActivity) MelmeFen.getCurrentActivity()).dismissEditPassword();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
    //endregion

    //region LOADING METHODS
    public void hideLoading() {
        this.loadingBarLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        this.loadingBarLayout.setVisibility(View.VISIBLE);
    }

    public boolean isLoading() {
        // The loading state has no separate flag: it is read straight from the overlay's
        // visibility, which showLoading and hideLoading set.
        return this.loadingBarLayout.getVisibility() == View.VISIBLE;
    }
    //endregion

    //region HIGHLIGHT ERROR METHODS
    public void highlightCurrentPasswordError() {
        this.currentPasswordLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
    }
    //endregion

    public void showToast(String message) {
        // Uses the application context, so the toast does not depend on this fragment still being
        // attached.
        Toast.makeText(MelmeFen.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
