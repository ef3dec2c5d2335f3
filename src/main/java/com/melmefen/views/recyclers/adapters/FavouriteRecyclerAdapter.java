/*
 * Shows favourite listings grouped by city region. rebuildItems flattens the sections into one
 * list in which each section contributes a subheader row followed by its listings, and a row
 * counts as a listing only when its id is non-empty. Listing rows are filled from listingCache; a
 * row whose listing is not cached triggers fetchRentalListingDetails, and the callback fills the
 * holder only if it still shows that listing. When a fetch fails, the stored favourite from
 * UserManagerKotlin is shown instead and the error text goes to MainActivity.
 */
package com.melmefen.views.recyclers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.application.MelmeFen;
import com.melmefen.managers.ListingManagerKotlin;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.graphql.FavoriteSectionKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.network.callbacks.CACallback;
import com.melmefen.views.recyclers.viewholders.FavouriteHeaderViewHolder;
import com.melmefen.views.recyclers.viewholders.listing.ListingViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FavouriteRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<FavoriteSectionKotlin> sections;
    private List<ListingKotlin> listings;
    /**
     * Holds fetched listing details keyed by listing id. Entries are only ever added, so once a
     * listing has been fetched, later binds take it from memory.
     */
    private HashMap<String, ListingKotlin> listingCache;
    /**
     * Holds positions whose last fetch failed; a position is removed when a fetch starts and added
     * back in onError.
     */
    private HashSet<Integer> pendingPositions;

    private UserManagerKotlin userManager;
    private ListingManagerKotlin listingManager;

    public FavouriteRecyclerAdapter(Context context, ArrayList<FavoriteSectionKotlin> sections) {
        this.context = context;
        this.sections = sections;
        this.listings = new ArrayList<>();
        this.listingCache = new HashMap<>();
        this.pendingPositions = new HashSet<>();
        this.userManager = UserManagerKotlin.INSTANCE;
        this.listingManager = ListingManagerKotlin.INSTANCE;

        this.rebuildItems();
    }

    public void rebuildItems() {
        this.listings.clear();

        for (int i = 0; i < this.sections.size(); i++) {
            FavoriteSectionKotlin section = this.sections.get(i);

            // Example: a section for region A with two listings and one for region B with one
            // listing give five rows: A subheader, listing, listing, B subheader, listing.
            ListingKotlin subheader = new ListingKotlin();
            subheader.setListingLabel(section.getCityRegion());
            this.listings.add(subheader);
            this.listings.addAll(section.getListings());
        }
    }

    public void setSections(List<FavoriteSectionKotlin> sections) {
        this.sections = sections;
        this.rebuildItems();
        // Redraws the whole list because the flattening can shift every position after a changed
        // section.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.listings.size();
    }

    @Override
    public long getItemId(int position) {
        // check if current viewholder is a listing
        if (!this.listings.get(position).getId().isEmpty()) {
            // this is a listing so return the hash of its id
            return this.listings.get(position).getId().hashCode();
        }

        // subheaders have no id, so return the position
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // check if current viewholder is a listing
        if (!this.listings.get(position).getId().isEmpty()) {
            // define listing item view holders with id 1
            return 1;
        }

        // define subheader item view holders with id 0
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            ((FavouriteHeaderViewHolder) holder).bind(this.listings.get(position));
        } else if (holder.getItemViewType() == 1) {
            // On a cache miss the fetch starts now and the holder is left as it is until the
            // callback fills it; once cached, later binds of the same listing skip the network.
            if (!this.listingCache.containsKey(this.listings.get(position).getId())) {
                this.loadListing(holder, position);
                return;
            }

            ((ListingViewHolder) holder).setListing(this.listingCache.get(this.listings.get(position).getId()));
        }
    }

    private void loadListing(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.pendingPositions.remove(position);

        // The callback keeps the listing id and only fills the holder if it still shows that
        // listing when the fetch returns.
        final String listingId = this.listings.get(position).getId();
        this.listingManager.fetchRentalListingDetails(listingId, new CACallback<ListingKotlin>() {
            @Override
            public void onSuccess(ListingKotlin fetchedListing) {
                // Caches under the fetched listing's own id, which is the key onBindViewHolder
                // looks up.
                listingCache.put(fetchedListing.getId(), fetchedListing);
                if (isBoundTo(holder, listingId)) {
                    ((ListingViewHolder)holder).setListing(fetchedListing);
                }
            }

            @Override
            public void onError(Error error) {
                // try to pull the stored favourite listing to display
                ListingKotlin listing = userManager.getFavourite(listingId);
                // Falls back only when a stored favourite exists; otherwise the holder is left
                // unchanged.
                if (listing != null && isBoundTo(holder, listingId)) {
                    ((ListingViewHolder)holder).setListing(listing);
                }

                // add position back to pending
                pendingPositions.add(position);

                String message = null;
                if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                    message = error.getMessage();

                    // A message containing this phrase is replaced by the app's no-internet
                    // string; a null or empty message shows nothing.
                    if (message.contains("Unable to resolve host")) {
                        message = MelmeFen.getInstance().getResources().getString(R.string.no_internet);
                    }

                    Error errorWrapper = new Error(message);
                    ((MainActivity)context).showError(errorWrapper.getMessage());
                }

            }
        });
    }

    /**
     * Example: a fetch for id X started at position 4; if the holder now sits at position 9
     * showing id Y, or has no adapter position, this returns false and the result only goes to the
     * cache.
     */
    private boolean isBoundTo(@NonNull RecyclerView.ViewHolder holder, String listingId) {
        int current = holder.getAdapterPosition();
        // The size bound guards against a position taken from before the list shrank.
        return current != RecyclerView.NO_POSITION && current < this.listings.size()
                && listingId.equals(this.listings.get(current).getId());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // choose the viewholder by view type
        if (viewType == 0) { //initialize subheader viewholder
            View subheader = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.viewholder_favourite_subheader, parent, false);

            return new FavouriteHeaderViewHolder(this.context, subheader);
        } else if (viewType == 1) {
            View listing = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.custom_listing, parent, false);

            return new ListingViewHolder(this.context, listing, false, 0);
        }

        return null;
    }
}
