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

    public ListingViewHolder(Context context, View view, boolean isEmbedded, int displayMode) {
        super(view);

        // isEmbedded and displayMode are fixed when the holder is created, not on each bind.
        listingView = new ListingView(context, view, isEmbedded, displayMode);
    }

    public ListingKotlin getListing() {
        return listingView.getListing();
    }

    public void setListing(ListingKotlin listing) {
        listingView.bind(listing);
    }

    /**
     * Unlike setListing, this also passes whether the new-listing alert shows at bind time.
     */
    public void bindListing(ListingKotlin listing, boolean showNewAlert) {
        listingView.bindWithNewAlert(listing, showNewAlert);
    }

    public void hide() {
        listingView.hide();
    }

    public void refreshFavourite() {
        listingView.refreshFavourite();
    }
}
