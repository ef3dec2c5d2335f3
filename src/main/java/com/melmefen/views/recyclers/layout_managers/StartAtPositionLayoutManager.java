/*
 * Extends a linear layout manager with a pending scroll target. When a position is pending and the
 * adapter has items, the next layout pass scrolls to that position and offset before laying out
 * children, then clears the target. Restoring saved state drops any pending target, so the
 * restored scroll position is used instead.
 */
package com.melmefen.views.recyclers.layout_managers;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StartAtPositionLayoutManager extends LinearLayoutManager {
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int pendingOffset = RecyclerView.NO_POSITION;

    public StartAtPositionLayoutManager(Context context, AttributeSet attrs, int
            defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
        // Both values are reset right after use, so the jump happens on one layout pass only.
        if (!(pendingPosition == RecyclerView.NO_POSITION) && state.getItemCount() > 0) {
            scrollToPositionWithOffset(pendingPosition, pendingOffset);
            pendingPosition = RecyclerView.NO_POSITION;
            pendingOffset = RecyclerView.NO_POSITION;
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        pendingPosition = RecyclerView.NO_POSITION;
        pendingOffset = RecyclerView.NO_POSITION;
        super.onRestoreInstanceState(state);
    }

}
