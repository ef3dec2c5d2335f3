/*
 * Feeds a popup list of map marker tags, showing one small listing row for each tag. It starts
 * empty and shows rows only after setMarkers replaces the list and triggers a full redraw. Every
 * row uses the same layout and holder class. Each holder receives the listener when it is created
 * and its tag when it is bound.
 */
package com.melmefen.views.recyclers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.fragments.tabs.map.cluster.MarkerListingTag;
import com.melmefen.listeners.map.ListingsPopupListener;
import com.melmefen.views.recyclers.viewholders.listing.ListingsPopupViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ListingsPopupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MarkerListingTag> markers;
    private ListingsPopupListener listener;

    public ListingsPopupRecyclerAdapter(Context context, ListingsPopupListener listener) {
        this.context = context;
        this.markers = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.markers.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the hash of the tag's listingId, so two tags for the same listing
        // share an id.
        return this.markers.get(position).listingId.hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((ListingsPopupViewHolder) holder).bindMarker(markers.get(position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is not checked.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_listing_small, parent, false);

        RecyclerView.ViewHolder holder = new ListingsPopupViewHolder(this.context, view, this.listener);
        return holder;
    }

    public void setMarkers(List<MarkerListingTag> markers) {
        // Keeps the caller's list by reference and redraws every row, with no per-item change
        // notifications.
        this.markers = markers;
        this.notifyDataSetChanged();
    }
}
