/*
 * Binds one autocomplete suggestion (a geography) to a row. It picks the row background from
 * whether the row rounds its top and bottom corners, then shows the geography's icon, label and
 * display name. On tap it hands the geography and the AutoCompleteListener to the shared
 * SearchManagerKotlin instance to apply.
 */
package com.melmefen.views.recyclers.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.listeners.AutoCompleteListener;
import com.melmefen.managers.SearchManagerKotlin;
import com.melmefen.models.graphql.GeographyKotlin;

public class AutoCompleteViewHolder extends RecyclerView.ViewHolder {

    private AutoCompleteListener listener;

    private SearchManagerKotlin searchManager;

    private ImageView searchImageView;

    private TextView labelTextView, descriptionTextView;

    private ConstraintLayout searchConstraintLayout;


    public AutoCompleteViewHolder(Context context, @NonNull View itemView, AutoCompleteListener listener) {
        super(itemView);

        this.listener = listener;

        // The Kotlin object singleton is read once here; every holder shares it.
        searchManager = SearchManagerKotlin.INSTANCE;

        bindViews(itemView);
    }

    private void bindViews(View view) {
        searchImageView = view.findViewById(R.id.searchImageView);
        labelTextView = view.findViewById(R.id.labelTextView);
        descriptionTextView = view.findViewById(R.id.descriptionTextView);
        searchConstraintLayout = view.findViewById(R.id.searchConstraintLayout);
    }

    private void setupClickListener(GeographyKotlin geography) {

        searchConstraintLayout.setOnClickListener(view -> searchManager.applyGeography(listener, geography));
    }


    public void bind(GeographyKotlin geography, boolean roundTop, boolean roundBottom) {
        // A null geography leaves the row's views and click listener as an earlier bind set them.
        if (geography != null) {
            // Four cases map to backgrounds. Neither flag gives a top-bordered middle row, both
            // flags a fully rounded row, top only a row with a flat bottom, and bottom only a row
            // with a flat top and a top border.
            if (!roundTop && !roundBottom) {
                searchConstraintLayout.setBackgroundResource(R.drawable.border_top_gray_light_4);
            } else if (roundTop && roundBottom) {
                searchConstraintLayout.setBackgroundResource(R.drawable.shape_rounded_rectangle_40_white);
            } else if (roundTop) {
                searchConstraintLayout.setBackgroundResource(R.drawable.shape_rounded_rectangle_5_flat_bottom_white);
            } else {
                searchConstraintLayout.setBackgroundResource(R.drawable.shape_rounded_rectangle_5_flat_top_white_border_top_gray_light_4);
            }

            searchImageView.setImageResource(geography.getIconResId());

            labelTextView.setText(geography.getLocationLabel());

            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(geography.getDisplayName());

            setupClickListener(geography);
        }

    }

}
