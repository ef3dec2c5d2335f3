/*
 * Shows a full-screen login dialog that passes user actions to a LoginPresenter and implements
 * that presenter's LoginView callbacks to show loading, errors and the result. Views are bound in
 * onCreateView. onViewCreated then creates the presenter, masks the password field and attaches
 * the focus and click listeners, so no listener can run before the presenter exists. An
 * IS_SAVING_ALERT_KEY argument read in onCreate is passed on to signup and, after a successful
 * login, triggers saving the alert. Closing and the refreshes after login go through the current
 * MainActivity.
 */
package com.melmefen.fragments.dialog_fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.analytics.AnalyticsManager;
import com.melmefen.application.MelmeFen;
import com.melmefen.enumerators.CredentialsDataType;
import com.melmefen.fragments.BaseDialogFragment;
import com.melmefen.fragments.presenters.LoginPresenter;
import com.melmefen.utils.keyboard.KeyboardUtils;
import com.melmefen.views.listeners.focus.CredentialsOnFocusChangeListener;

import java.util.Objects;

/**
 * Acts as the presenter's view: LoginPresenter receives this instance in onViewCreated and calls
 * the LoginView methods below.
 */
public class LoginDialogFragment extends BaseDialogFragment implements LoginPresenter.LoginView{

    /**
     * Screen name sent to analytics in onCreate.
     */
    private static String TAG = "LoginDialogFragment";

    //region Views

    // Layout
    private FrameLayout loadingBarFrameLayout;

    // Navigation
    private ImageView backImageView;
    private ImageView closeImageView;

    // Elements
    private Button logInButton;

    /**
     * The input layouts, not the edit texts, take the click listeners, the focus styling and the
     * error backgrounds.
     */
    private TextInputLayout emailInputLayout;
    private TextInputLayout passwordInputLayout;

    private EditText emailEditText;
    private EditText passwordEditText;

    private TextView createAccountTextView;
    private TextView forgotPasswordTextView;

    //endregion

    // Helpers
    private LoginPresenter presenter;

    // Analytics
    private AnalyticsManager analyticsManager;

    /**
     * Comes from the IS_SAVING_ALERT_KEY argument; when true, signup is told about it and the
     * alert is saved after login.
     */
    private boolean isSavingAlert = false;

    // Getters

    public static LoginDialogFragment newInstance() {
        // Sets no arguments, so isSavingAlert stays false unless the caller supplies an arguments
        // Bundle with IS_SAVING_ALERT_KEY.
        LoginDialogFragment instance = new LoginDialogFragment();
        return instance;
    }

    // UI

    private void hidePassword() {
        // Masks the password field; onViewCreated calls it once, after the views are bound.
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
    }

    //region Configuration

    public void bindViews(View v) {
        loadingBarFrameLayout = v.findViewById(R.id.loadingBarFrameLayout);
        backImageView = v.findViewById(R.id.backImageView);
        closeImageView = v.findViewById(R.id.closeImageView);
        logInButton = v.findViewById(R.id.logInButton);
        emailInputLayout = v.findViewById(R.id.emailTextInputLayout);
        passwordInputLayout = v.findViewById(R.id.passwordTextInputLayout);
        emailEditText = v.findViewById(R.id.emailEditText);
        passwordEditText = v.findViewById(R.id.passwordEditText);
        createAccountTextView = v.findViewById(R.id.createAccountTextView);
        forgotPasswordTextView = v.findViewById(R.id.forgotPasswordTextView);
    }

    public void setClickListeners() {
        // Required to focus keyboard
        emailInputLayout.setOnClickListener((view) -> KeyboardUtils.showKeyboard(emailEditText));
        passwordInputLayout.setOnClickListener((view) -> KeyboardUtils.showKeyboard(passwordEditText));

        backImageView.setOnClickListener((view) -> presenter.onCancelClicked());
        closeImageView.setOnClickListener((view) -> presenter.onCloseClicked());
        // Both fields are trimmed before the presenter sees them, so leading and trailing spaces
        // are dropped and a blank field reaches the presenter as an empty string.
        logInButton.setOnClickListener((view) -> presenter.login(emailEditText.getText().toString().trim(), passwordEditText.getText().toString().trim()));
        createAccountTextView.setOnClickListener((view) -> openRegistration());
        forgotPasswordTextView.setOnClickListener((view) -> presenter.onForgotPasswordClicked());
    }

    public void setFocusListeners() {
        // Each focus listener is given its own input layout and credential type, so it knows which
        // field it serves.
        emailEditText.setOnFocusChangeListener(new CredentialsOnFocusChangeListener(emailInputLayout, CredentialsDataType.EMAIL));
        passwordEditText.setOnFocusChangeListener(new CredentialsOnFocusChangeListener(passwordInputLayout, CredentialsDataType.PASSWORD));
    }

    /**
     * Shows signup first and posts the dismissal of login with a 250 ms delay on a Handler, so
     * signup is already open when login closes; the saving-alert flag is passed on to signup.
     */
    public void openRegistration() {
        ((MainActivity)MelmeFen.getCurrentActivity()).showSignup(isSavingAlert);
        new Handler().postDelayed(()->((MainActivity)MelmeFen.getCurrentActivity()).dismissLogin(), 250);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.trackScreen(TAG);

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialog);

        // Arguments are optional: with no Bundle, or no key in it, isSavingAlert keeps its false
        // default.
        Bundle b = getArguments();

        if(b != null) {

            if(b.containsKey("IS_SAVING_ALERT_KEY")) {
                isSavingAlert = b.getBoolean("IS_SAVING_ALERT_KEY");
            }
        }
    }

    //endregion

    //region Network Mangement

    @Override
    public void showError(final String error) {
        // Errors appear as a short Toast on the application context, so showing them does not need
        // this dialog's views.
        Toast.makeText(MelmeFen.getAppContext(), error, Toast.LENGTH_SHORT).show();
    }

    //endregion

    //region Android Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_login, container, false);
        // Must call bindViews first!
        bindViews(v);

        return v;
    }

    @Override
    public void hideLoading() {
        // The loading state is only the overlay's visibility; isLoading reads it back.
        loadingBarFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingBarFrameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The step after login: it refreshes the user's data in MainActivity and closes the dialog.
     */
    @Override
    public void refreshAndDismiss() {
        ((MainActivity)MelmeFen.getCurrentActivity()).reloadUserTab();
        ((MainActivity)MelmeFen.getCurrentActivity()).reloadFavourites();
        ((MainActivity)MelmeFen.getCurrentActivity()).reloadAlerts();

        // Only a login started while saving an alert saves it.
        if(isSavingAlert) {
            ((MainActivity)MelmeFen.getCurrentActivity()).saveAlert();
        }

        ((MainActivity)MelmeFen.getCurrentActivity()).dismissLogin();
    }

    @Override
    public boolean isLoading() {
        // Reports loading only while the overlay is VISIBLE; GONE or INVISIBLE both count as not
        // loading.
        return loadingBarFrameLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the forgot-password web page.
     */
    @Override
    public void openForgotPassword() {
        ((MainActivity)MelmeFen.getCurrentActivity()).showWebPage(MelmeFen.getAppContext().getResources().getString(R.string.forgot_password_url));
    }

    /**
     * Cancelling, such as with the back button, is passed to MainActivity through dismissLogin,
     * the same call used to close after a login.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ((MainActivity)MelmeFen.getCurrentActivity()).dismissLogin();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onLoginSuccess() {
        Toast.makeText(MelmeFen.getAppContext(), MelmeFen.getAppContext().getResources().getString(R.string.login_successful), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPasswordError() {
        // Replaces the password layout's background with a red left border to flag the field.
        passwordInputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);

    }

    @Override
    public void showEmailError() {
        // Same red left-border background as the password error, applied to the email layout.
        emailInputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);

    }

    @Override
    public void onStart()
    {
        // The window exists only after the dialog is created, so the full-screen size is set here
        // rather than in onCreate.
        super.onStart();
        Dialog dialog = getDialog();

        //safety check
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            Objects.requireNonNull(dialog.getWindow()).setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created after the views are bound and before the click listeners that
        // call it are attached.
        presenter = new LoginPresenter(this);
        hidePassword();
        setFocusListeners();
        setClickListeners();
    }

    //endregion
}
