/*
 * Shared entry point for tests that need the main screen. It replays the launch sequence and
 * returns once MainActivity holds its tab fragments.
 */
package com.melmefen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melmefen.activities.MainActivity;
import com.melmefen.activities.deprecated.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the app as a person does: the launcher (or a VIEW) intent, the splash, then the main screen. */
public final class MainScreen {

    private MainScreen() {
    }

    /**
     * The package manager's launch intent for this package, so the test goes through the
     * manifest's launcher entry.
     */
    public static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the splash with the intent and returns the main screen it opens, with its five tabs. */
    public static MainActivity open(Intent intent) {
        // Robolectric installs no manifest content providers; Picasso's sets the context it loads with.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup runs the splash through resume so it can decide where to go. The intent it starts
        // next carries the given intent's link data on to MainActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Intent main = Callbacks.await(() -> shadowOf(splash).getNextStartedActivity());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // getFragments lists only this manager's own fragments, so five or more means the tab
        // fragments themselves are attached.
        Callbacks.await(() -> activity.getSupportFragmentManager().getFragments().size() >= 5);
        return activity;
    }

    /**
     * Plain app start with no link.
     */
    public static MainActivity open() {
        return open(launcherIntent());
    }
}
