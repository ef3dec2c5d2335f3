/*
 * Supplies the five main tabs to a pager, creating each fragment on demand in getItem and keeping
 * a public reference to each one as the pager instantiates it. Once all five references are set,
 * the listener is told through onAllTabsLoaded. saveState strips the saved fragment states from
 * the bundle the base adapter produces.
 */
package com.melmefen.views.pagers.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melmefen.fragments.tabs.AlertsFragment;
import com.melmefen.fragments.tabs.FavouriteFragment;
import com.melmefen.fragments.tabs.ListFragment;
import com.melmefen.fragments.tabs.UserFragment;
import com.melmefen.fragments.tabs.map.MapsFragment;
import com.melmefen.listeners.main.MainActivityViewPagerListener;

public class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter {


    private MainActivityViewPagerListener listener;

    // instances of fragments
    public MapsFragment mapsFragment;
    public ListFragment listFragment;
    public AlertsFragment alertsFragment;
    public FavouriteFragment favouriteFragment;
    public UserFragment userFragment;


    public ViewPagerFragmentAdapter(FragmentManager fm, MainActivityViewPagerListener listener) {
        super(fm);

        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The base adapter may return a fragment it already holds for this position or a new one
        // from getItem; capturing the result here records the reference either way.
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);

        // This position-to-type mapping must match getItem, or the casts throw ClassCastException.
        switch (position) {

            case 0:
                mapsFragment = (MapsFragment) createdFragment;
                break;

            case 1:
                listFragment = (ListFragment) createdFragment;
                break;

            case 2:
                alertsFragment = (AlertsFragment) createdFragment;
                break;

            case 3:
                favouriteFragment = (FavouriteFragment) createdFragment;
                break;

            case 4:
                userFragment = (UserFragment) createdFragment;
                break;

        }

        // check if every fragment was loaded
        if (allFragmentsLoaded())
            listener.onAllTabsLoaded();

        // return Object
        return createdFragment;
    }

    @Override
    public Parcelable saveState() {

        // The base bundle may be null when there is nothing to save, hence the check.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // With "states" set to null, restoreState finds no saved fragment states, so restored
            // pages are rebuilt without their saved instance state.
            bundle.putParcelableArray("states", null);
        }

        return bundle;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {

            case 0:
                return MapsFragment.newInstance();

            case 1:
                return ListFragment.newInstance();

            case 2:
                return AlertsFragment.newInstance();

            case 3:
                return FavouriteFragment.newInstance();

            case 4:
                // UserFragment exposes its factory through a Kotlin companion object, reached here
                // via Companion.
                return UserFragment.Companion.newInstance();

            // getCount caps positions at 0–4, so this branch is reached only by a caller outside
            // the pager.
            default:
                return null;
        }
    }

    public boolean allFragmentsLoaded() {

        return
                mapsFragment != null &&
                        listFragment != null &&
                        alertsFragment != null &&
                        favouriteFragment != null &&
                        userFragment != null;
    }

    @Override
    public int getCount() {

        // Must equal the number of cases in getItem and instantiateItem.
        return 5;
    }
}
