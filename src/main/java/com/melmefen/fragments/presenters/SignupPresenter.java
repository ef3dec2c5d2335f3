/*
 * Drives a sign-up form. signUp skips calls while the view is missing or loading, then builds a
 * validation message from the five fields. Only when that message equals the bare prefix string
 * does it show loading and call userManager.createAccount. validateFields both flags each bad
 * field on the view and appends that field's label, so the message also serves as the pass/fail
 * signal. The callback hides loading and shows either a mapped error or success followed by
 * dismissal.
 */
package com.melmefen.fragments.presenters;

import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.network.callbacks.CACallback;
import com.melmefen.utils.ValidationUtils;

import java.util.Objects;

public class SignupPresenter {

    private SignupView view;
    private UserManagerKotlin userManager;

    public SignupPresenter(SignupView view) {
        this.view = view;
        userManager = UserManagerKotlin.INSTANCE;
    }

    /**
     * Starts from the invalid_signup_credentials text and appends one label per failing field. For
     * example, an empty name with a mismatched confirmation yields prefix + name +
     * confirm_password_validation_error and calls showNameError and showConfirmPasswordError; with
     * every field valid, the prefix comes back alone.
     */
    private String validateFields(String firstName, String phone, String email, String password, String confirmPassword) {
        String errorMessage = MelmeFen.getAppContext().getResources().getString(R.string.invalid_signup_credentials);

        if (firstName.isEmpty()) {
            errorMessage += MelmeFen.getAppContext().getResources().getString(R.string.name);
            view.showNameError();
        }

        if (phone.isEmpty() || !ValidationUtils.isValidPhone(phone)) {
            errorMessage += MelmeFen.getAppContext().getResources().getString(R.string.phone);
            view.showPhoneError();
        }

        if (email.isEmpty() || !ValidationUtils.isValidEmail(email)) {
            errorMessage += MelmeFen.getAppContext().getResources().getString(R.string.email);
            view.showEmailError();
        }

        if (password.isEmpty()) {
            errorMessage += MelmeFen.getAppContext().getResources().getString(R.string.password);
            view.showPasswordError();
        }

        // This compares even when password is empty, so an empty password with a non-empty
        // confirmation adds both the password label and the mismatch label.
        if (!password.equals(confirmPassword)) {
            errorMessage += MelmeFen.getAppContext().getResources().getString(R.string.confirm_password_validation_error);
            view.showConfirmPasswordError();
        }

        // Every asterisk in the whole message, prefix included, becomes a space; the equality
        // check in signUp compares against the raw prefix, so it holds only for a prefix without
        // asterisks.
        errorMessage = errorMessage.replace('*', ' ');

        return errorMessage;
    }

    public void onCancelClicked() {
        view.refreshAndDismiss();
    }

    public void onCloseClicked() {
        view.refreshAndDismiss();
    }

    public void signUp(String firstName, String phone, String email, String password, String confirmPassword) {
        if (view == null || view.isLoading()) return;

        String validateMessage = validateFields(firstName, phone, email, password, confirmPassword);
        // Anything appended beyond the prefix counts as failure: the message is shown and no
        // request is sent.
        if (!validateMessage.equals(MelmeFen.getAppContext().getResources().getString(R.string.invalid_signup_credentials))) {
            view.showError(validateMessage);
            return;
        } else {
            view.showLoading();
        }

        CACallback<String> signupCallback = new CACallback<String>() {
            @Override
            public void onError(Error error) {
                // An error whose message contains "401" leaves the view untouched, loading state
                // included. Other errors hide loading, and a message mentioning "phone" in any
                // letter case is replaced by phone_validation_error, read from the current
                // activity.
                if (!Objects.requireNonNull(error.getMessage()).contains("401") && view != null) {
                    view.hideLoading();
                    if (error.getMessage().toLowerCase().contains("phone")) {
                        // wrong phone
                        view.showError(MelmeFen.getCurrentActivity().getString(R.string.phone_validation_error));
                    } else {
                        view.showError(error.getMessage());
                    }
                }
            }

            @Override
            public void onSuccess(String s) {
                if (view != null) {
                    view.hideLoading();
                    view.onSignupSuccess();
                    view.refreshAndDismiss();
                }
            }
        };

        // create account
        userManager.createAccount(firstName, phone, email, password, confirmPassword, signupCallback);
    }

    public interface SignupView {
        void showConfirmPasswordError();

        void showPhoneError();

        void showNameError();

        void showEmailError();

        void showPasswordError();

        void showError(String error);

        void hideLoading();

        void showLoading();

        void refreshAndDismiss();

        boolean isLoading();

        void onSignupSuccess();
    }
}
