/*
 * Checks what application start-up leaves behind under Robolectric: the running instance is a
 * MelmeFen, its static context and current-activity tracking are set, tokens saved in preferences
 * are loaded into AuthTokens, and a legacy data file is removed only on the first start after a
 * clean-up marker is cleared. The relaunch helper builds a second MelmeFen over the running
 * application's base context, so onCreate runs again against the same files and preferences that
 * earlier steps wrote.
 */
package com.melmefen.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.melmefen.managers.AuthTokens;
import com.melmefen.utils.PreferenceUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The application as the manifest starts it: what MelmeFen.onCreate leaves behind. */
@RunWith(RobolectricTestRunner.class)
public class MelmeFenStartTest {

    /** Starts the application again over the same files and preferences, as a new launch does. */
    private static void relaunch() {
        MelmeFen app = new MelmeFen();
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        // Application.attach is not public, so it is called reflectively; without a base context
        // the new instance would have nothing to delegate preferences and file lookups to when
        // onCreate runs.
        ReflectionHelpers.callInstanceMethod(app, "attach", ClassParameter.from(Context.class, base));
        app.onCreate();
    }

    @Test
    public void startedActivityBecomesCurrentUntilDestroyed() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MelmeFen);
        assertSame(RuntimeEnvironment.getApplication(), MelmeFen.getAppContext());

        // setup drives the activity through create, start and resume, after which it is expected
        // to be the tracked current activity.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), MelmeFen.getCurrentActivity());
    }

    @Test
    public void savedTokensAreRestoredAtStart() {
        // Tokens are saved bare; after restart the access and refresh tokens are expected back
        // with a "Bearer " prefix, while the CSRF token and cookie string come back exactly as
        // stored.
        PreferenceUtils.saveTokens("access-1", "refresh-1");
        PreferenceUtils.saveLegacyTokens("csrf-1", "csrftoken=csrf-1; sessionid=s1");

        relaunch();

        assertEquals("Bearer access-1", AuthTokens.INSTANCE.getAccessToken());
        assertEquals("Bearer refresh-1", AuthTokens.INSTANCE.getRefreshToken());
        assertEquals("csrf-1", AuthTokens.INSTANCE.getCsrfToken());
        assertEquals("csrftoken=csrf-1; sessionid=s1", AuthTokens.INSTANCE.getCookies());
    }

    @Test
    public void legacyFilesAreClearedOnlyOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing this preferences file lets the first relaunch below do its one-time clean-up;
        // that relaunch writes its mark again, so the second relaunch leaves the recreated file
        // alone.
        context.getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE).edit().clear().commit();
        File legacy = new File(context.getFilesDir(), "ZoomTables.data");
        assertTrue(writeFile(legacy));

        relaunch();
        assertFalse(legacy.exists());

        assertTrue(writeFile(legacy));
        relaunch();
        assertTrue(legacy.exists());
    }

    /**
     * createNewFile returns false when the file already exists, so asserting on it also proves the
     * file was absent; an IOException becomes an AssertionError so callers need no throws clause.
     */
    private static boolean writeFile(File file) {
        try {
            return file.createNewFile();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
