/*
 * Loads one listing photo into an image view with Picasso, using the photo's large-scale URL in
 * both modes. The fullscreen flag only changes scaling: centerInside shows the whole image, while
 * centerCrop fills the view and trims the overflow.
 */
package com.melmefen.views.recyclers.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.models.graphql.PhotoKotlin;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Objects;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    private ImageView photoImageView;

    public ImageViewHolder(Context context, View view) {
        super(view);

        bindViews(view);
    }

    private void bindViews(View view) {
        photoImageView = view.findViewById(R.id.photoImageView);
    }

    public void bind(PhotoKotlin photo, boolean fullscreen) {

        if (fullscreen) {
            // requireNonNull throws here if the photo has no scales or no large scale, instead of
            // loading a null URL.
            RequestCreator requestCreator = Picasso.get().load(Objects.requireNonNull(Objects.requireNonNull(photo.getScales()).getLargeScale()).getUrl());
            // fit() defers the load until the view is measured and resizes the image to its
            // bounds, which centerInside and centerCrop both need.
            requestCreator.fit();
            requestCreator.centerInside();
            requestCreator.into(photoImageView);
        } else {
            // Thumbnails use the same large-scale URL; only the crop mode differs.
            RequestCreator requestCreator = Picasso.get().load(Objects.requireNonNull(Objects.requireNonNull(photo.getScales()).getLargeScale()).getUrl());
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.into(photoImageView);
        }

    }

}
