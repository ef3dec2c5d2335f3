/*
 * Turns each tracker call into a Firebase Analytics event with string parameters. Screen views are
 * sent as "screen_event". The four feedback actions all share the event name "Rating" and are told
 * apart by event_action, with any value converted to a string.
 */
package com.melmefen.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseTracker implements AnalyticsTracker {

    private FirebaseAnalytics analytics;

    public FirebaseTracker(Context context) {
        // The context comes from AnalyticsManager, so it is null if that manager is built before
        // the application's onCreate.
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void trackScreen(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        // The same screen name is sent under two keys, so reports built on either key see it.
        params.putString("StartScreen", screenName);
        analytics.logEvent("screen_event", params);
    }

    @Override
    public void trackRating(int rating) {
        Bundle params = new Bundle();
        params.putString("event_category", "Rating");
        params.putString("event_action", "RatingSubmitted");
        // trackRating(4) sends event_label "4" and Stars "4"; the value is not range-checked.
        params.putString("event_label", Integer.toString(rating));
        params.putString("Stars", Integer.toString(rating));
        analytics.logEvent("Rating", params);
    }

    @Override
    public void trackFileAttached() {
        Bundle params = new Bundle();
        params.putString("event_category", "Rating");
        params.putString("event_action", "FileAttached");
        analytics.logEvent("Rating", params);
    }

    @Override
    public void trackReviewSelected(boolean selected) {
        Bundle params = new Bundle();
        params.putString("event_category", "Rating");
        params.putString("event_action", "LeaveAReviewSelected");
        // A boolean becomes "true" or "false" under both keys.
        params.putString("event_label", Boolean.toString(selected));
        params.putString("Selected", Boolean.toString(selected));
        analytics.logEvent("Rating", params);
    }

    @Override
    public void trackFeedbackSubmitted() {
        Bundle params = new Bundle();
        params.putString("event_category", "Rating");
        params.putString("event_action", "FeedbackSubmitted");
        analytics.logEvent("Rating", params);
    }

}
