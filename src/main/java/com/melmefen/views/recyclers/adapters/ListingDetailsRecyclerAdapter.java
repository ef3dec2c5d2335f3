/*
 * Shows one listing as a vertical stack of sections, one row for each entry in dataTypes. Each
 * entry's numeric value is both the RecyclerView view type and the item id. onCreateViewHolder
 * maps that value to a layout and holder class, and onBindViewHolder repeats the same mapping to
 * cast the holder and give it the shared listing. List and text sections also receive the entry
 * itself, and text sections receive the listener. The two branch chains must stay in step: a value
 * missing from the first yields a null holder, and a value missing from the second leaves its row
 * unbound.
 */
package com.melmefen.views.recyclers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.ListingDetailsDataType;
import com.melmefen.listeners.ListingDetailsListener;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.views.recyclers.viewholders.details.DetailsFlexListViewHolder;
import com.melmefen.views.recyclers.viewholders.details.DetailsLinearListViewHolder;
import com.melmefen.views.recyclers.viewholders.details.DetailsLocalLogicViewHolder;
import com.melmefen.views.recyclers.viewholders.details.DetailsTextViewHolder;
import com.melmefen.views.recyclers.viewholders.listing.ListingViewHolder;

import java.util.List;

public class ListingDetailsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ListingKotlin listing;
    /**
     * Reassigned to the PHOTO row's holder each time that row is bound.
     */
    private ListingViewHolder listingHolder;
    /**
     * The order of this list is the order of sections on screen. It is read on every count, type
     * and bind call, and the adapter keeps the caller's list rather than a copy.
     */
    private List<ListingDetailsDataType> dataTypes;
    private ListingDetailsListener listener;

    /**
     * Stores every argument by reference; the listing passed here is the one handed to every
     * section holder.
     */
    public ListingDetailsRecyclerAdapter(Context context, ListingKotlin listing, List<ListingDetailsDataType> dataTypes, ListingDetailsListener listener) {
        this.context = context;
        this.listing = listing;
        this.dataTypes = dataTypes;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.dataTypes.size();
    }

    @Override
    public long getItemId(int position) {
        // Because the id is the enum value, a data type listed twice produces two rows with equal
        // ids, so each section type belongs in the list at most once.
        return this.dataTypes.get(position).value;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum value doubles as the view type, so rows of the same section kind can reuse each
        // other's holders.
        return this.dataTypes.get(position).value;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's own view type, which RecyclerView took from getItemViewType
        // when it created the holder, so each cast below matches the class built for that value in
        // onCreateViewHolder. Only DESCRIPTION and SUMMARY receive the listener, and they get it
        // at bind time rather than at construction.
        if (holder.getItemViewType() == ListingDetailsDataType.PHOTO.value) {
            listingHolder = (ListingViewHolder) holder;
            ((ListingViewHolder) holder).setListing(listing);
        } else if (holder.getItemViewType() == ListingDetailsDataType.GENERAL.value) {
            ((ListingViewHolder) holder).setListing(listing);
        } else if (holder.getItemViewType() == ListingDetailsDataType.FLOOR_PLANS.value ||
                holder.getItemViewType() == ListingDetailsDataType.FEATURES.value ||
                holder.getItemViewType() == ListingDetailsDataType.OPEN_HOUSE.value) {
            ((DetailsLinearListViewHolder) holder).bindDetails(listing, this.dataTypes.get(position));
        } else if (holder.getItemViewType() == ListingDetailsDataType.UTILITIES.value) {
            ((DetailsFlexListViewHolder) holder).bindUtilities(listing, this.dataTypes.get(position));
        } else if (holder.getItemViewType() == ListingDetailsDataType.DESCRIPTION.value ||
                holder.getItemViewType() == ListingDetailsDataType.SUMMARY.value) {
            ((DetailsTextViewHolder) holder).bindDetails(listing, this.dataTypes.get(position), this.listener);
        } else if (holder.getItemViewType() == ListingDetailsDataType.NEIGHBORHOOD_AND_COMMUTE_TIME.value) {
            ((DetailsLocalLogicViewHolder) holder).bindListing(listing);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType matches none of the branches.
        RecyclerView.ViewHolder holder = null;

        if (viewType == ListingDetailsDataType.PHOTO.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_listing_photo_big, parent, false);
            // PHOTO and GENERAL both build a ListingViewHolder and differ only in layout and the
            // last constructor argument, so the same setListing call fills either one.
            holder = new ListingViewHolder(this.context, view, false, 1);
        } else if (viewType == ListingDetailsDataType.GENERAL.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_listing_general_info_big, parent, false);
            holder = new ListingViewHolder(this.context, view, false, 2);
        } else if (viewType == ListingDetailsDataType.FLOOR_PLANS.value ||
                viewType == ListingDetailsDataType.FEATURES.value ||
                viewType == ListingDetailsDataType.OPEN_HOUSE.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_details_linear_list, parent, false);
            // FLOOR_PLANS, FEATURES and OPEN_HOUSE share one linear-list layout and holder; the
            // section shown comes from the data type passed to bindDetails.
            holder = new DetailsLinearListViewHolder(this.context, view);
        } else if (viewType == ListingDetailsDataType.UTILITIES.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_details_flex_list, parent, false);
            holder = new DetailsFlexListViewHolder(this.context, view);
        } else if (viewType == ListingDetailsDataType.DESCRIPTION.value ||
                viewType == ListingDetailsDataType.SUMMARY.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_details_text, parent, false);
            // DESCRIPTION and SUMMARY share the text layout; the data type given to bindDetails
            // tells them apart.
            holder = new DetailsTextViewHolder(this.context, view);
        } else if (viewType == ListingDetailsDataType.NEIGHBORHOOD_AND_COMMUTE_TIME.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_details_local_logic, parent, false);
            // The neighbourhood section is bound with the listing alone and no data type.
            holder = new DetailsLocalLogicViewHolder(this.context, view);
        }

        return holder;
    }
}
