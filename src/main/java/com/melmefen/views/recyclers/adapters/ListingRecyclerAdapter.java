/*
 * Lists listings as uniform rows and keeps maps of the rows currently bound, so that one row can
 * be refreshed by listing id. The first constructor reorders the given list so that up to four
 * featured listings come first. updateListings does this only when asked, and
 * setListingsAndHighlights never does. Binding records id to position and position to holder, and
 * onViewRecycled drops the holder entry. refreshListingRow uses that map to call refreshFavourite
 * on a bound row before asking RecyclerView to rebind it. Each list replacement goes through
 * refresh, which redraws everything and scrolls to the top.
 */
package com.melmefen.views.recyclers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.views.listeners.touch.ListingItemTouchHelperCallback;
import com.melmefen.views.recyclers.viewholders.listing.ListingMoreViewHolder;
import com.melmefen.views.recyclers.viewholders.listing.ListingViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ListingRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private RecyclerView recyclerView;
    private List<ListingKotlin> listings;
    /**
     * Ids of listings to mark. When this list is empty, rows are bound with setListing instead of
     * bindListing.
     */
    private List<String> highlightIds;
    /**
     * Holds only rows bound with a non-empty id. An entry is removed when its holder is recycled.
     */
    private HashMap<Integer, ListingViewHolder> viewHoldersByPosition;
    /**
     * Maps a listing id to the last position it was bound at. Entries are overwritten on rebind
     * but never removed.
     */
    private HashMap<String, Integer> positionsById;

    private ListingItemTouchHelperCallback touchHelperCallback;

    public ListingRecyclerAdapter(Context context, RecyclerView recyclerView, List<ListingKotlin> listings) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listings = listings;
        this.highlightIds = new ArrayList<>();
        this.viewHoldersByPosition = new HashMap<>();
        this.positionsById = new HashMap<>();

        this.moveFeaturedToTop();
    }

    /**
     * Unlike the first constructor, this one keeps the list order as given and uses the caller's
     * highlight list.
     */
    public ListingRecyclerAdapter(Context context, RecyclerView recyclerView, List<ListingKotlin> listings, List<String> highlightIds) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listings = listings;
        this.highlightIds = highlightIds;
        this.viewHoldersByPosition = new HashMap<>();
        this.positionsById = new HashMap<>();
    }

    // Moves up to four featured listings to the front, keeping their order
    private void moveFeaturedToTop() {
        // For [A, F1, B, F2], the scan collects [F1, F2], the removals leave [A, B], and inserting
        // from the back at index 0 gives [F1, F2, A, B]. Null entries are skipped, and the
        // caller's list object is reordered in place.
        ArrayList<ListingKotlin> featured = new ArrayList<>();

        int count = 0;
        for (int i = 0; i < this.listings.size(); i++) {
            if (this.listings.get(i) != null && this.listings.get(i).isFeatured()) {
                count++;

                featured.add(this.listings.get(i));

                // A fifth or later featured listing stays where it was.
                if (count >= 4) {
                    break;
                }
            }
        }

        for (ListingKotlin listing : featured) {
            // remove compares with equals and drops only the first matching element.
            this.listings.remove(listing);
        }

        // Walking featured backwards while inserting at index 0 keeps the featured listings in
        // their original relative order.
        for (int i = featured.size() - 1; i >= 0; i--) {
            this.listings.add(0, featured.get(i));
        }
    }

    private boolean isHighlighted(ListingKotlin listing) {
        return this.highlightIds.contains(listing.getId());
    }

    public void updateListings(List<ListingKotlin> listings, boolean moveFeaturedToTop) {
        this.listings = listings;

        if (moveFeaturedToTop) {
            this.moveFeaturedToTop();
        }

        this.refresh();
    }

    /**
     * Linear scan. Returns NO_POSITION for a null id or for an id that no non-null listing
     * carries.
     */
    private int positionOf(String listingId) {
        for (int i = 0; i < this.listings.size(); i++) {
            if (listingId != null && this.listings.get(i) != null && listingId.equals(this.listings.get(i).getId())) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public void refreshListing(String listingId) {
        int position = this.positionOf(listingId);
        if (position != RecyclerView.NO_POSITION) {
            // Only rebinds the row. Ids not in the current list are ignored.
            this.notifyItemChanged(position);
        }
    }

    public void refreshListingRow(String listingId) {
        int position = this.positionOf(listingId);
        if (position != RecyclerView.NO_POSITION) {

            if (this.viewHoldersByPosition.containsKey(position)) {
                // Calls refreshFavourite only when the listing's row is currently bound, then
                // rebinds that row.
                Objects.requireNonNull(this.viewHoldersByPosition.get(position)).refreshFavourite();
            }
        }

        // Runs even when no row was found; refreshListing then does nothing.
        this.refreshListing(listingId);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 0, so onCreateViewHolder always builds a ListingViewHolder
        // for this adapter's rows.
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.listings.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from ListingKotlin.hashCode, not from the listing's id string.
        return this.listings.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {

            // Rows whose listing has a null or empty id are hidden and left out of both maps, so
            // refreshListingRow cannot reach them.
            if (this.listings.get(position).getId() != null && !this.listings.get(position).getId().isEmpty()) {
                this.positionsById.put(this.listings.get(position).getId(), position);
                this.viewHoldersByPosition.put(position, (ListingViewHolder) holder);

                // With no highlights, each row takes the plain setListing path. Otherwise each row
                // gets bindListing with its own highlight flag.
                if (this.highlightIds.isEmpty()) {
                    ((ListingViewHolder) holder).setListing(this.listings.get(position));
                } else {
                    ((ListingViewHolder) holder).bindListing(this.listings.get(position), this.isHighlighted(this.listings.get(position)));
                }
            } else {
                ((ListingViewHolder) holder).hide();
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_listing, parent, false);
            // Rows are built embedded only when a touch helper callback is set. Nothing in this
            // class assigns that field.
            holder = new ListingViewHolder(this.context, view, this.touchHelperCallback != null, 0);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_listing_more, parent, false);
            holder = new ListingMoreViewHolder(this.context, view, this);
        }

        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == 0) {
            ListingViewHolder listingHolder = (ListingViewHolder) holder;
            // Finds the holder's last bound position through its listing id. If that id was never
            // recorded, get returns null and remove(null) removes nothing.
            if (listingHolder.getListing() != null) {
                String id = listingHolder.getListing().getId();
                this.viewHoldersByPosition.remove(this.positionsById.get(id));
            }
        }
    }

    public void refresh() {
        this.notifyDataSetChanged();
        // Because the full redraw is followed by scrolling to position 0, every list replacement
        // resets the scroll position.
        this.recyclerView.scrollToPosition(0);
    }

    public void setListingsAndHighlights(List<ListingKotlin> listings, List<String> highlightIds) {
        // Takes both lists as given and does not move featured listings to the top.
        this.listings = listings;
        this.highlightIds = highlightIds;
        this.refresh();
    }
}
