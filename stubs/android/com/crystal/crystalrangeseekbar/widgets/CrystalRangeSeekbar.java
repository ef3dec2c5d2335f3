/*
 * The setters only store numbers. apply() and dragTo() both order the range into low and high, so
 * a reversed range still works. Both then pass the value through normalize(), which clamps it into
 * the range and snaps it to the step grid counted from the low end. With range 0 to 100 and step
 * 5, a value of 47 becomes 45. xOf() and valueAt() map between values and x positions on a track
 * inset by one thumb radius from each padded edge.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * Replacement for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar is not served): a range
 * seek bar view with two thumbs. setMinValue/setMaxValue set the range, setSteps the step (0 for
 * none), setMinStartValue/setMaxStartValue the thumbs' values, which take effect on apply(): the
 * thumbs are rounded to the steps and kept within the range, the minimum thumb never above the
 * maximum one, and both listeners are told. A drag moves the nearer thumb (the change listener is
 * told as it moves, the final-value listener when it is let go). It reads no XML attributes.
 * Values are passed to the listeners as Float.
 */
public class CrystalRangeSeekbar extends View {

    private float minValue = 0f;
    private float maxValue = 100f;
    private float steps = 0f;
    private float minStartValue = 0f;
    private float maxStartValue = 100f;
    private float selectedMin = 0f;
    private float selectedMax = 100f;

    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;
    /** 0 none, 1 the minimum thumb, 2 the maximum thumb. */
    private int pressedThumb;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        barHeight = 4 * density;
        barPaint.setColor(0xffc0c0c0);
        highlightPaint.setColor(0xff1e88e5);
        thumbPaint.setColor(0xff1e88e5);
        setClickable(true);
    }

    /**
     * These setters return void, so calls cannot be chained as with the library's setters, which
     * return the seek bar itself.
     */
    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setSteps(float steps) {
        this.steps = steps;
    }

    public void setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
    }

    public void setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        this.finalValueListener = listener;
    }

    /** Puts the thumbs at the start values and tells both listeners. */
    public void apply() {
        float low = Math.min(minValue, maxValue);
        float high = Math.max(minValue, maxValue);
        selectedMin = normalize(minStartValue, low, high);
        selectedMax = Math.max(selectedMin, normalize(maxStartValue, low, high));
        invalidate();
        notifyChanged();
        notifyFinal();
    }

    private float normalize(float value, float low, float high) {
        float v = Math.max(low, Math.min(high, value));
        if (steps > 0) {
            v = low + Math.round((v - low) / steps) * steps;
            if (v > high) {
                v -= steps;
            }
            v = Math.max(low, v);
        }
        return v;
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.valueChanged(selectedMin, selectedMax);
        }
    }

    private void notifyFinal() {
        if (finalValueListener != null) {
            finalValueListener.finalValue(selectedMin, selectedMax);
        }
    }

    // ----- layout and drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (10 * thumbRadius) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(float value) {
        float span = maxValue - minValue;
        float fraction = span == 0 ? 0 : (value - minValue) / span;
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    private float valueAt(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width <= 0 ? 0 : (x - trackLeft()) / width;
        return minValue + Math.max(0, Math.min(1, fraction)) * (maxValue - minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawRect(trackLeft(), cy - barHeight / 2, trackRight(), cy + barHeight / 2, barPaint);
        float minX = xOf(selectedMin);
        float maxX = xOf(selectedMax);
        canvas.drawRect(minX, cy - barHeight / 2, maxX, cy + barHeight / 2, highlightPaint);
        canvas.drawCircle(minX, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, cy, thumbRadius, thumbPaint);
    }

    // ----- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float minDistance = Math.abs(event.getX() - xOf(selectedMin));
                float maxDistance = Math.abs(event.getX() - xOf(selectedMax));
                // With both thumbs together, a touch on their right takes the maximum one.
                pressedThumb = minDistance < maxDistance || (minDistance == maxDistance && event.getX() < xOf(selectedMin)) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                dragTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) {
                    dragTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != 0) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        dragTo(event.getX());
                        performClick();
                    }
                    pressedThumb = 0;
                    setPressed(false);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    notifyFinal();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void dragTo(float x) {
        float low = Math.min(minValue, maxValue);
        float high = Math.max(minValue, maxValue);
        float value = normalize(valueAt(x), low, high);
        float oldMin = selectedMin;
        float oldMax = selectedMax;
        if (pressedThumb == 1) {
            selectedMin = Math.min(value, selectedMax);
        } else if (pressedThumb == 2) {
            selectedMax = Math.max(value, selectedMin);
        }
        if (oldMin != selectedMin || oldMax != selectedMax) {
            invalidate();
            notifyChanged();
        }
    }
}
