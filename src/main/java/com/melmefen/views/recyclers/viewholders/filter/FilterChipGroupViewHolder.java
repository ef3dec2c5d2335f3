/*
 * Fills a wrapping FlexboxLayout with checkbox chips for the POPULAR or TYPE filter section and
 * keeps each chip in step with the FilterManager singleton. bind sets the header and calls
 * populateChips. For TYPE only, it also shows a text that switches between more and fewer property
 * types. populateChips discards old chips and inflates one checkbox per option. It disables TYPE
 * options that FilterManager reports as incompatible with the current selection. On enabled chips,
 * check changes add or remove that chip's option in FilterManager and switch its text colour
 * between white and grey.
 */
package com.melmefen.views.recyclers.viewholders.filter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.melmefen.R;
import com.melmefen.enumerators.FilterCategory;
import com.melmefen.enumerators.FilterDataType;
import com.melmefen.enumerators.FilterRegularChecked;
import com.melmefen.managers.FilterManager;
import com.melmefen.utils.DimensionUtils;
import com.melmefen.views.GenericListListener;

import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.List;

public class FilterChipGroupViewHolder extends RecyclerView.ViewHolder {

    TextView headerText;
    FlexboxLayout chipGroup;
    TextView moreFiltersText;

    /**
     * Rows pair by index with stateColors. ColorStateList uses the first row that matches, and
     * every state either has or lacks state_checked, so a chip resolves to white when checked and
     * grayDark3 otherwise.
     */
    int[][]  stateList = new int[][] {
            new int[] { android.R.attr.state_checked },
            new int[] { -android.R.attr.state_checked },
            new int[] { android.R.attr.state_enabled },
            new int[] { -android.R.attr.state_enabled }
    };

    /**
     * Field initializers run after super(itemView) has returned, so itemView is already set when
     * these colours are resolved.
     */
    int[] stateColors = new int[] {
            ContextCompat.getColor(itemView.getContext(), R.color.white),
            ContextCompat.getColor(itemView.getContext(), R.color.grayDark3),
            ContextCompat.getColor(itemView.getContext(), R.color.grayDark3),
            ContextCompat.getColor(itemView.getContext(), R.color.grayDark3Opacity50)
    };

    public FilterChipGroupViewHolder(View itemView) {
        super(itemView);

        headerText = itemView.findViewById(R.id.headerTextView);
        chipGroup = itemView.findViewById(R.id.filterChipGroup);
        moreFiltersText = itemView.findViewById(R.id.moreFiltersTextView);
    }


    private void populateChips(FilterDataType filterDataType, GenericListListener listener) {

        // Clearing first keeps a recycled holder from stacking a second set of chips on each bind.
        chipGroup.removeAllViews();

        // A FilterDataType other than POPULAR or TYPE leaves this list empty, so the group stays
        // empty.
        List<FilterRegularChecked> chips = new ArrayList<>();

        if (filterDataType == FilterDataType.POPULAR) {
            chips = FilterRegularChecked.stream().filter(v -> v.filterCategory.equals(FilterCategory.POPULAR)).collect(Collectors.toList());

        } else if (filterDataType == FilterDataType.TYPE) {
            chips = FilterManager.getInstance().getPropertyTypeOptions();
        }

        for(FilterRegularChecked iterator : chips) {


            CheckBox checkBox = (CheckBox) LayoutInflater.from(itemView.getContext()).inflate(R.layout.filter_custom_checkbox, chipGroup, false);


            // The cast holds because inflating with chipGroup as parent, without attaching, gives
            // the view layout params generated by the FlexboxLayout.
            FlexboxLayout.LayoutParams flexboxParams = (FlexboxLayout.LayoutParams) checkBox.getLayoutParams();
            flexboxParams.rightMargin = DimensionUtils.toPixels(15);
            flexboxParams.bottomMargin = DimensionUtils.toPixels(15);
            checkBox.setLayoutParams(flexboxParams);
            checkBox.setText(iterator.name);
            checkBox.setPadding(DimensionUtils.toPixels(20), DimensionUtils.toPixels(11), DimensionUtils.toPixels(20), DimensionUtils.toPixels(11));

            // An icon value of -1 marks an option without an icon; such a chip has its compound
            // drawables cleared so a previous icon cannot linger.
            if (iterator.icon != -1) {

                Drawable icon =  DrawableCompat.wrap(ContextCompat.getDrawable(itemView.getContext(), iterator.icon));

                DrawableCompat.setTintList(icon, new ColorStateList(stateList, stateColors));
                checkBox.setCompoundDrawablesWithIntrinsicBounds(iterator.icon, 0, 0, 0);

            } else {
                checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Only TYPE chips are checked for compatibility. An incompatible chip is greyed and
            // disabled and gets neither a restored check state nor a change listener.
            if (filterDataType == FilterDataType.TYPE  && !FilterManager.getInstance().isCompatibleWithSelection(iterator)) {

                checkBox.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.grayDark4Opacity50));
                checkBox.setEnabled(false);
            } else {
                checkBox.setEnabled(true);
                // The listener is detached before setChecked, so restoring the state does not call
                // addFilter or removeFilter.
                checkBox.setOnCheckedChangeListener(null);

                if (filterDataType == FilterDataType.POPULAR) {

                    checkBox.setChecked(FilterManager.getInstance().isToggleOn(iterator));

                } else if (filterDataType == FilterDataType.TYPE) {

                    checkBox.setChecked(FilterManager.getInstance().isPropertyTypeSelected(iterator));
                }

                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    // The tag is read when the event fires. It is set below, after the listener,
                    // so by the time a user taps it holds this chip's option.
                    FilterRegularChecked filterChecked = (FilterRegularChecked) checkBox.getTag();

                    if (isChecked) {
                        checkBox.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                        FilterManager.getInstance().addFilter(filterChecked);
                    } else {
                        checkBox.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.grayDark4));
                        FilterManager.getInstance().removeFilter(filterChecked);
                    }
                });

                // The initial colour is white when the option is toggled on or selected as a type,
                // otherwise grayDark4. Later the check listener takes over.
                checkBox.setTextColor((FilterManager.getInstance().isToggleOn(iterator) || FilterManager.getInstance().isTypeSelected(iterator))? ContextCompat.getColor(itemView.getContext(),R.color.white) : ContextCompat.getColor(itemView.getContext(),R.color.grayDark4));
            }

            // The four "all" property-type options also report plain clicks to the listener, on
            // top of the add and remove handling of checked changes.
            if (iterator == FilterRegularChecked.ALL_APARTMENTS_GQL || iterator == FilterRegularChecked.ALL_CONDOS_GQL || iterator == FilterRegularChecked.ALL_HOUSES_GQL || iterator == FilterRegularChecked.ALL_ROOMS_GQL) {
                checkBox.setOnClickListener(v -> listener.onPropertyTypeGroupClicked());
            }

            checkBox.setTag(iterator);
            chipGroup.addView(checkBox);
        }
    }

    public void bind(FilterDataType filterDataType, GenericListListener listener) {

        headerText.setText(filterDataType.title);

        populateChips(filterDataType, listener);

        if (filterDataType == FilterDataType.TYPE) {
            moreFiltersText.setVisibility(View.VISIBLE);
            // The label reflects isShowOnlyPropertyTypes, and each tap asks the listener to flip
            // that mode.
            moreFiltersText.setText(FilterManager.getInstance().isShowOnlyPropertyTypes()? R.string.filter_less_property_types : R.string.filter_more_property_types);
            moreFiltersText.setOnClickListener(v -> listener.onPropertyTypesToggled());
        } else {
            moreFiltersText.setVisibility(View.GONE);
        }
    }
}
