/*
 * Decorates a filter list: every row that is not a header gets 20 units of space above and below,
 * converted by DimensionUtils.toPixels, and a line_divider drawn under it across the list's padded
 * width. Header rows get neither, and rows without a valid adapter position are skipped in both
 * passes.
 */
package com.melmefen.views.recyclers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.FilterDataType;
import com.melmefen.utils.DimensionUtils;

public class FilterRecyclerViewDecorator extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public FilterRecyclerViewDecorator(Context context) {

        // get divider image
        divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Views being removed or not yet bound report RecyclerView.NO_POSITION (-1), so the range
        // check leaves their offsets at zero.
        if (parent.getChildAdapterPosition(view) >= 0 &&
                parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount()) {

            // The view type is compared with the header enum's value, so the adapter must use
            // FilterDataType values as its view types.
            if (parent.getAdapter().getItemViewType(parent.getChildAdapterPosition(view)) == FilterDataType.HEADER.value)
                return;

            outRect.top = DimensionUtils.toPixels(20);
            outRect.bottom = DimensionUtils.toPixels(20);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = parent.getPaddingLeft();
        // The divider spans from the left padding to the width minus the right padding, not the
        // child's own width.
        int right = parent.getWidth() - parent.getPaddingRight();

        // Only children currently attached, on or near screen, are visited, so dividers are drawn
        // for visible rows only.
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);

            if (parent.getChildAdapterPosition(child) >= 0 &&
                    parent.getChildAdapterPosition(child) < parent.getAdapter().getItemCount()) {

                if (parent.getAdapter().getItemViewType(parent.getChildAdapterPosition(child)) == FilterDataType.HEADER.value)
                    continue;

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Example: a child with bottom 300, bottomMargin 0 and a divider 2 pixels high
                // gets bounds top 300, bottom 302, inside the space the bottom offset reserves.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
