/*
 * Shows a non-cancelable five-star rating dialog. Tapping a star updates which stars are filled.
 * Half a second later it marks the app as rated, closes this dialog through MainActivity and
 * reports the filled-star count, then asks MainActivity for the thanks dialog on four or five
 * stars or the sorry dialog otherwise. onCreate must run first, since it finds the views, builds
 * the star list and attaches the listeners, in that order.
 */
package com.melmefen.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.analytics.AnalyticsManager;
import com.melmefen.models.Star;
import com.melmefen.utils.PreferenceUtils;

import java.util.ArrayList;

public class FeedbackRateDialog extends Dialog {

    private static String TAG = "FeedbackRateDialog";

    private AnalyticsManager analyticsManager;

    private Context context;

    private ImageView closeImageView;
    private ImageView star1ImageView;
    private ImageView star2ImageView;
    private ImageView star3ImageView;
    private ImageView star4ImageView;
    private ImageView star5ImageView;

    /**
     * Holds the stars in order from first to fifth; toggleStars and countFilledStars depend on
     * that order.
     */
    private ArrayList<Star> stars;

    public FeedbackRateDialog(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * The count is the rating: three filled stars give 3.
     */
    private int countFilledStars() {
        int count = 0;

        for (Star s : stars) {
            if (s.filledIn) {
                count++;
            }
        }

        return count;
    }

    /**
     * Tapping an empty star fills it and every star before it. Tapping a filled star empties only
     * the stars after it, so the tapped star stays filled. For example, with none filled, tapping
     * the fourth fills stars 1 to 4; tapping the second then empties 3 to 5 and leaves 1 and 2.
     */
    private void toggleStars(Star clickedStar) {
        boolean shouldFillIn = !clickedStar.filledIn;

        int clickedIndex = 0;
        for (int i = 0; i < stars.size(); i++) {
            // Matches on the view. If nothing matches, clickedIndex stays 0 and the first star is
            // used.
            if (stars.get(i).imageView.equals(clickedStar.imageView)) {
                clickedIndex = i;
                break;
            }
        }

        if (shouldFillIn) {
            for (int i = clickedIndex; i >= 0; i--) {
                stars.get(i).filledIn = true;
                stars.get(i).imageView.setImageResource(R.drawable.ic_feedback_star_active_highlight);
            }
        } else {
            for (int i = clickedIndex + 1; i < stars.size(); i++) {
                stars.get(i).filledIn = false;
                stars.get(i).imageView.setImageResource(R.drawable.ic_feedback_star_inactive);
            }
        }
    }

    private void setClickListeners() {
        // The context must be a MainActivity; every cast in this dialog throws otherwise.
        closeImageView.setOnClickListener(view -> ((MainActivity) context).dismissFeedbackRate());

        for (Star s : stars) {
            s.imageView.setOnClickListener(view -> {
                toggleStars(s);
                // The updated stars stay visible for 500 ms before the dialog closes. The count is
                // read inside the delayed task, so it reflects toggleStars.
                new Handler().postDelayed(() -> {
                    // Marks the app as rated whatever the score.
                    PreferenceUtils.setHasRatedApp();
                    ((MainActivity) context).dismissFeedbackRate();

                    int countFilledStars = countFilledStars();
                    analyticsManager.trackRating(countFilledStars);

                    // Four or five stars lead to the thanks dialog; 1 to 3 pass the count on to
                    // the sorry dialog.
                    if (countFilledStars > 3) {
                        ((MainActivity) context).showFeedbackThanks();
                    } else {
                        ((MainActivity) context).showFeedbackSorry(countFilledStars);
                    }
                }, 500);
            });
        }
    }

    private void initStars() {
        stars = new ArrayList<>();
        stars.add(new Star(star1ImageView));
        stars.add(new Star(star2ImageView));
        stars.add(new Star(star3ImageView));
        stars.add(new Star(star4ImageView));
        stars.add(new Star(star5ImageView));
    }

    public void findViews() {
        closeImageView = findViewById(R.id.closeImageView);

        TextView rateTitleTextView = findViewById(R.id.rateTitleTextView);
        TextView rateBodyTextView = findViewById(R.id.rateBodyTextView);
        star1ImageView = findViewById(R.id.star1ImageView);
        star2ImageView = findViewById(R.id.star2ImageView);
        star3ImageView = findViewById(R.id.star3ImageView);
        star4ImageView = findViewById(R.id.star4ImageView);
        star5ImageView = findViewById(R.id.star5ImageView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback_rate);
        // The back key cannot cancel it, so it closes only through the close icon or a star tap.
        setCancelable(false);

        analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.trackScreen(TAG);

        findViews();
        // Must follow findViews, because each Star wraps a star view found there.
        initStars();
        setClickListeners();
    }
}
