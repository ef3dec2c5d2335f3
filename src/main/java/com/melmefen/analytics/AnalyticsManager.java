/*
 * Fans each analytics event out to a list of trackers, so callers report to one object and every
 * registered backend receives the call. The single shared instance is created lazily by
 * getInstance, and its constructor registers one Firebase-backed tracker. Each track method loops
 * over the list in insertion order and passes its argument through unchanged.
 */
package com.melmefen.analytics;

import android.content.Context;

import com.melmefen.application.MelmeFen;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsManager implements AnalyticsTracker {

    public static AnalyticsManager instance;

    private List<AnalyticsTracker> trackers;

    /**
     * Reads the application context, so the first getInstance() call must come after
     * MelmeFen.onCreate has set it. Before that the context is null.
     */
    private AnalyticsManager() {
        Context context = MelmeFen.getAppContext();
        trackers = new ArrayList<>();
        // Trackers are added only here, so the list holds exactly this one tracker for the life of
        // the instance.
        trackers.add(new FirebaseTracker(context));
    }

    public static AnalyticsManager getInstance() {
        // Built on the first call and reused afterwards. The field is public, so assigning it
        // directly changes what later calls return.
        if (instance == null) instance = new AnalyticsManager();
        return instance;
    }

    @Override
    public void trackScreen(String screenName) {
        for (AnalyticsTracker tracker : trackers) tracker.trackScreen(screenName);
    }

    @Override
    public void trackRating(int rating) {
        for (AnalyticsTracker tracker : trackers) tracker.trackRating(rating);
    }

    @Override
    public void trackFileAttached() {
        for (AnalyticsTracker tracker : trackers) tracker.trackFileAttached();
    }

    @Override
    public void trackReviewSelected(boolean selected) {
        for (AnalyticsTracker tracker : trackers) tracker.trackReviewSelected(selected);
    }

    @Override
    public void trackFeedbackSubmitted() {
        for (AnalyticsTracker tracker : trackers) tracker.trackFeedbackSubmitted();
    }

}
