/*
 * Runs the account jobs of the UserManagerKotlin singleton against the test server and checks both
 * sides of each one. One side is what the stub store holds afterwards, read with user and get. The
 * other is what the app keeps in its own user object, tokens and cookies. Every job is
 * asynchronous: await or awaitError gives it a callback and blocks until it answers with a result
 * or an error. Tests that change an account first create a fresh one with loginAsNewUser, so their
 * edits land on a user no other test reads.
 */
package com.melmefen.managers;

import static com.melmefen.StubStore.await;
import static com.melmefen.StubStore.awaitError;
import static com.melmefen.StubStore.awaitStart;
import static com.melmefen.StubStore.callback;
import static com.melmefen.StubStore.get;
import static com.melmefen.StubStore.login;
import static com.melmefen.StubStore.loginAsNewUser;
import static com.melmefen.StubStore.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melmefen.ServerTestRunner;
import com.melmefen.models.requests.UserFieldMap;
import com.melmefen.models.responses.user.User;
import com.melmefen.utils.PreferenceUtils;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Session and account jobs against the replacement server: tokens, login, register, profile, password, subscriptions, deletion. */
@RunWith(ServerTestRunner.class)
public class SessionJobsTest {

    /**
     * The shared singleton's logged-in user and subscription set carry over between calls, so each
     * test logs in before it reads them.
     */
    private static final UserManagerKotlin users = UserManagerKotlin.INSTANCE;

    @Test
    public void anonymousTokenAtStartIsRefreshedAfterA401() {
        // Waits for the start-up work, which leaves an anonymous access token in the preferences.
        awaitStart();
        String first = PreferenceUtils.getTokens().getAccessToken();
        // The preferences keep the bare token, while AuthTokens hands out the header value with
        // the Bearer prefix. The two must name the same token.
        assertEquals("Bearer " + first, AuthTokens.INSTANCE.getAccessToken());

        // The server now refuses the current token, so the next request gets a 401 and can only
        // succeed after the app renews it.
        ServerTestRunner.server().expireAccessTokens();
        AutoCompleteKotlin found = await(r -> ListingManagerKotlin.INSTANCE.fetchAutoCompleteList("Toronto", callback(r)));

        // A real city in the answer shows that the request was sent again after renewal instead of
        // ending on the 401.
        assertEquals("Toronto", found.getCities().get(0).getName());
        String renewed = PreferenceUtils.getTokens().getAccessToken();
        // The renewed token must differ from the first and must be written both to the preferences
        // and to AuthTokens.
        assertNotEquals(first, renewed);
        assertEquals("Bearer " + renewed, AuthTokens.INSTANCE.getAccessToken());
    }

    @Test
    public void loginWithTheStoredPasswordMakesTheUserTheStoresUser() {
        // Logs in with the password the store already holds, so the server accepts it. The checks
        // below then compare each field the app copied from the stored user.
        login("jane@example.com", "secret123");

        Object stored = user("jane@example.com");
        User current = users.getOrCreateUser();
        assertEquals("jane@example.com", current.email);
        assertEquals(get(stored, "name"), current.fullName);
        assertEquals(get(stored, "emailSubscriptions"), current.emailSubscriptions);
        assertTrue(users.isLoggedIn());
        // The login also keeps a sessionid cookie next to the bearer token.
        assertTrue(AuthTokens.INSTANCE.getCookies().contains("sessionid="));
    }

    @Test
    public void loginWithAWrongPasswordReportsItAndKeepsTheAnonymousTokens() {
        awaitStart();
        String token = AuthTokens.INSTANCE.getAccessToken();

        // A wrong password must come back through the error path, not as a result.
        Error error = awaitError(r -> users.login("sam@example.com", "wrong-password", callback(r)));

        // The message is lower-cased and only needs to mention a password, so changes to its
        // wording or case still pass.
        assertTrue(error.getMessage().toLowerCase().contains("password"));
        // A failed login must leave the anonymous token exactly as it was.
        assertEquals(token, AuthTokens.INSTANCE.getAccessToken());
    }

    @Test
    public void registerStoresTheAccountAndLogsIntoIt() {
        awaitStart();
        // nanoTime makes the address new on every run, so registration never meets an account the
        // store already has.
        String email = "new-" + System.nanoTime() + "@example.com";

        // The password is passed twice, as password and confirmation. On success the callback
        // answers the plain string success.
        Object outcome = await(r -> users.createAccount("Nora Lee", "416-555-0177", email, "longpass1", "longpass1", callback(r)));

        assertEquals("success", outcome);
        Object stored = user(email);
        assertEquals("Nora Lee", get(stored, "name"));
        assertEquals("416-555-0177", get(stored, "phone"));
        assertEquals("longpass1", get(stored, "password"));
        // After registering, the app is already logged in as the new account, with no separate
        // login call.
        assertEquals(email, users.getOrCreateUser().email);
        assertEquals("Nora Lee", users.getOrCreateUser().fullName);
    }

    @Test
    public void profileEditIsStoredAndShown() {
        String email = loginAsNewUser();

        // The email stays the same, so only the name and the phone change.
        await(r -> users.editUser(new UserFieldMap().withContactDetails("Renamed Person", email, "613-555-0123"), callback(r)));

        Object stored = user(email);
        assertEquals("Renamed Person", get(stored, "name"));
        assertEquals("613-555-0123", get(stored, "phone"));
        assertEquals("Renamed Person", users.getOrCreateUser().fullName);
        assertEquals("613-555-0123", users.getOrCreateUser().phone);
        // Editing the profile must not log the user out.
        assertTrue(users.isLoggedIn());
    }

    @Test
    public void passwordChangeIsStoredAndTheNewPasswordLogsIn() {
        String email = loginAsNewUser();

        // secret123 is passed as the current password of the account that loginAsNewUser created,
        // and changed456 as both the new password and its confirmation.
        await(r -> users.changePassword(new UserFieldMap().withPasswordChange("secret123", "changed456", "changed456"), callback(r)));

        assertEquals("changed456", get(user(email), "password"));
        // Logging in again with the new password shows that the server now checks against the
        // changed value.
        login(email, "changed456");
        assertEquals(email, users.getOrCreateUser().email);
    }

    @Test
    public void subscriptionsAreStoredAsTheAppHoldsThem() {
        String email = loginAsNewUser();
        // Loops over a copy, so removing subscriptions does not change the set the loop walks.
        for (String old : new HashSet<>(users.getEmailSubscriptions())) {
            users.removeEmailSubscription(old);
        }
        // These changes are local to the app until editUserSubscriptions sends the whole set in
        // one request.
        users.addEmailSubscription("newsletter");

        await(r -> users.editUserSubscriptions(callback(r)));

        // Both the store and the app's user must hold exactly the one subscription. That shows the
        // old ones were replaced, not merged.
        assertEquals(Set.of("newsletter"), get(user(email), "emailSubscriptions"));
        assertEquals(Set.of("newsletter"), users.getOrCreateUser().emailSubscriptions);
    }

    @Test
    public void deleteAccountRemovesTheUserFromTheStore() {
        String email = loginAsNewUser();

        // A successful deletion answers Boolean TRUE.
        Object deleted = await(r -> users.deleteAccount(callback(r)));

        assertEquals(Boolean.TRUE, deleted);
        // Once the account is removed, user finds nothing for the address and returns null.
        assertNull(user(email));
    }
}
