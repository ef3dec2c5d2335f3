/*
 * Mediates a login form between a LoginView and the shared UserManagerKotlin singleton. login
 * ignores calls while the view is absent or already loading, validates the inputs locally, shows
 * loading and hands the credentials to userManager.login with a callback. That callback hides
 * loading and then either maps the error to a message or, on success, notifies the view, dismisses
 * it and refreshes MainActivity when that activity is current. The click handlers forward straight
 * to the view.
 */
package com.melmefen.fragments.presenters;

import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.application.MelmeFen;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.network.callbacks.CACallback;
import com.melmefen.utils.ValidationUtils;

import java.util.Objects;

public class LoginPresenter {

    private LoginView view;

    private UserManagerKotlin userManager;

    public LoginPresenter(LoginView view) {
        this.view = view;
        userManager = UserManagerKotlin.INSTANCE;
    }

    public void onCancelClicked() {
        view.refreshAndDismiss();
    }

    public void onCloseClicked() {
        view.refreshAndDismiss();
    }

    public void onForgotPasswordClicked() {
        view.openForgotPassword();
    }

    /**
     * The password is checked first and the email second, so when both fail the email message is
     * returned while both field markers are shown; an empty string means both checks passed.
     */
    public String validateCredentials(String email, String password) {
        String errorMessage = "";

        if (password.isEmpty()) {
            errorMessage = MelmeFen.getAppContext().getResources().getString(R.string.password_validation_error);
            view.showPasswordError();
        }

        if (!ValidationUtils.isValidEmail(email)) {
            errorMessage = MelmeFen.getAppContext().getResources().getString(R.string.email_validation_error);
            view.showEmailError();
        }

        return errorMessage;
    }

    public void login(String username, String password) {
        // A second tap while a request is running returns here, so only one login call is started
        // per loading period.
        if (view == null || view.isLoading()) {
            return;
        }

        String checkMessage = validateCredentials(username, password);
        if (!checkMessage.isEmpty()) {
            view.showError(checkMessage);
            return;
        } else {
            view.showLoading();
        }

        // actual login
        CACallback<String> loginCallback = new CACallback<String>() {
            @Override
            public void onError(Error error) {
                if (view != null) {
                    view.hideLoading();
                    // Any server message mentioning "email" or "password" is replaced by the
                    // generic invalid-credentials text, and other messages are shown as received;
                    // a null message makes requireNonNull throw NullPointerException.
                    if (Objects.requireNonNull(error.getMessage()).contains("email") || error.getMessage().contains("password")) {
                        view.showError(MelmeFen.getAppContext().getString(R.string.invalid_login_credentials));
                    } else {
                        view.showError(error.getMessage());
                    }
                }
            }

            @Override
            public void onSuccess(String s) {
                if (view != null) {
                    view.hideLoading();
                    view.onLoginSuccess();
                    view.refreshAndDismiss();

                    // After the dialog is dismissed, MainActivity's favourites and fragments are
                    // reloaded, but only when it is the current activity.
                    if (MelmeFen.getCurrentActivity() instanceof MainActivity) {
                        ((MainActivity) MelmeFen.getCurrentActivity()).reloadFavourites();
                        ((MainActivity) MelmeFen.getCurrentActivity()).refreshFragments();
                    }
                }
            }
        };
        userManager.login(username, password, loginCallback);
    }

    public interface LoginView {

        void showEmailError();

        void showError(String error);

        void hideLoading();

        void showLoading();

        void showPasswordError();

        void refreshAndDismiss();

        boolean isLoading();

        void openForgotPassword();

        void onLoginSuccess();
    }
}
