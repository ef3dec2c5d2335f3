/*
 * Runs a full-screen dialog for editing the user's name, email and phone. onCreate takes the user
 * manager singleton and a snapshot of the current user, and onViewCreated pre-fills the fields
 * from that snapshot before wiring the focus and click listeners. Tapping update trims the inputs
 * and validates all three fields together. Only an empty validation result starts a request,
 * guarded by the loading overlay's visibility. Success reloads the user and dismisses through
 * MainActivity; an error hides the overlay and shows the server message.
 */
package com.melmefen.fragments.dialog_fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.melmefen.models.responses.user.User;
import com.melmefen.models.responses.user.UserResponse;
import com.melmefen.network.callbacks.CACallback;
import com.melmefen.utils.ValidationUtils;
import com.melmefen.utils.keyboard.KeyboardUtils;
import com.melmefen.views.listeners.focus.CredentialsOnFocusChangeListener;

import java.util.Objects;

/**
 * Like the password dialog, every exit path casts the current activity to MainActivity and calls
 * dismissEditProfile, so this fragment assumes MainActivity hosts it.
 */
public class EditProfileDialogFragment extends BaseDialogFragment {

    //region CONSTANTS
    private static String screenName = "EditProfileDialogFragment";
    //endregion

    //region VIEWS
    private FrameLayout loadingBarLayout;
    private ImageView backImageView;
    private TextInputLayout nameLayout, emailLayout, phoneLayout;
    private EditText nameEditText, emailEditText, phoneEditText;
    private Button updateProfileButton, discardChangesButton;
    //endregion

    //region VARIABLES
    private UserManagerKotlin userManager;
    private User user;
    private AnalyticsManager analyticsManager;
    //endregion

    //region FUNCTIONS
    private String validateProfile(String name, String email, String phone) {
        Boolean isInvalid = false;
        // The message starts with a fixed prefix, and each invalid field appends its label in the
        // order name, email, phone. If name and phone fail, the result is prefix + name label +
        // phone label, with all three fields checked and highlighted, not just the first failure.
        String errorMessage = MelmeFen.getAppContext().getResources().getString(R.string.invalid_signup_credentials);

        //Check if name is invalid
        if (name.isEmpty()) {
            isInvalid = true;
            errorMessage += MelmeFen.getAppContext().getResources().getString(R.string.name);
            highlightNameError();
        }

        //Check if email is not valid
        if (email.isEmpty() || !ValidationUtils.isValidEmail(email)) {
            isInvalid = true;
            errorMessage += MelmeFen.getAppContext().getResources().getString(R.string.email);
            highlightEmailError();
        }

        //Check if phone is invalid
        if (phone.isEmpty() || !ValidationUtils.isValidPhone(phone)) {
            isInvalid = true;
            errorMessage += MelmeFen.getAppContext().getResources().getString(R.string.phone);
            highlightPhoneError();
        }

        // The bare prefix is never returned: an empty string means valid. Any '*' characters in
        // the combined resource text become spaces before the message is shown.
        if (isInvalid)
            return errorMessage.replace('*', ' ');
        else
            return "";
    }

    public static EditProfileDialogFragment newInstance() {
        return new EditProfileDialogFragment();
    }

    public void updateProfile(String name, String email, String phone) {
        // While a request is pending the overlay stays visible, so extra taps on update do
        // nothing.
        if (!isLoading()) {
            String message = validateProfile(name, email, phone);
            if (message.isEmpty()) {
                showLoading();
                UserFieldMap userFieldMap = new UserFieldMap();
                // The payload carries all three contact fields, even those the user left
                // unchanged.
                userFieldMap.withContactDetails(name, email, phone);
                userManager.editUser(userFieldMap,
                        new CACallback<UserResponse>() {
                            @Override
                            public void onError(Error error) {
                                // Hiding the overlay on error allows a retry; on success it stays
                                // visible because the dialog is dismissed.
                                hideLoading();
                                Toast.makeText(MelmeFen.getAppContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(UserResponse data) {
                                ((MainActivity) MelmeFen.getCurrentActivity()).reloadUser();
                                ((MainActivity) MelmeFen.getCurrentActivity()).dismissEditProfile();
                            }
                        });
            } else {
                showToast(message);
            }
        }
    }

    /**
     * Called from onCreateView, so every view field is set before populateFields and the listener
     * setup run in onViewCreated.
     */
    public void bindViews(View fragmentView) {
        this.backImageView = fragmentView.findViewById(R.id.backImageView);
        this.loadingBarLayout = fragmentView.findViewById(R.id.loadingBarFrameLayout);
        this.nameLayout = fragmentView.findViewById(R.id.nameTextInputLayout);
        this.emailLayout = fragmentView.findViewById(R.id.emailTextInputLayout);
        this.phoneLayout = fragmentView.findViewById(R.id.phoneTextInputLayout);
        this.nameEditText = fragmentView.findViewById(R.id.nameEditText);
        this.emailEditText = fragmentView.findViewById(R.id.emailEditText);
        this.phoneEditText = fragmentView.findViewById(R.id.phoneEditText);
        this.updateProfileButton = fragmentView.findViewById(R.id.updateProfileButton);
        this.discardChangesButton = fragmentView.findViewById(R.id.discardChangesButton);
    }

    public void highlightPhoneError() {
        this.phoneLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
    }

    public void setClickListeners() {
        this.nameLayout.setOnClickListener(view -> KeyboardUtils.showKeyboard(nameEditText));
        this.emailLayout.setOnClickListener(view -> KeyboardUtils.showKeyboard(emailEditText));
        this.phoneLayout.setOnClickListener(view -> KeyboardUtils.showKeyboard(phoneEditText));
        this.backImageView.setOnClickListener(view -> ((MainActivity) MelmeFen.getCurrentActivity()).dismissEditProfile());
        this.discardChangesButton.setOnClickListener(view -> ((MainActivity) MelmeFen.getCurrentActivity()).dismissEditProfile());
        // Values are trimmed first, so whitespace-only input counts as empty and fails validation.
        this.updateProfileButton.setOnClickListener(view -> updateProfile(nameEditText.getText().toString().trim(), emailEditText.getText().toString().trim(), phoneEditText.getText().toString().trim()));
    }

    public void setFocusListeners() {
        // The name field is given CredentialsDataType.PASSWORD for its focus styling, while email
        // and phone get EMAIL and PHONE.
        this.nameEditText.setOnFocusChangeListener(new CredentialsOnFocusChangeListener(nameLayout, CredentialsDataType.PASSWORD));
        this.emailEditText.setOnFocusChangeListener(new CredentialsOnFocusChangeListener(emailLayout, CredentialsDataType.EMAIL));
        this.phoneEditText.setOnFocusChangeListener(new CredentialsOnFocusChangeListener(phoneLayout, CredentialsDataType.PHONE));
    }

    /**
     * Reads from the user captured in onCreate, not from a fresh fetch. It runs on each
     * onViewCreated, so a recreated view is refilled from that same snapshot.
     */
    public void populateFields() {
        this.nameEditText.setText(user.fullName);
        this.emailEditText.setText(user.email);
        this.phoneEditText.setText(user.phone);
    }
    //endregion

    //region IMPLEMENTED METHODS

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.userManager = UserManagerKotlin.INSTANCE;
        // getOrCreateUser supplies the user whose fields are pre-filled. This reference is taken
        // once per fragment creation and is not updated when the edit succeeds.
        this.user = this.userManager.getOrCreateUser();
        this.analyticsManager = AnalyticsManager.getInstance();
        this.analyticsManager.trackScreen(screenName);
        // The frameless full-screen style and the MATCH_PARENT layout in onStart together make the
        // dialog fill the screen.
        this.setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog);
    }
    //endregion

    //region OVERRIDE METHODS
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.dialog_fragment_edit_profile, container, false);
        this.bindViews(fragmentView);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View gestureFragmentView, Bundle savedInstanceState) {
        super.onViewCreated(gestureFragmentView, savedInstanceState);
        this.populateFields();
        this.setFocusListeners();
        this.setClickListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        // The window is only resized when a dialog exists, and this happens on each start after
        // super.onStart.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            Objects.requireNonNull(dialog.getWindow())
                    .setLayout(width, height);

        }
    }

    /**
     * super.onCancel is not called; cancelling goes through MainActivity's dismissEditProfile.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        ((MainActivity) MelmeFen.getCurrentActivity()).dismissEditProfile();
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
        // The overlay's visibility is the only loading state, set by showLoading and hideLoading.
        return this.loadingBarLayout.getVisibility() == View.VISIBLE;
    }
    //endregion

    //region HIGHLIGHT ERROR METHODS
    public void highlightNameError() {
        // The name and email highlight methods, like highlightPhoneError, apply the same red
        // left-border drawable to the field's layout.
        this.nameLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
    }

    public void highlightEmailError() {
        this.emailLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
    }
    //endregion

    public void showToast(String message) {
        // Uses the application context, so the toast does not depend on this fragment's attachment
        // state.
        Toast.makeText(MelmeFen.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
