/*
 * Shows a listing's utility features as a wrapping grid of icon-and-label views under a section
 * header. The adapter creates the holder with a context and item view, and calls bindUtilities
 * with the listing and section type each time the row is bound. Each utility row is rebuilt from
 * the listing's utility feature list, and its icon is looked up from the amenity name.
 */
package com.melmefen.views.recyclers.viewholders.details;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.melmefen.R;
import com.melmefen.enumerators.ListingDetailsDataType;
import com.melmefen.enumerators.UtilityEnum;
import com.melmefen.models.graphql.ListingAmenity;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.views.views.UtilityView;

import java.util.Objects;

public class DetailsFlexListViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private TextView headerTextView;
    private FlexboxLayout flexboxLayout;

    public DetailsFlexListViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        headerTextView = itemView.findViewById(R.id.headerTextView);
        flexboxLayout = itemView.findViewById(R.id.flexboxLayout);
    }

    public void bindUtilities(ListingKotlin listingKotlin, ListingDetailsDataType dataType) {
        headerTextView.setText(dataType.title);
        // The header text is set for every section type, but the grid is filled only for the
        // utilities section.
        if (dataType != ListingDetailsDataType.UTILITIES) return;

        // The holder is recycled, so children from an earlier bind are cleared before new ones are
        // added.
        flexboxLayout.removeAllViews();

        if (listingKotlin.getUtilityFeatures() == null || listingKotlin.getUtilityFeatures().isEmpty()) {
            return;
        }

        for (int i = 0; i < listingKotlin.getUtilityFeatures().size(); i++) {
            ListingAmenity utility = listingKotlin.getUtilityFeatures().get(i);
            UtilityView utilityView = new UtilityView(context);
            // The icon comes from mapping the amenity name through UtilityEnum.fromValue. A null
            // name, or a name with no matching entry, makes requireNonNull throw
            // NullPointerException, and that stops the whole bind.
            utilityView.setIconAndText(utility.getAmenityName(),
                    Objects.requireNonNull(UtilityEnum.Companion.fromValue(Objects.requireNonNull(utility.getAmenityName()))).getIcon());

            flexboxLayout.addView(utilityView);
        }
    }
}
