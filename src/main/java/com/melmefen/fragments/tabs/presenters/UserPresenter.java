/*
 * Runs the account screen's session actions: deleting the account, signing out, forced sign-out,
 * refreshing the session and applying push settings. Account deletion, sign-out and forced
 * sign-out end in the same local teardown. OneSignal's external id is removed and push disabled,
 * both filters are cleared, the session is cleared and Branch is logged out. The current
 * MainActivity, if it is one, is then refreshed, the view is reset to the guest state and a toast
 * is shown. Deletion and sign-out reach that teardown only after the user manager's callback
 * reports true. refreshSession chains into refreshPushSettings so OneSignal follows the freshly
 * fetched user.
 */
package com.melmefen.fragments.tabs.presenters;

import android.widget.Toast;

import com.onesignal.OneSignal;
import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.application.MelmeFen;
import com.melmefen.managers.FilterManager;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.responses.user.UserResponse;
import com.melmefen.network.callbacks.CACallback;
import com.melmefen.utils.PreferenceUtils;

import io.branch.referral.Branch;

public class UserPresenter {
    private UserView view;
    private UserManagerKotlin userManager;
    private FilterManager filterManager;


    public UserPresenter(UserView view) {

        this.view = view;
        this.userManager = UserManagerKotlin.INSTANCE;
        this.filterManager = FilterManager.getInstance();

    }


    public void deleteAccount(String email, final CACallback<String> callback) {
        if (userManager.getOrCreateUser().email.equalsIgnoreCase(email)) {

            if (view != null) {
                view.showProgress();
            }

            userManager.deleteAccount(new CACallback<Boolean>() {

                // The error path reports the error to the caller and shows its message when a view
                // is attached. The local teardown in onSuccess does not run here.
                @Override
                public void onError(Error error) {

                        callback.onError(error);
                        if (view != null) {
                            view.hideProgress();
                            view.showError(error.getMessage());
                        }

                }

                @Override
                public void onSuccess(Boolean deleted) {

                    // A false result leaves the session untouched and reports an error to the
                    // caller.
                    if (deleted) {
                        OneSignal.removeExternalUserId();
                        OneSignal.disablePush(true);
                        filterManager.clearAppliedFilter();
                        filterManager.clearDraftFilter();
                        userManager.clearSession();
                        Branch.getInstance().logout();

                        // The activity refreshes run only when the current activity is a
                        // MainActivity.
                        if (MelmeFen.getCurrentActivity() instanceof MainActivity) {
                            ((MainActivity) MelmeFen.getCurrentActivity()).refreshFilterBadge();
                            ((MainActivity) MelmeFen.getCurrentActivity()).reloadFavourites();
                            ((MainActivity) MelmeFen.getCurrentActivity()).refreshFragments();
                        }

                        if (view != null) {
                            view.clearUserInfo();
                            view.showLoggedOut();
                            view.hideProgress();
                            view.showGuestState();
                            // The caller's success callback is invoked only inside this view
                            // check.
                            callback.onSuccess("");
                        }

                        // The toast needs only the application context, so it is shown whether or
                        // not a view is attached.
                        Toast.makeText(MelmeFen.getAppContext(), MelmeFen.getAppContext().getResources().getString(R.string.account_deletion_success), Toast.LENGTH_SHORT).show();
                    } else {
                        if (view != null) {
                            view.hideProgress();
                        }
                        // A false result gives the caller an Error with no message.
                        callback.onError(new Error());
                    }

                }
            });
        } else {
            callback.onError(new Error());
            Toast.makeText(MelmeFen.getAppContext(),MelmeFen.getAppContext().getResources().getString(R.string.email_match_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears only the stored session; push, filters and Branch are left as they are.
     */
    public void clearUserData() {
        userManager.clearSession();
    }

    public void saveSubscriptions() {
        // A successful save needs no screen change, so only errors are shown.
        userManager.editUserSubscriptions(new CACallback<UserResponse>() {
            @Override
            public void onError(Error error) {
                view.showError(error.getMessage());
            }

            @Override
            public void onSuccess(UserResponse response) {

            }
        });
    }


    public void refreshSession() {
        // Push settings are reapplied only after the user has been fetched successfully.
        userManager.fetchUser(new CACallback<String>() {
            @Override
            public void onError(Error error) {

                if (view != null) {

                    view.showError(error.getMessage());
                }
            }

            @Override
            public void onSuccess(String response) {

                refreshPushSettings();
            }
        });



    }

    /**
     * Runs the full local teardown without a server call. The token_error toast is shown instead
     * of a sign-out message.
     */
    public void forceSignOut() {

        if (view != null) {
            view.showProgress();
        }
        OneSignal.removeExternalUserId();
        OneSignal.disablePush(true);

        filterManager.clearAppliedFilter();
        filterManager.clearDraftFilter();
        userManager.clearSession();
        Branch.getInstance().logout();

        if (MelmeFen.getCurrentActivity() instanceof MainActivity) {
            ((MainActivity) MelmeFen.getCurrentActivity()).refreshFilterBadge();
            ((MainActivity) MelmeFen.getCurrentActivity()).reloadFavourites();
            ((MainActivity) MelmeFen.getCurrentActivity()).refreshFragments();
        }

        if (view != null) {
            view.clearUserInfo();
            view.showLoggedOut();
            view.hideProgress();
            view.showGuestState();
        }

        Toast.makeText(MelmeFen.getAppContext(), MelmeFen.getAppContext().getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
    }

    public boolean isLoggedIn() {
        return userManager.isLoggedIn();
    }

    public void refreshPushSettings() {

        if (view != null) {
            if (!isLoggedIn()) {
               view.showGuestState();
            } else {

                // The argument passed is the negation of the user's push preference, and the
                // stored user id is passed to setExternalUserId before the user state is shown.
                OneSignal.disablePush(!PreferenceUtils.isPushNotificationEnabled(userManager.getOrCreateUser()));
                OneSignal.setExternalUserId(userManager.getOrCreateUser().id);
                view.showUserState();
            }
        }
    }

    public void signOut() {

        if (view != null) {
            view.showProgress();
        }
        // Local state is cleared only when the server reports true.
        userManager.logout(new CACallback<Boolean>() {

            @Override
            public void onError(Error error) {

                // A failed logout request still signs the user out locally, then the error message
                // is shown.
                forceSignOut();

                if (view != null) {
                    view.hideProgress();
                    view.showError(error.getMessage());
                }
            }

            @Override
            public void onSuccess(Boolean signedOut) {

                if (signedOut) {

                    OneSignal.removeExternalUserId();
                    OneSignal.disablePush(true);

                    filterManager.clearAppliedFilter();
                    filterManager.clearDraftFilter();
                    userManager.clearSession();
                    Branch.getInstance().logout();

                    if (MelmeFen.getCurrentActivity() instanceof MainActivity) {
                        ((MainActivity) MelmeFen.getCurrentActivity()).refreshFilterBadge();
                        ((MainActivity) MelmeFen.getCurrentActivity()).reloadFavourites();
                        ((MainActivity) MelmeFen.getCurrentActivity()).refreshFragments();
                    }

                    if (view != null) {
                        view.clearUserInfo();
                        view.showLoggedOut();
                        view.hideProgress();
                        view.showGuestState();
                    }

                    Toast.makeText(MelmeFen.getAppContext(),MelmeFen.getAppContext().getResources().getString(R.string.signout_successful), Toast.LENGTH_SHORT).show();

                }

            }
        });
    }


    /**
     * Callbacks the account screen implements. Most call sites check the view for null before
     * using it.
     */
    public interface UserView {

        void showLoggedOut();

        void clearUserInfo();

        void showGuestState();

        void showUserState();

        void showError(String message);

        void hideProgress();

        void showProgress();
    }
}
