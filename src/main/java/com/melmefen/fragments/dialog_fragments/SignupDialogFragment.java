/*
 * Runs the full-screen sign-up dialog as the passive view of SignupPresenter. It collects five
 * credential fields, forwards clicks to the presenter, and exposes the methods the presenter calls
 * back to flag fields, toggle the loading overlay, show messages and finish. The lifecycle fixes
 * the setup order: onCreate reads the saving-alert flag and sets the style, onCreateView inflates
 * and binds the views, and onViewCreated creates the presenter and the parallel field lists before
 * attaching listeners. Moving to login, dismissal and the follow-up alert save are handed to
 * MainActivity through MelmeFen.getCurrentActivity().
 */
package com.melmefen.fragments.dialog_fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberFormattingTextWatcher;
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
import com.melmefen.fragments.presenters.SignupPresenter;
import com.melmefen.utils.keyboard.KeyboardUtils;
import com.melmefen.views.listeners.focus.CredentialsOnFocusChangeListener;

import java.util.ArrayList;
import java.util.Objects;

public class SignupDialogFragment extends BaseDialogFragment implements SignupPresenter.SignupView {

    /**
     * Screen name sent to analytics from onCreate.
     */
    private static String tag = "SignupDialogFragment";
    private SignupPresenter presenter;
    private ImageView backImageView;
    private ImageView closeImageView;
    private Button createAccountButton;
    private TextView loginTextView;

    /**
     * Parallel to inputLayouts and to CredentialsDataType.values(): index i in all three must
     * describe the same field, in the order name, phone, email, password, confirm password.
     */
    private ArrayList<EditText> editTexts;
    private ArrayList<TextInputLayout> inputLayouts;

    private TextInputLayout nameInputLayout;
    private TextInputLayout phoneInputLayout;
    private TextInputLayout emailInputLayout;
    private TextInputLayout passwordInputLayout;
    private TextInputLayout confirmPasswordInputLayout;

    private EditText nameEditText;
    private EditText phoneEditText;
    private EditText emailEditText;
    private EditText passwordEditText;
    private EditText confirmPasswordEditText;

    private FrameLayout loadingBarFrame;

    private AnalyticsManager analyticsManager;

    /**
     * Read from the "IS_SAVING_ALERT_KEY" argument. When true, the alert is saved after
     * sign-up and the flag is forwarded to the login prompt.
     */
    private boolean isSavingAlert = false;

    public static SignupDialogFragment newInstance() {
        return new SignupDialogFragment();
    }

    private void setFocusListeners() {
        for (int i = 0; i < editTexts.size(); i++) {
            // Each field gets a focus listener bound to its own layout and to the enum constant at
            // the same index; the enum needs at least five constants, or values()[i] throws
            // ArrayIndexOutOfBoundsException.
            editTexts.get(i).setOnFocusChangeListener(new CredentialsOnFocusChangeListener(inputLayouts.get(i), CredentialsDataType.values()[i]));
        }
    }

    private void setPasswordTransformations() {
        // Masks both password fields, each with its own transformation instance.
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
    }

    private void initEditTexts() {
        editTexts = new ArrayList<>();
        editTexts.add(nameEditText);
        editTexts.add(phoneEditText);
        editTexts.add(emailEditText);
        editTexts.add(passwordEditText);
        editTexts.add(confirmPasswordEditText);
    }

    private void initInputLayouts() {
        inputLayouts = new ArrayList<>();
        inputLayouts.add(nameInputLayout);
        inputLayouts.add(phoneInputLayout);
        inputLayouts.add(emailInputLayout);
        inputLayouts.add(passwordInputLayout);
        inputLayouts.add(confirmPasswordInputLayout);

    }

    /**
     * Called from onCreateView; every later setup step and presenter callback relies on these
     * fields being non-null.
     */
    public void bindViews(View view) {
        loadingBarFrame = view.findViewById(R.id.loadingBarFrameLayout);
        backImageView = view.findViewById(R.id.backImageView);
        closeImageView = view.findViewById(R.id.closeImageView);
        createAccountButton = view.findViewById(R.id.createAccountButton);
        loginTextView = view.findViewById(R.id.loginTextView);
        nameInputLayout = view.findViewById(R.id.nameTextInputLayout);
        phoneInputLayout = view.findViewById(R.id.phoneTextInputLayout);
        emailInputLayout = view.findViewById(R.id.emailTextInputLayout);
        passwordInputLayout = view.findViewById(R.id.passwordTextInputLayout);
        confirmPasswordInputLayout = view.findViewById(R.id.confirmPasswordTextInputLayout);
        nameEditText = view.findViewById(R.id.nameEditText);
        phoneEditText = view.findViewById(R.id.phoneEditText);
        emailEditText = view.findViewById(R.id.emailEditText);
        passwordEditText = view.findViewById(R.id.passwordEditText);
        confirmPasswordEditText = view.findViewById(R.id.confirmPasswordEditText);
    }

    @Override
    public void showConfirmPasswordError() {
        // The presenter flags an invalid field by swapping its layout background for a red
        // left-border drawable; the other show*Error methods do the same for their fields.
        confirmPasswordInputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
    }

    @Override
    public void showPhoneError() {
        phoneInputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
    }

    public void setClickListeners() {
        for (int i = 0; i < editTexts.size(); i++) {
            // The loop index is copied because a lambda can capture only effectively final locals;
            // tapping anywhere on a layout opens the keyboard on its matching field.
            int finalI = i;
            inputLayouts.get(i).setOnClickListener(view -> KeyboardUtils.showKeyboard(editTexts.get(finalI)));
        }

        backImageView.setOnClickListener(view -> presenter.onCancelClicked());

        closeImageView.setOnClickListener(view -> presenter.onCloseClicked());

        // Every value except the phone is trimmed; the phone is passed as displayed, including any
        // separators the formatter inserted. Validation and the resulting error or loading calls
        // back into this view happen in the presenter.
        createAccountButton.setOnClickListener(view ->
                presenter.signUp(nameEditText.getText().toString().trim(),
                        phoneEditText.getText().toString(),
                        emailEditText.getText().toString().trim(),
                        passwordEditText.getText().toString().trim(),
                        confirmPasswordEditText.getText().toString().trim())
        );

        loginTextView.setOnClickListener(view -> openLogin());
    }

    public void addPhoneFormatter() {
        // Reformats the number while it is typed, following the device locale's phone number
        // conventions.
        phoneEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }

    /**
     * The login prompt receives the same isSavingAlert flag, so the alert save can still follow a
     * login made from here.
     */
    public void openLogin() {
        ((MainActivity) MelmeFen.getCurrentActivity()).showLoginPrompt(isSavingAlert);
        // The login prompt is shown first, and sign-up is dismissed 250 ms later through a Handler
        // on the calling thread's looper.
        new Handler().postDelayed(() -> {
            ((MainActivity) MelmeFen.getCurrentActivity()).dismissSignup();

        }, 250);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.trackScreen(tag);
        // DialogFragment needs setStyle before the dialog is created, which is why it runs in
        // onCreate; STYLE_NO_FRAME with FullScreenDialog removes the frame.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialog);

        Bundle extras = getArguments();
        // With no arguments, or no such key, isSavingAlert keeps its default of false.
        if (extras != null && extras.containsKey("IS_SAVING_ALERT_KEY")) {
            isSavingAlert = extras.getBoolean("IS_SAVING_ALERT_KEY");
        }

    }

    @Override
    public void showNameError() {
        nameInputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
    }

    @Override
    public void showError(String message) {
        // Shown with the application context rather than the fragment's.
        Toast.makeText(MelmeFen.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_signup, container, false);

        bindViews(view);

        return view;
    }

    @Override
    public void hideLoading() {
        loadingBarFrame.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingBarFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads the user tab, saves the alert when opened from saving one, and closes sign-up.
     */
    @Override
    public void refreshAndDismiss() {
        ((MainActivity) MelmeFen.getCurrentActivity()).reloadUserTab();
        if (isSavingAlert) {
            ((MainActivity) MelmeFen.getCurrentActivity()).saveAlert();
        }
        ((MainActivity) MelmeFen.getCurrentActivity()).dismissSignup();
    }

    @Override
    public boolean isLoading() {
        // True while the loading overlay is visible.
        return loadingBarFrame.getVisibility() == View.VISIBLE;
    }

    /**
     * Cancelling the dialog is routed to MainActivity.dismissSignup, so the activity drives the
     * teardown.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        ((MainActivity) MelmeFen.getCurrentActivity()).dismissSignup();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onSignupSuccess() {
        Toast.makeText(MelmeFen.getAppContext(), MelmeFen.getAppContext().getResources().getString(R.string.login_successful), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPasswordError() {
        passwordInputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
    }

    @Override
    public void showEmailError() {
        emailInputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog() is null when the fragment is not shown as a dialog. Otherwise the window is
        // stretched to full screen here, because the dialog window exists by onStart.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created after the views are bound; the click lambdas read it only when tapped.
        presenter = new SignupPresenter(this);

        // Both lists must exist before setFocusListeners and setClickListeners iterate them, or
        // those calls throw NullPointerException.
        initEditTexts();
        initInputLayouts();
        setPasswordTransformations();
        addPhoneFormatter();
        setFocusListeners();
        setClickListeners();
    }
}
