/*
 * Shows one row per FilterRegularChecked entry, in list order, using a single layout and holder
 * class. The list is kept as passed, and each row is bound straight from it by position.
 */
package com.melmefen.views.recyclers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.FilterRegularChecked;
import com.melmefen.views.recyclers.viewholders.filter.FilterRegularCheckedViewHolder;

import java.util.List;

public class FilterRegularCheckedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so rows reflect changes to the caller's list the next time they are
     * bound.
     */
    private List<FilterRegularChecked> items;

    public FilterRegularCheckedAdapter(Context context, List<FilterRegularChecked> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((FilterRegularCheckedViewHolder) holder).bind(this.items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.viewholder_filter_regular_checked, parent, false);

        return new FilterRegularCheckedViewHolder(view);
    }
}
