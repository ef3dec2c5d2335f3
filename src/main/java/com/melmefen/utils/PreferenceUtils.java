/*
 * Persists user state in two private SharedPreferences files. com.melmefen holds form fields,
 * counters, flags and the legacy user, while com.melmefen.graphql holds the current User and both
 * token sets as Gson JSON. Getters return defaults when nothing is stored: empty strings, zero
 * counts, false flags and null objects. Per-user flags are keyed by user.id, and writes go through
 * apply except the two user clears, which use commit.
 */
package com.melmefen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melmefen.application.MelmeFen;
import com.melmefen.managers.JWT;
import com.melmefen.managers.LegacyTokens;
import com.melmefen.models.responses.user.LegacyUser;
import com.melmefen.models.responses.user.User;

public class PreferenceUtils {

    /**
     * Each call looks the file up again through the app context; Android caches SharedPreferences
     * instances per name, so this is a lookup rather than a reload.
     */
    private static SharedPreferences prefs() {
        return MelmeFen.getAppContext().getSharedPreferences("com.melmefen", Context.MODE_PRIVATE);
    }

    private static SharedPreferences graphqlPrefs() {
        return MelmeFen.getAppContext().getSharedPreferences("com.melmefen.graphql", Context.MODE_PRIVATE);
    }

    //
    // Set
    //
    public static void setEmail(String email) {
        prefs().edit().putString("EMIL_KEY", email).apply();
    }

    public static void setFullName(String fullName) {
        prefs().edit().putString("FULL_NAME_KEY", fullName).apply();
    }

    public static void savePhone(String phone) {
        prefs().edit().putString("PHONE_KEY", phone).apply();
    }

    public static void saveMessage(String message) {
        prefs().edit().putString("MESSAGE_KEY", message).apply();
    }

    public static void incrementDeniedGpsCount() {
        // Read-then-write increment: a stored 2 becomes 3, and a missing key counts as 0, so the
        // first call stores 1.
        prefs().edit().putInt("HAS_DENIED_GPS_PERMISSION", getDeniedGpsCount() + 1).apply();
    }

    public static void setHasRatedApp() {
        prefs().edit().putBoolean("HAS_RATED_APP", true).apply();
    }

    public static void setDevMode(boolean isDevMode) {
        prefs().edit().putBoolean("IS_DEV_MODE", isDevMode).apply();
    }

    public static void setPushNotification(User user, boolean isPushNotificationsEnabled) {
        // Per-user keys append user.id, so id 42 gives PUSH_NOTIFICATION_42; a null user or id
        // writes nothing.
        if (user != null && user.id != null) {
            String pushNotificationTag = "PUSH_NOTIFICATION_" + user.id;
            prefs().edit().putBoolean(pushNotificationTag, isPushNotificationsEnabled).apply();
        }
    }

    public static void incrementLeadCount() {
        prefs().edit().putInt("LEAD_COUNT_KEY", getLeadCount() + 1).apply();
    }

    public static void setDeniedPushNotification(User user, boolean denied) {
        if (user != null && user.id != null) {
            String deniedPushNotificationTag = "DENIED_PUSH_NOTIFICATION_" + user.id;
            prefs().edit().putBoolean(deniedPushNotificationTag, denied).apply();
        }
    }

    public static void saveUser(User user) {
        // Stored as Gson JSON under USER in the graphql file, a different entry from the USER key
        // read by getLegacyUser.
        graphqlPrefs().edit().putString("USER", new Gson().toJson(user, User.class)).apply();
    }

    public static void saveTokens(String accessToken, String refreshToken) {
        graphqlPrefs().edit().putString("TOKENS", new Gson().toJson(new JWT(accessToken, refreshToken), JWT.class)).apply();
    }

    public static void saveLegacyTokens(String csrfToken, String cookies) {
        graphqlPrefs().edit().putString("LEGACY_TOKENS", new Gson().toJson(new LegacyTokens(csrfToken, cookies), LegacyTokens.class)).apply();
    }

    //
    // Get
    //
    public static String getEmail() {
        return prefs().getString("EMIL_KEY", "");
    }

    public static String getFullName() {
        return prefs().getString("FULL_NAME_KEY", "");
    }

    public static String getPhone() {
        return prefs().getString("PHONE_KEY", "");
    }

    public static String getMessage() {
        return prefs().getString("MESSAGE_KEY", "");
    }

    public static int getDeniedGpsCount() {
        return prefs().getInt("HAS_DENIED_GPS_PERMISSION", 0);
    }

    public static boolean hasRatedApp() {
        return prefs().getBoolean("HAS_RATED_APP", false);
    }

    public static boolean isDevMode() {
        return prefs().getBoolean("IS_DEV_MODE", false);
    }

    public static boolean isPushNotificationEnabled(User user) {
        if (user != null && user.id != null) {
            String pushNotificationTag = "PUSH_NOTIFICATION_" + user.id;
            // Defaults to true for a known user with no stored choice, while a null user or id
            // reports false.
            return prefs().getBoolean(pushNotificationTag, true);
        }

        return false;
    }

    public static boolean isDeniedPushNotification(User user) {
        if (user != null && user.id != null) {
            String deniedPushNotificationTag = "DENIED_PUSH_NOTIFICATION_" + user.id;
            return prefs().getBoolean(deniedPushNotificationTag, false);
        }

        return false;
    }

    public static int getLeadCount() {
        return prefs().getInt("LEAD_COUNT_KEY", 0);
    }

    public static User getUser() {
        String user = graphqlPrefs().getString("USER", "");
        // A missing or empty entry gives null; malformed JSON makes Gson throw rather than return
        // null.
        if (org.apache.commons.lang3.StringUtils.isEmpty(user))
            return null;

        return new Gson().fromJson(user, User.class);
    }

    public static LegacyUser getLegacyUser() {
        // Reads USER from the com.melmefen file, the entry that clearUser removes.
        String user = prefs().getString("USER", "");
        if (org.apache.commons.lang3.StringUtils.isEmpty(user))
            return null;

        return new Gson().fromJson(user, LegacyUser.class);
    }

    public static JWT getTokens() {
        JWT tokens;
        // A missing entry becomes an empty JWT so the check below returns null. Tokens count as
        // present only if the refresh token is non-empty, whatever the access token holds.
        if (graphqlPrefs().getString("TOKENS", "").isEmpty()) {
            tokens = new JWT("", "");
        } else {
            tokens = new Gson().fromJson(graphqlPrefs().getString("TOKENS", ""), JWT.class);
        }

        if (tokens.getRefreshToken() != null && !tokens.getRefreshToken().isEmpty())
            return tokens;
        else
            return null;
    }

    public static LegacyTokens getLegacyTokens() {
        LegacyTokens tokens;
        if (graphqlPrefs().getString("LEGACY_TOKENS", "").isEmpty()) {
            tokens = new LegacyTokens("", "");
        } else {
            tokens = new Gson().fromJson(graphqlPrefs().getString("LEGACY_TOKENS", ""), LegacyTokens.class);
        }

        // Legacy tokens count as present only with non-empty cookies; the CSRF token may be empty.
        if (tokens.getCookies() != null && !tokens.getCookies().isEmpty()) {
            return tokens;
        } else {
            return null;
        }
    }

    //
    // Clear
    //
    public static void clearUser() {
        // commit writes synchronously, so the removal is on disk before this returns; its boolean
        // result is discarded.
        prefs().edit().remove("USER").commit();
    }

    public static void clearGraphqlUser() {
        graphqlPrefs().edit()
                .remove("USER")
                .commit();
    }

    public static void clearTokens() {
        // The two keys are removed in separate edits, each applied asynchronously.
        graphqlPrefs().edit().remove("LEGACY_TOKENS").apply();
        graphqlPrefs().edit().remove("TOKENS").apply();
    }
}
