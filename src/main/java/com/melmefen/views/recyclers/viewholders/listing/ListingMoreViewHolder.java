/*
 * Renders the trailing "view more" row of a listings list. Its button calls refresh on the owning
 * ListingRecyclerAdapter, so loading further rows is left to the adapter.
 */
package com.melmefen.views.recyclers.viewholders.listing;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.views.recyclers.adapters.ListingRecyclerAdapter;

public class ListingMoreViewHolder extends RecyclerView.ViewHolder {

    private ListingRecyclerAdapter adapter;
    private Button moreButton;

    public ListingMoreViewHolder(Context context, View view, ListingRecyclerAdapter adapter) {
        super(view);
        this.adapter = adapter;

        findViews(view);
        setupListeners();
    }

    private void findViews(View view) {
        moreButton = view.findViewById(R.id.viewMoreButton);
    }

    private void setupListeners() {
        // The adapter is fixed at construction, so every click on this holder goes to that one
        // adapter instance.
        moreButton.setOnClickListener(v -> adapter.refresh());
    }
}
