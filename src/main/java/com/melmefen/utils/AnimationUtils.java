/*
 * Fades a view in or out with ViewPropertyAnimator; fadeOut sets the view to GONE only when its
 * animation ends.
 */
package com.melmefen.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class AnimationUtils {

    public static void fadeIn(View v, int animationDuration) {
        v.setAlpha(0f);
        v.setVisibility(View.VISIBLE);

        // Clearing the listener stops a fadeOut listener still held by the view's shared animator
        // from setting GONE when this fade-in ends.
        v.animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setListener(null);
    }

    public static void fadeOut(View v, int animationDuration) {
        v.setAlpha(1f);
        v.animate()
                .alpha(0f)
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setVisibility(View.GONE);
                    }
                });
    }
}
