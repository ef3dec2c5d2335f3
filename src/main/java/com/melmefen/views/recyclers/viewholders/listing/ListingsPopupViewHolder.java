/*
 * Binds one map-marker tag into a row of a listings popup: a photo loaded by Picasso, a formatted
 * price range, a capitalised property type and an address. The tag stored by bindMarker is read
 * later by the row's click handler, which passes the tag's listing id to the popup listener.
 */
package com.melmefen.views.recyclers.viewholders.listing;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.fragments.tabs.map.cluster.MarkerListingTag;
import com.melmefen.listeners.map.ListingsPopupListener;
import com.melmefen.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ListingsPopupViewHolder extends RecyclerView.ViewHolder{

    private ImageView imageView;
    private TextView priceText;
    private TextView typeText;
    private TextView addressText;
    private ConstraintLayout layout;

    ListingsPopupListener listener;

    /**
     * Replaced on each bind and read only when the row is clicked, so a recycled holder reports
     * the listing it currently shows.
     */
    private MarkerListingTag marker;

    public ListingsPopupViewHolder(Context context, View view, ListingsPopupListener listener) {
        super(view);
        this.listener = listener;

        findViews(view);
        setupListeners();
    }

    private void findViews(View view) {
        layout = view.findViewById(R.id.listingConstraintLayout);
        imageView = view.findViewById(R.id.listingImageView);
        priceText = view.findViewById(R.id.priceTextView);
        typeText = view.findViewById(R.id.typeTextView);
        addressText = view.findViewById(R.id.addressTextView);
    }

    private void setupListeners() {
        // The lambda reads the field at click time rather than capturing a tag, which is why one
        // listener set in the constructor serves every later bind.
        layout.setOnClickListener(v -> listener.onPopupListingSelected(marker.listingId));
    }

    public void bindMarker(MarkerListingTag tag) {
        marker = tag;

        // The photo chain assumes photo, scales and large scale are all non-null for every marker.
        RequestCreator request = Picasso.get().load(tag.photo.getScales().getLargeScale().getUrl());
        // fit resizes to the ImageView's measured size, and centerInside scales the photo so all
        // of it shows without cropping.
        request.fit();
        request.centerInside();
        request.into(imageView);

        priceText.setText(StringUtils.formatPriceRange(tag.prices));
        typeText.setText(StringUtils.capitalizeFirst(tag.propertyType));
        addressText.setText(tag.address);
    }
}
