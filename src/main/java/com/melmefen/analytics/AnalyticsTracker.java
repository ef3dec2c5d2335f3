/*
 * Declares the five analytics events the app reports, each implemented once per backend.
 */
package com.melmefen.analytics;

public interface AnalyticsTracker {
    void trackScreen(String screenName);
    void trackRating(int rating);
    void trackFileAttached();
    void trackReviewSelected(boolean selected);
    void trackFeedbackSubmitted();
}
