/*
 * Spaces items of a vertical or horizontal list, with each spacing value passed through
 * DimensionUtils.toPixels. The first item gets leading space only with includeStart and cross-axis
 * space only with includeEdges; later items always get both. The last item also gets trailing
 * space: right when horizontal, bottom when vertical unless includeBottom is false.
 */
package com.melmefen.views.recyclers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.utils.DimensionUtils;

import java.util.Objects;

public class RecyclerViewItemDecorator extends RecyclerView.ItemDecoration {

    private int leftSpacing;
    private int rightSpacing;
    private int topSpacing;
    private int bottomSpacing;
    /**
     * includeBottom is read only in the vertical branch of the last-item step.
     */
    private boolean horizontal, includeStart, includeEdges, includeBottom;


    public RecyclerViewItemDecorator(int leftSpacing, int rightSpacing, int topSpacing, int bottomSpacing, boolean horizontal, boolean includeStart, boolean includeEdges) {
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
        this.horizontal = horizontal;
        this.includeStart = includeStart;
        this.includeEdges = includeEdges;
        // The seven-argument form keeps the bottom space after the last item of a vertical list.
        this.includeBottom = true;
    }

    public RecyclerViewItemDecorator(int leftSpacing, int rightSpacing, int topSpacing, int bottomSpacing, boolean horizontal, boolean includeStart, boolean includeEdges, boolean includeBottom) {
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
        this.horizontal = horizontal;
        this.includeStart = includeStart;
        this.includeEdges = includeEdges;
        this.includeBottom = includeBottom;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so any side not set below stays 0.
        super.getItemOffsets(outRect, view, parent, state);

        // A view with no adapter position (-1) is not treated as first and falls to the else
        // branch.
        if (parent.getChildAdapterPosition(view) == 0) {

            // Horizontal lists lay items out along the horizontal axis, so the leading edge is left.
            if (horizontal) {

                if (includeStart)
                    outRect.left = DimensionUtils.toPixels(leftSpacing);
                if (includeEdges) {
                    outRect.top = DimensionUtils.toPixels(topSpacing);
                    outRect.bottom = DimensionUtils.toPixels(bottomSpacing);
                }

            } else {

                if (includeStart)
                    outRect.top = DimensionUtils.toPixels(topSpacing);
                if (includeEdges) {
                    outRect.left = DimensionUtils.toPixels(leftSpacing);
                    outRect.right = DimensionUtils.toPixels(rightSpacing);
                }
            }

        } else {

            // Only the leading side is set between items, so two neighbours are separated by one
            // spacing, not two; with leftSpacing 8 in horizontal mode the gap is toPixels(8).
            if (horizontal) {
                outRect.left = DimensionUtils.toPixels(leftSpacing);
                outRect.top = DimensionUtils.toPixels(topSpacing);
                outRect.bottom = DimensionUtils.toPixels(bottomSpacing);

            } else {
                outRect.top = DimensionUtils.toPixels(topSpacing);
                outRect.left = DimensionUtils.toPixels(leftSpacing);
                outRect.right = DimensionUtils.toPixels(rightSpacing);
            }
        }

        // Runs after the first-item step, so a single-item list gets both; example: vertical,
        // includeStart false, includeBottom true gives top 0 and bottom toPixels(bottomSpacing).
        // Throws NullPointerException when no adapter is set.
        if (parent.getChildAdapterPosition(view) == Objects.requireNonNull(parent.getAdapter()).getItemCount() - 1) {

            if (horizontal) {
                // The trailing edge for the horizontal flag is right, adding closing spacing at the
                // end of the list.
                outRect.right = DimensionUtils.toPixels(rightSpacing);

            } else {

                // Writing 0 explicitly keeps the last item flush with the end when includeBottom
                // is false.
                outRect.bottom = (includeBottom) ? DimensionUtils.toPixels(bottomSpacing) : 0;
            }
        }
    }
}
