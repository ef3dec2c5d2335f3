package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for android-maps-utils' IconGenerator (the real library drives the real map): makes a
 * marker bitmap from a content view (measured at its own size, laid out and drawn) inside a
 * background drawable (a white rounded box unless set; null for none) and a content padding.
 */
public class IconGenerator {

    private final Context context;
    private View contentView;
    private Drawable background;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public IconGenerator(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        // The default background here is a plain white rounded box. The library's default style is
        // a white speech bubble with a pointer.
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        box.setCornerRadius(4 * density);
        this.background = box;
        int padding = Math.round(8 * density);
        setContentPadding(padding, padding, padding, padding);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public Bitmap makeIcon() {
        if (contentView == null) {
            contentView = new TextView(context);
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(unspecified, unspecified);
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();
        contentView.layout(0, 0, contentWidth, contentHeight);
        int width = Math.max(1, contentWidth + paddingLeft + paddingRight);
        int height = Math.max(1, contentHeight + paddingTop + paddingBottom);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        canvas.translate(paddingLeft, paddingTop);
        contentView.draw(canvas);
        return bitmap;
    }
}
