package com.melmefen.views.recyclers.viewholders.listing;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.views.views.ListingView;

/**
 * Thin holder that passes all listing work to a ListingView built over the row view.
 */
public class ListingViewHolder extends RecyclerView.ViewHolder {

    private ListingView listingView;

    public ListingViewHolder(Context context, View view, boolean isFavourite, int columns) {
        super(view);

        // isFavourite and columns are fixed when the holder is created, not on each bind.
        listingView = new ListingView(context, view, isFavourite, columns);
    }

    public ListingKotlin getListing() {
        return listingView.getListing();
    }

    public void setListing(ListingKotlin listing) {
        listingView.bind(listing);
    }

    /**
     * Unlike setListing, this also passes the favourite state at bind time.
     */
    public void bindListing(ListingKotlin listing, boolean isFavourite) {
        listingView.bindWithNewAlert(listing, isFavourite);
    }

    public void reset() {
        listingView.hide();
    }

    public void release() {
        listingView.refreshFavourite();
    }
}
