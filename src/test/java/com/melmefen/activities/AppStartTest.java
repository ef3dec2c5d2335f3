/*
 * Checks the launch path and the tab layout it produces. The splash, started from the package's
 * launcher intent, must start MainActivity. MainActivity's pager must hold five pages, open on
 * page 0, and its fragment manager must hold exactly one fragment of each tab class.
 */
package com.melmefen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmefen.Callbacks;
import com.melmefen.R;
import com.melmefen.ServerTestRunner;
import com.melmefen.activities.deprecated.SplashActivity;
import com.melmefen.fragments.tabs.AlertsFragment;
import com.melmefen.fragments.tabs.FavouriteFragment;
import com.melmefen.fragments.tabs.ListFragment;
import com.melmefen.fragments.tabs.UserFragment;
import com.melmefen.fragments.tabs.map.MapsFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher intent opens the splash, which opens the main screen with its five tabs. */
@RunWith(ServerTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainScreenWithFiveTabsOnTheMap() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // A null launch intent would mean the manifest declares no launcher activity for this
        // package.
        assertNotNull(launcher);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        // Polls until the splash has started its next activity, which is then checked by class
        // name.
        Intent main = Callbacks.await(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Waits for five fragments before the pager and its tabs are read.
        Callbacks.await(() -> activity.getSupportFragmentManager().getFragments().size() >= 5);

        ViewPager pager = activity.findViewById(R.id.mainViewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        Class<?>[] expected = {MapsFragment.class, ListFragment.class, AlertsFragment.class,
                FavouriteFragment.class, UserFragment.class};
        // Matches are counted per class with isInstance, so a missing or duplicated tab fails with
        // that tab's name. The order of the fragments is not checked.
        for (Class<?> tab : expected) {
            assertEquals(tab.getSimpleName(), 1, tabs.stream().filter(tab::isInstance).count());
        }
    }
}
