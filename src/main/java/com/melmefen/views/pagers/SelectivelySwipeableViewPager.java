/*
 * A ViewPager whose paging by swipe can be switched off at runtime: while swipingEnabled is false,
 * both touch entry points return false without reaching the ViewPager logic, so a drag neither
 * starts nor continues a page change.
 */
package com.melmefen.views.pagers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SelectivelySwipeableViewPager
        extends ViewPager {

    private boolean swipingEnabled = true;

    public SelectivelySwipeableViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // An IllegalArgumentException from the base touch handling is logged and reported as
        // unhandled instead of propagating.
        try {

            return swipingEnabled && super.onInterceptTouchEvent(ev);

        } catch (IllegalArgumentException e) {

            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {

            return swipingEnabled && super.onTouchEvent(event);

        } catch (IllegalArgumentException e) {

            e.printStackTrace();
            return false;
        }
    }


    public void setSwipingEnabled(boolean swipingEnabled) {

        this.swipingEnabled = swipingEnabled;
    }

}
