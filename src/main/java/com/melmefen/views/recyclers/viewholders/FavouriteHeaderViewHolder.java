/*
 * Holds a header row whose only view shows a listing's label text, read from the listing each time
 * bind is called.
 */
package com.melmefen.views.recyclers.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.models.graphql.ListingKotlin;

public class FavouriteHeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView favouriteFieldTextView;

    public FavouriteHeaderViewHolder(Context context, @NonNull View itemView) {
        super(itemView);

        bindViews(itemView);
    }

    private void bindViews(View view) {
        favouriteFieldTextView = view.findViewById(R.id.favouriteFieldTextView);
    }

    /**
     * The listing must be non-null; a null label shows as empty text.
     */
    public void bind(ListingKotlin listing) {

        favouriteFieldTextView.setText(listing.getListingLabel());

    }

}
