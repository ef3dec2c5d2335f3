/*
 * Shows photos one per row in the pager_photo layout. Every row is bound with the current
 * fullscreen flag, so the same adapter serves both a normal and a fullscreen display.
 */
package com.melmefen.views.recyclers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.models.graphql.PhotoKotlin;
import com.melmefen.views.recyclers.viewholders.ImageViewHolder;

import java.util.List;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageViewHolder> {
    private Context context;
    private List<PhotoKotlin> photos;
    private boolean fullscreen;

    public ImageRecyclerAdapter(Context context, List<PhotoKotlin> photos, boolean fullscreen) {
        this.context = context;
        this.photos = photos;
        this.fullscreen = fullscreen;
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    @Override
    public long getItemId(int position) {
        // Takes the id from the photo object's hashCode, so equal photos share an id.
        return this.photos.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        holder.bind(this.photos.get(position), this.fullscreen);
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.pager_photo, parent, false);

        return new ImageViewHolder(this.context, view);
    }

    /**
     * Changes only the flag; rows already on screen keep their mode until they are bound again,
     * since no change is notified here.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }
}
