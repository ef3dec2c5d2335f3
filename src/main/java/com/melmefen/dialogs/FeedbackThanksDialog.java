/*
 * Non-cancelable dialog, shown after a high rating, that asks the user to leave a store review.
 * Each button reports the choice to analytics, then asks MainActivity to close the dialog; the
 * rate button also opens the app's store page. The close icon closes it without recording a
 * choice.
 */
package com.melmefen.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.analytics.AnalyticsManager;
import com.melmefen.utils.IntentUtils;

public class FeedbackThanksDialog extends Dialog {

    private static String TAG = "FeedbackThanksDialog";

    /**
     * Fetched in onCreate; the button handlers depend on it being set.
     */
    private AnalyticsManager analyticsManager;

    private Context context;

    private ImageView closeImageView;
    private Button notNowButton;
    private Button rateButton;

    public FeedbackThanksDialog(Context context) {
        super(context);

        this.context = context;
    }

    private void setClickListeners() {
        closeImageView.setOnClickListener(view -> ((MainActivity) context).dismissFeedbackThanks());

        rateButton.setOnClickListener(view -> {
            // The choice is recorded before the dialog closes and the store opens.
            analyticsManager.trackReviewSelected(true);
            ((MainActivity) context).dismissFeedbackThanks();
            IntentUtils.openAppStore();
        });

        notNowButton.setOnClickListener(view -> {
            // Declining still sends an event, with false, so it can be told apart from closing by
            // the icon.
            analyticsManager.trackReviewSelected(false);
            ((MainActivity) context).dismissFeedbackThanks();
        });
    }

    public void findViews() {
        closeImageView = findViewById(R.id.closeImageView);

        TextView thanksTitleTextView = findViewById(R.id.thanksTitleTextView);
        TextView thanksBodyTextView = findViewById(R.id.thanksBodyTextView);
        rateButton = findViewById(R.id.rateButton);
        notNowButton = findViewById(R.id.notNowButton);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback_thanks);
        // The back key cannot cancel it, so one of the three controls must be used.
        setCancelable(false);

        analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.trackScreen(TAG);

        findViews();
        setClickListeners();
    }

}
