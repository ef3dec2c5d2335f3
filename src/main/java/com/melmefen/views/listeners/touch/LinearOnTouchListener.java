/*
 * Turns touches on a listing card into a tap, a horizontal swipe or a vertical swipe. On the first
 * touch it records the card's size and starting position. Each gesture then locks to one axis once
 * the finger has moved 8 pixels and drags the card along that axis only. On release it either
 * opens the details, animates the card away, or snaps it back through resetPosition. A swipe left,
 * right or down past half the card's size clears the map selection when its animation ends, while
 * a swipe up past half the height opens the listing details.
 */
package com.melmefen.views.listeners.touch;

import android.animation.Animator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.melmefen.activities.MainActivity;
import com.melmefen.application.MelmeFen;
import com.melmefen.views.views.ListingView;

public class LinearOnTouchListener implements View.OnTouchListener {


    private DisplayMetrics displayMetrics;

    private int viewWidth;
    private int viewHeight;

    /**
     * This is the offset from the finger's screen position to the card at touch-down. Adding it to
     * each raw coordinate moves the card with the finger without jumping the grab point.
     */
    private Float touchOffsetX;
    private Float touchOffsetY;
    /**
     * These stay null until a move on their axis or a reset sets them. On release, the swipe
     * checks for an axis are skipped while its value is still null.
     */
    private Float currentX;
    private Float currentY;
    /**
     * These hold the home position, captured once on the first touch and reused by every later
     * gesture and reset.
     */
    private Float originalX;
    private Float originalY;

    private float rawX;
    private float rawY;
    private float downX;
    private float downY;

    /**
     * This flag ensures sizes and the home position are read only on the first onTouch call.
     */
    private boolean initialized;
    /**
     * Once a drag passes the threshold, its axis stays fixed for the rest of the gesture;
     * resetPosition unlocks it.
     */
    private boolean directionLocked;
    private boolean horizontalDrag;
    private boolean verticalDrag;

    private MotionEvent lastEvent;

    private View listingView;
    private View containerView;


    public LinearOnTouchListener(View listingView, View containerView){

        this.displayMetrics = new DisplayMetrics();
        this.initialized = false;
        this.directionLocked = false;
        this.horizontalDrag = false;
        this.verticalDrag = false;

        this.listingView = listingView;
        this.containerView=containerView;

        MelmeFen.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        int screenWidth = this.displayMetrics.widthPixels;
        int screenHeight = this.displayMetrics.heightPixels;
    }

    /**
     * This listener clears the map selection when a swipe-off animation ends. The current activity
     * must be a MainActivity, or the cast throws.
     */
    private Animator.AnimatorListener createClearSelectionListener(){

        return new Animator.AnimatorListener(){

            @Override
            public void onAnimationStart(Animator animation){

            }

            @Override
            public void onAnimationEnd(Animator animation){

                ((MainActivity)MelmeFen.getCurrentActivity()).clearMapsSelection();
            }

            @Override
            public void onAnimationCancel(Animator animation){

            }

            @Override
            public void onAnimationRepeat(Animator animation){

            }
        };
    }

    /**
     * This listener opens the listing details when the upward swipe animation ends.
     */
    private Animator.AnimatorListener createOpenDetailsListener() {

        return new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                ((ListingView)listingView).openListingDetails();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }

    // Restore the card to its original spot
    public void resetPosition() {

        // Before the first touch the home position is unknown, so only the drag state is cleared.
        if (this.originalX != null && this.originalY != null) {

            this.listingView.setX(this.originalX);
            this.listingView.setY(this.originalY);
        }

        // These are set to zero rather than null, so the next release still runs the swipe checks
        // against the card's current offset.
        this.currentX = 0f;
        this.currentY = 0f;
        this.directionLocked = false;
        this.horizontalDrag = false;
        this.verticalDrag = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (!this.initialized) {

            this.initialized = true;
            // Horizontal padding is left out of the width used for the swipe threshold and slide
            // distance, but the height keeps its padding.
            this.viewWidth = view.getWidth() - view.getPaddingStart() - view.getPaddingEnd();
            this.viewHeight = view.getHeight();

            int containerWidth = this.containerView.getWidth();
            int containerHeight = this.containerView.getHeight();

            this.originalX = view.getX();
            this.originalY = view.getY();
        }

        this.lastEvent = event;

        this.rawX = event.getRawX();
        this.rawY = event.getRawY();

        float x = event.getX();
        float y = event.getY();
        boolean processed = false;

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN: {

                // Example: a card at X 40 touched at raw X 300 gives an offset of -260, so
                // dragging to raw X 500 places the card at 240.
                this.touchOffsetX = view.getX() - this.rawX;
                this.touchOffsetY = view.getY() - this.rawY;

                this.downX = this.rawX;
                this.downY = this.rawY;

                processed = true;
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // Distances come from screen coordinates, which do not shift as the card itself
                // moves during the drag.
                float totalX = Math.abs(this.downX - this.rawX);
                float totalY = Math.abs(this.downY - this.rawY);
                // Moves under 8 pixels on both axes leave the card still and the gesture unlocked,
                // so it can still count as a tap.
                float threshold = 8.0f;

                if (totalX >= threshold || totalY >= threshold) {

                    if (!this.directionLocked) {

                        // Ties lock to the vertical axis; for example, 10 and 10 gives a vertical
                        // drag.
                        if (totalX > totalY) {

                            this.directionLocked = true;
                            this.horizontalDrag = true;
                            this.verticalDrag = false;
                        }
                        else {

                            this.directionLocked = true;
                            this.horizontalDrag = false;
                            this.verticalDrag = true;
                        }
                    }

                    if (this.horizontalDrag) {

                        this.currentX = this.rawX + this.touchOffsetX;

                        view.setX(this.currentX);
                        // Pinning the other axis to its home value keeps the card on a straight
                        // track.
                        view.setY(this.originalY);
                    }
                    else {

                        if (this.verticalDrag) {

                            this.currentY = this.rawY + this.touchOffsetY;

                            view.setX(this.originalX);
                            view.setY(this.currentY);
                        }
                    }
                }

                processed = true;
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {

                long deltaTime = event.getEventTime() - event.getDownTime();
                // A tap needs no axis lock and under 200 ms since touch-down. Cancel is handled
                // like up, so a quick cancelled touch also opens the details.
                boolean wasTap = !this.directionLocked && deltaTime < 200;

                if (wasTap) {

                    ((ListingView)view).openListingDetails();
                }
                else {

                    // Example: viewWidth 600 gives a threshold of -300, so a card released 320
                    // pixels left of its start slides off to the left. Thresholds use integer
                    // division, so odd sizes round toward zero.
                    if (this.currentX != null && view.getX() - this.originalX <= (this.viewWidth / 2 * -1)) {

                        // translationX is measured from the card's layout position, so the card
                        // ends a full width left of its laid-out spot, not of where the drag left
                        // it.
                        view.animate().translationX(this.viewWidth * -1).setListener(this.createClearSelectionListener());
                    }
                    else if (this.currentX != null && view.getX() - this.originalX >= (this.viewWidth / 2)) {

                        view.animate().translationX(this.viewWidth).setListener(this.createClearSelectionListener());
                    }
                    else if (this.currentY != null && view.getY() - this.originalY <= (this.viewHeight / 2 * -1)) {

                        view.animate().translationY(this.viewHeight * -1).setListener(this.createOpenDetailsListener());
                    }
                    else if (this.currentY != null && view.getY() - this.originalY >= (this.viewHeight / 2)) {

                        view.animate().translationY(this.viewHeight).setListener(this.createClearSelectionListener());
                    }
                    else {

                        // Neither axis moved far enough, so the card snaps back at once without
                        // animation.
                        this.resetPosition();
                    }
                }

                processed = true;
                break;
            }

            default:

                // Other actions, such as extra pointers, return false because processed is still
                // false at this point.
                return processed;
        }

        // Handled actions consume the event, which keeps the rest of the gesture coming to this
        // view.
        return true;
    }
}
