/*
 * Drives account and saved-search flows end to end: each test opens the main screen, clicks rows
 * in the user tab or the saved-search tab, fills dialog forms, and then checks toasts, the rebuilt
 * rows and the records the stub server holds for the user. The helpers share one pattern: look up
 * a view or fragment, then poll with Callbacks.await until the asynchronous layout or server reply
 * has landed. A setup step runs before each test and clears the user singleton, so every test
 * starts as a guest; users made with unique emails keep tests from colliding on the shared stub
 * server.
 */
package com.melmefen.fragments;

import static com.melmefen.StubStore.get;
import static com.melmefen.StubStore.user;
import static com.melmefen.enumerators.UserDataType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.melmefen.Callbacks;
import com.melmefen.MainScreen;
import com.melmefen.R;
import com.melmefen.ServerTestRunner;
import com.melmefen.StubStore;
import com.melmefen.activities.MainActivity;
import com.melmefen.enumerators.UserDataType;
import com.melmefen.managers.AuthTokens;
import com.melmefen.managers.ListingManagerKotlin;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.Filter;
import com.melmefen.models.graphql.FocusKotlin;
import com.melmefen.models.requests.FilterRequest;
import com.melmefen.utils.PreferenceUtils;
import com.melmefen.views.pagers.adapters.ViewPagerFragmentAdapter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account and saved-search jobs driven from the main screen's tabs and dialogs against the replacement server. */
@RunWith(ServerTestRunner.class)
public class AccountJobsTest {

    private static final UserManagerKotlin users = UserManagerKotlin.INSTANCE;
    /**
     * Rows a guest sees, in order; comparisons use List.equals, so both the order and the count
     * must match.
     */
    private static final List<UserDataType> GUEST_ROWS = List.of(MY_ACCOUNT_HEADER, LOGIN_BUTTON, CREATE_ACCOUNT_BUTTON,
            DIVIDER, OTHER_HEADER, WEBSITE, APP_STORE, CONTACT_US);

    /**
     * The app's singletons outlive a test in this JVM while its preferences do not: the user in
     * memory and its subscriptions are dropped, as a fresh install starts, so each test starts as a guest.
     */
    @Before
    public void startAsGuest() throws ReflectiveOperationException {
        // currentUser is read as a static field, which is why set takes a null receiver; the
        // subscription list lives on the singleton too and is emptied separately.
        Field current = UserManagerKotlin.class.getDeclaredField("currentUser");
        current.setAccessible(true);
        current.set(null, null);
        users.getEmailSubscriptions().clear();
    }

    private static ViewPagerFragmentAdapter tabs(MainActivity a) {
        return (ViewPagerFragmentAdapter) ((ViewPager) a.findViewById(R.id.mainViewPager)).getAdapter();
    }

    private static RecyclerView userRows(MainActivity a) {
        return tabs(a).userFragment.getView().findViewById(R.id.userRecyclerView);
    }

    /**
     * Each position's view-type int is mapped back to the UserDataType whose value field matches;
     * findFirst().get() throws if a view type has no matching constant, which fails the test.
     */
    private static List<UserDataType> rowTypes(MainActivity a) {
        RecyclerView.Adapter<?> adapter = userRows(a).getAdapter();
        List<UserDataType> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int value = adapter.getItemViewType(i);
            types.add(Arrays.stream(UserDataType.values()).filter(t -> t.value == value).findFirst().get());
        }
        return types;
    }

    /** Scrolls the user tab to the row and returns its view. */
    private static View row(MainActivity a, UserDataType type) {
        RecyclerView rows = userRows(a);
        // indexOf gives the first match only, so for DIVIDER, which appears twice, this returns
        // the upper divider.
        int position = rowTypes(a).indexOf(type);
        // RecyclerView only binds holders for rows on screen, so the list is scrolled first and
        // the holder is polled for until layout has run.
        rows.scrollToPosition(position);
        return Callbacks.await(() -> rows.findViewHolderForAdapterPosition(position)).itemView;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(MainActivity a, String tag) {
        return (T) Callbacks.await(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            // A fragment found by tag may not have created its view yet; it counts as shown only
            // once getView is non-null.
            return f != null && f.getView() != null ? f : null;
        });
    }

    private static void closed(MainActivity a, String tag) {
        Callbacks.await(() -> a.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    /** Types the texts into the fields (id, text, id, text, ...) and clicks the button. */
    private static void submit(View form, int button, Object... fields) {
        // Arguments come in id/text pairs, and an odd count throws. Fields not named keep their
        // current text, which lets a later call resubmit the same form changing only one field.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) form.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        form.findViewById(button).performClick();
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private static void toast(String expected) {
        Callbacks.await(() -> ShadowToast.showedToast(expected));
    }

    private static String newUser() {
        // nanoTime keeps the email unique across tests that share the stub server; the password,
        // name and phone given here are what later assertions expect.
        String email = "account-" + System.nanoTime() + "@example.com";
        StubStore.call("addUser", email, "secret123", "Test User", "416-555-0199");
        return email;
    }

    /**
     * Searches Toronto as choosing it in the search field does, again whenever a later map search
     * (such as the start-up one) focuses elsewhere or none has answered for 3 seconds, until Toronto
     * has stayed in focus for a second.
     */
    private static void searchToronto(MainActivity a) {
        // One-element arrays let the polling lambda update state it captures. last starts as a
        // fresh object so the first poll always counts as a change and triggers a search, even if
        // focus is already Toronto.
        Object[] last = {new Object()};
        long[] since = {0};
        Callbacks.await(() -> {
            FocusKotlin focus = ListingManagerKotlin.INSTANCE.getFocus();
            boolean toronto = focus != null && focus.getCityObject() != null && "Toronto".equals(focus.getCityObject().getName());
            if (focus != last[0] || !toronto && System.currentTimeMillis() - since[0] > 3000) {
                // A new focus that is Toronto only restarts the timer; for example, a search at 0
                // s, Toronto focused at 0.4 s, and a poll at 1.5 s returns true.
                if (!toronto || since[0] == 0) {
                    a.setSearchQuery("Toronto", true);
                    a.loadMapListings(false);
                }
                last[0] = focus;
                since[0] = System.currentTimeMillis();
            }
            return toronto && System.currentTimeMillis() - since[0] > 1000;
        });
    }

    /** Login from the user tab: forgot password opens the web page, a wrong password is refused, success shows the account. */
    @Test
    public void loginFromTheUserTabShowsTheAccount() {
        MainActivity a = MainScreen.open();
        // The account button inside the login row opens the login dialog.
        row(a, LOGIN_BUTTON).findViewById(R.id.accountButton).performClick();
        View form = shown(a, "LoginDialogFragment").getView();

        form.findViewById(R.id.forgotPasswordTextView).performClick();
        Fragment web = shown(a, "WebDialogFragment");
        assertEquals(text(R.string.forgot_password_url), web.getArguments().getString("URL_KEY"));
        // The web page is dismissed while the login dialog stays open, so the same form view is
        // reused below.
        a.dismissWebDialog();

        submit(form, R.id.logInButton, R.id.emailEditText, "sam@example.com", R.id.passwordEditText, "wrong-one");
        toast(text(R.string.invalid_login_credentials));
        assertFalse(users.isLoggedIn());

        // The email typed before is kept; only the password is replaced.
        submit(form, R.id.logInButton, R.id.passwordEditText, "password1");
        toast(text(R.string.login_successful));
        closed(a, "LoginDialogFragment");
        assertTrue(users.isLoggedIn());
        // The user tab is rebuilt asynchronously after login, so the EMAIL row is waited for
        // before it is read.
        Callbacks.await(() -> rowTypes(a).contains(EMAIL));
        assertEquals("sam@example.com", ((TextView) row(a, EMAIL).findViewById(R.id.headerTextView)).getText().toString());
    }

    /** Signup: an existing email is refused by the server; a new one is stored and logged into. */
    @Test
    public void signupRefusesAnExistingEmailThenLogsIntoTheNewAccount() {
        MainActivity a = MainScreen.open();
        row(a, CREATE_ACCOUNT_BUTTON).findViewById(R.id.accountButton).performClick();
        View form = shown(a, "SignupDialogFragment").getView();

        // This email is expected to exist already on the stub server, so the server, not the form,
        // refuses it.
        submit(form, R.id.createAccountButton, R.id.nameEditText, "Nora Lee", R.id.phoneEditText, "416-555-0177",
                R.id.emailEditText, "jane@example.com", R.id.passwordEditText, "longpass1", R.id.confirmPasswordEditText, "longpass1");
        toast("An account with this email already exists.");

        String email = "signup-" + System.nanoTime() + "@example.com";
        // Only the email changes; the name, phone and both passwords keep what was typed before.
        submit(form, R.id.createAccountButton, R.id.emailEditText, email);
        toast(text(R.string.login_successful));
        closed(a, "SignupDialogFragment");
        assertEquals("Nora Lee", get(user(email), "name"));
        assertEquals(email, users.getOrCreateUser().email);
        Callbacks.await(() -> rowTypes(a).contains(EMAIL));
    }

    /** Edit profile, then change password (the current one is checked by the server). */
    @Test
    public void profileAndPasswordAreEditedFromTheUserTab() {
        String email = StubStore.loginAsNewUser();
        MainActivity a = MainScreen.open();

        row(a, PROFILE_BUTTON).findViewById(R.id.editCardView).performClick();
        View profile = shown(a, "EditProfileDialogFragment").getView();
        // The dialog is prefilled from the user that loginAsNewUser created.
        assertEquals("Test User", ((EditText) profile.findViewById(R.id.nameEditText)).getText().toString());
        submit(profile, R.id.updateProfileButton, R.id.nameEditText, "Renamed Person", R.id.phoneEditText, "613-555-0123");
        closed(a, "EditProfileDialogFragment");
        assertEquals("Renamed Person", get(user(email), "name"));
        assertEquals("613-555-0123", get(user(email), "phone"));

        row(a, SECURITY_BUTTON).findViewById(R.id.editCardView).performClick();
        View password = shown(a, "EditPasswordDialogFragment").getView();
        // The new passwords match, so the form passes its own checks and the server is what
        // refuses the wrong current password, leaving the stored one unchanged.
        submit(password, R.id.updatePasswordButton, R.id.currentPasswordEditText, "not-mine",
                R.id.newPasswordEditText, "changed456", R.id.confirmNewPasswordEditText, "changed456");
        toast("Your current password was entered incorrectly.");
        assertEquals("secret123", get(user(email), "password"));

        // Both new-password fields keep changed456 from the first attempt.
        submit(password, R.id.updatePasswordButton, R.id.currentPasswordEditText, "secret123");
        closed(a, "EditPasswordDialogFragment");
        assertEquals("changed456", get(user(email), "password"));
    }

    /** User tab rows for a guest and an account, the links, an email subscription switch and the push switch. */
    @Test
    public void userTabRowsLinksAndSwitches() {
        // Notifications are turned off before the screen opens so that switching push on takes the
        // permission-request path.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity a = MainScreen.open();
        Callbacks.await(() -> GUEST_ROWS.equals(rowTypes(a)));

        row(a, WEBSITE).performClick();
        assertEquals(text(R.string.website_url), shown(a, "WebDialogFragment").getArguments().getString("URL_KEY"));
        row(a, CONTACT_US).performClick();
        // A second web dialog uses the same tag, and the lookup can still find the first one for a
        // moment, so the URL is polled for instead of asserted once.
        Callbacks.await(() -> text(R.string.contact_us_url).equals(shown(a, "WebDialogFragment").getArguments().getString("URL_KEY")));
        a.dismissWebDialog();
        row(a, APP_STORE).performClick();
        // The app-store row starts an activity instead of a dialog; the shadow records that
        // intent.
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());

        String email = StubStore.loginAsNewUser();
        a.reloadUserTab();
        // Logging in outside the UI does not refresh the tab, so it is reloaded and the full
        // account list of 19 rows is waited for.
        Callbacks.await(() -> rowTypes(a).size() == 19);
        assertEquals(List.of(MY_ACCOUNT_HEADER, EMAIL, PROFILE_BUTTON, SECURITY_BUTTON, DIVIDER, COMMUNICATION_PREFERENCES_HEADER,
                PUSH_NOTIFICATIONS_SWITCH, ALERTS_SWITCH, LISTING_LEADS_SWITCH, LISTING_APPROVALS_SWITCH, MONTHLY_REPORTS_SWITCH,
                LISTING_EXPIRING_SWITCH, DIVIDER, OTHER_HEADER, WEBSITE, APP_STORE, CONTACT_US, SIGN_OUT, DELETE_ACCOUNT), rowTypes(a));

        row(a, ALERTS_SWITCH).findViewById(R.id.settingsSwitch).performClick();
        // The switch's argument is the subscription name the server records for the user.
        Callbacks.await(() -> ((Set<?>) get(user(email), "emailSubscriptions")).contains(ALERTS_SWITCH.argument));

        // Notifications are off and were never refused: switching push on asks for the permission.
        row(a, PUSH_NOTIFICATIONS_SWITCH).findViewById(R.id.settingsSwitch).performClick();
        // Robolectric does not answer permission requests, so the request code is read and the
        // denial is delivered by calling the result callback directly.
        assertEquals(21, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(21, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(PreferenceUtils.isPushNotificationEnabled(users.getOrCreateUser()));
        // Once refused, switching it on again opens the system notification settings.
        View push = row(a, PUSH_NOTIFICATIONS_SWITCH).findViewById(R.id.settingsSwitch);
        push.performClick();
        push.performClick();
        // getNextStartedActivity pops the oldest unread start; the market intent was already
        // taken, so the first start after the two clicks must be the settings screen.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    /** Sign out ends the server session and resets the tab; delete account needs the typed email to match. */
    @Test
    public void signOutThenDeleteAnotherAccount() {
        MainActivity a = MainScreen.open();
        StubStore.loginAsNewUser();
        // The regex keeps only the sessionid cookie's value; with no sessionid in the string it
        // would return the whole string unchanged.
        String session = AuthTokens.INSTANCE.getCookies().replaceAll(".*sessionid=([^;]*).*", "$1");
        a.reloadUserTab();
        // A subscription is switched on before signing out so the next account has something it
        // must not inherit.
        row(a, ALERTS_SWITCH).findViewById(R.id.settingsSwitch).performClick();
        row(a, SIGN_OUT).performClick();
        toast(text(R.string.signout_successful));
        assertFalse(users.isLoggedIn());
        // A null sessionUser shows the server no longer maps the old session to a user.
        assertNull(StubStore.call("sessionUser", session));
        Callbacks.await(() -> GUEST_ROWS.equals(rowTypes(a)));

        String email = StubStore.loginAsNewUser();
        a.reloadUserTab();
        // The next account does not inherit the signed-out one's email subscriptions.
        assertFalse(((CompoundButton) row(a, ALERTS_SWITCH).findViewById(R.id.settingsSwitch)).isChecked());
        row(a, DELETE_ACCOUNT).performClick();
        // The delete confirmation is a plain Dialog, not a tagged fragment, so it is taken from
        // the shadow as the latest dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        EditText typed = ((TextInputLayout) confirm.findViewById(R.id.etPasswordLayout)).getEditText();
        typed.setText("someone@example.com");
        // A mismatched email is refused before any request is sent, so the account still exists on
        // the server.
        confirm.findViewById(R.id.delete_account_confirm_button).performClick();
        toast(text(R.string.email_match_error));
        assertNotNull(user(email));

        // The upper-cased email is accepted, so the match ignores case.
        typed.setText(email.toUpperCase());
        confirm.findViewById(R.id.delete_account_confirm_button).performClick();
        toast(text(R.string.account_deletion_success));
        assertNull(user(email));
        assertFalse(users.isLoggedIn());
        Callbacks.await(() -> GUEST_ROWS.equals(rowTypes(a)));
    }

    /** The server refuses the deletion (the account is already gone there): an error shows, the dialog stays open and the session is kept. */
    @Test
    public void deleteAccountRefusedByTheServerKeepsTheDialogAndTheSession() {
        MainActivity a = MainScreen.open();
        String email = StubStore.loginAsNewUser();
        a.reloadUserTab();
        // Removing the record on the server first makes the app's own delete request fail.
        StubStore.call("deleteUser", (int) get(user(email), "n"));
        row(a, DELETE_ACCOUNT).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((TextInputLayout) confirm.findViewById(R.id.etPasswordLayout)).getEditText().setText(email);
        View button = confirm.findViewById(R.id.delete_account_confirm_button);
        button.performClick();
        // The wait ends once some toast has shown and the button is enabled again, which the test
        // takes as the reply having been handled.
        Callbacks.await(() -> ShadowToast.shownToastCount() > 0 && button.isEnabled());
        assertFalse(ShadowToast.showedToast(text(R.string.account_deletion_success)));
        assertTrue(confirm.isShowing());
        assertTrue(users.isLoggedIn());
    }

    /** Saved searches: save asks a guest to log in, a duplicate shows the exists banner, then open, view, email switch, delete two. */
    @Test
    @SuppressWarnings("unchecked")
    public void savedSearchIsSavedAfterLoginThenListedOpenedAppliedSwitchedAndDeleted() throws InterruptedException {
        // The user exists but is not logged in, so saving the search first asks for a login.
        String email = newUser();
        MainActivity a = MainScreen.open();
        searchToronto(a);
        // This view in the list tab is the save-search control.
        View save = tabs(a).listFragment.getView().findViewById(R.id.alertFrameLayout);
        save.performClick();
        View login = shown(a, "LoginDialogFragment").getView();
        submit(login, R.id.logInButton, R.id.emailEditText, email, R.id.passwordEditText, "secret123");

        // The waits below poll this list's size, so it must reflect the store as replies arrive.
        List<Object> saved = get(user(email), "savedSearches");
        Callbacks.await(() -> saved.size() == 1);
        View tab = tabs(a).alertsFragment.getView();
        RecyclerView list = tab.findViewById(R.id.alertRecyclerView);
        TextView banner = tab.findViewById(R.id.alertSavedTextView);
        Callbacks.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(text(R.string.alert_saved), banner.getText().toString());
        // After the login the map searched its visible area; Toronto is searched again.
        searchToronto(a);
        save.performClick();
        // Saving the same search again changes the banner to the already-exists text and adds no
        // second record.
        Callbacks.await(() -> text(R.string.alert_already_exists).equals(banner.getText().toString()));
        assertEquals(1, saved.size());

        a.showTab(2);
        // A supplier fetches the holder again on each use, since the row can be rebound after
        // scrolling or data changes.
        Supplier<View> row = () -> Callbacks.await(() -> list.findViewHolderForAdapterPosition(0)).itemView;
        assertEquals(View.VISIBLE, row.get().findViewById(R.id.newListingsTextView).getVisibility());
        row.get().performClick();
        DialogFragment opened = shown(a, "AlertListingsDialogFragment");
        RecyclerView listings = opened.getView().findViewById(R.id.alertListingsRecyclerView);
        Callbacks.await(() -> listings.findViewHolderForAdapterPosition(0));
        assertEquals(View.VISIBLE, listings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.newAlertListingTextView).getVisibility());
        // Opening the search marks its listings seen on the server; the seen set should match the
        // number of listings shown, after which the row's new badge hides.
        Callbacks.await(() -> !((Set<Integer>) get(saved.get(0), "seen")).isEmpty());
        assertEquals(((Set<Integer>) get(saved.get(0), "seen")).size(), listings.getAdapter().getItemCount());
        Callbacks.await(() -> row.get().findViewById(R.id.newListingsTextView).getVisibility() == View.GONE);
        opened.dismiss();

        row.get().findViewById(R.id.viewImageView).performClick();
        // The view button switches the pager back to the map tab and puts the search's place at
        // the start of the search field.
        Callbacks.await(() -> ((ViewPager) a.findViewById(R.id.mainViewPager)).getCurrentItem() == 0);
        String place = ((TextView) row.get().findViewById(R.id.cityNeighborhoodTextView)).getText().toString();
        assertTrue(((TextView) a.findViewById(R.id.searchEditText)).getText().toString().startsWith(place));

        boolean emails = get(saved.get(0), "emailNotifications");
        // Toggling the row's switch is expected to flip the stored email flag.
        row.get().findViewById(R.id.alertSwitch).performClick();
        Callbacks.await(() -> emails != (boolean) get(saved.get(0), "emailNotifications"));

        // A second alert; it is deleted once the first delete's reply has come in, before the list shows it.
        Filter furnished = new Filter();
        furnished.isFurnished = true;
        // The furnished filter makes this search differ from the first, so the server stores it
        // instead of reporting a duplicate.
        FilterRequest second = new FilterRequest(furnished);
        second.objectPath = "toronto";
        StubStore.await(r -> users.submitAlert(second, StubStore.callback(r)));
        a.showTab(2);
        // The alert was submitted outside the tab, so the list is refreshed to show it.
        tabs(a).alertsFragment.refreshAlerts();
        Callbacks.await(() -> list.getAdapter().getItemCount() == 2);
        View firstRow = row.get();
        list.scrollToPosition(1);
        View secondRow = Callbacks.await(() -> {
            // Each poll advances the main looper by 100 ms so that the layout after the scroll
            // actually runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.findViewHolderForAdapterPosition(1);
        }).itemView;
        firstRow.findViewById(R.id.deleteImageView).performClick();
        // Waits up to 100 × 20 ms = 2 s for the store to drop to one search, then another 300 ms;
        // the second click uses the row view captured before the first delete.
        for (int i = 0; i < 100 && saved.size() > 1; i++) Thread.sleep(20);
        Thread.sleep(300);
        secondRow.findViewById(R.id.deleteImageView).performClick();
        Callbacks.await(() -> saved.isEmpty() && list.getAdapter().getItemCount() == 0);
        // With no searches left, the empty-state card is shown.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.alertNoneCardView).getVisibility());
    }

    /** One harmless mistake per form, caught before anything is sent. */
    @Test
    public void eachFormRefusesAHarmlessMistakeWithoutSendingIt() {
        MainActivity a = MainScreen.open();
        // Opens the login dialog directly instead of through a user-tab row.
        a.showLoginPrompt(false);
        submit(shown(a, "LoginDialogFragment").getView(), R.id.logInButton,
                R.id.emailEditText, "sam@example", R.id.passwordEditText, "password1");
        toast(text(R.string.email_validation_error));
        assertFalse(users.isLoggedIn());
        a.dismissLogin();

        String email = "mistake-" + System.nanoTime() + "@example.com";
        a.showSignup(false);
        submit(shown(a, "SignupDialogFragment").getView(), R.id.createAccountButton, R.id.nameEditText, "Nora Lee",
                R.id.phoneEditText, "416-555-0177", R.id.emailEditText, email, R.id.passwordEditText, "longpass1",
                R.id.confirmPasswordEditText, "longpass2");
        // The toast is matched by its ending, since the shown text can carry a prefix before the
        // validation message.
        Callbacks.await(() -> ShadowToast.getTextOfLatestToast().endsWith(text(R.string.confirm_password_validation_error)));
        assertNull(user(email));
        a.dismissSignup();

        String me = StubStore.loginAsNewUser();
        a.showEditProfile();
        // A two-digit phone is refused locally; the toast ends with the phone label with its
        // asterisk replaced by a space, and the stored phone keeps its original value.
        submit(shown(a, "EditProfileDialogFragment").getView(), R.id.updateProfileButton, R.id.phoneEditText, "55");
        Callbacks.await(() -> ShadowToast.getTextOfLatestToast().endsWith(text(R.string.phone).replace('*', ' ')));
        assertEquals("416-555-0199", get(user(me), "phone"));
        a.dismissEditProfile();

        a.showEditPassword();
        submit(shown(a, "EditPasswordDialogFragment").getView(), R.id.updatePasswordButton,
                R.id.currentPasswordEditText, "secret123", R.id.newPasswordEditText, "changed456", R.id.confirmNewPasswordEditText, "changed457");
        toast(text(R.string.confirm_password_validation_error));
        assertEquals("secret123", get(user(me), "password"));
    }
}
