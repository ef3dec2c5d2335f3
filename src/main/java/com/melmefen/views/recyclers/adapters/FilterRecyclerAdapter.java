/*
 * Renders the filter screen as a list of FilterDataType rows, where each type's value is both its
 * stable item id and its view type. onCreateViewHolder picks a layout and holder class for each
 * group of types, and onBindViewHolder repeats the same grouping to cast the holder and bind it.
 * The groups are: headers, sliders for rent and size, multiple selectors for bedrooms, bathrooms
 * and parking, a single selector for pets, an availability row, chip groups for popular and type,
 * and checklists for four categories. refresh and refreshItem let callers redraw the whole list or
 * one row after the filter state changes.
 */
package com.melmefen.views.recyclers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.FilterCategory;
import com.melmefen.enumerators.FilterDataType;
import com.melmefen.enumerators.FilterRegularChecked;
import com.melmefen.views.GenericListListener;
import com.melmefen.views.listeners.FilterAvailabilityListener;
import com.melmefen.views.recyclers.viewholders.filter.FilterAvailabilityViewHolder;
import com.melmefen.views.recyclers.viewholders.filter.FilterChipGroupViewHolder;
import com.melmefen.views.recyclers.viewholders.filter.FilterHeaderViewHolder;
import com.melmefen.views.recyclers.viewholders.filter.FilterListViewHolder;
import com.melmefen.views.recyclers.viewholders.filter.FilterMultipleSelectorViewHolder;
import com.melmefen.views.recyclers.viewholders.filter.FilterSingleSelectorViewHolder;
import com.melmefen.views.recyclers.viewholders.filter.FilterSliderSelectorViewHolder;

import java.util.stream.Collectors;

import java.util.List;

public class FilterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Values must be unique within this list, since stable ids are on and each value serves as an
     * id.
     */
    private List<FilterDataType> filters;

    private FilterAvailabilityListener availabilityListener;
    private GenericListListener listListener;

    public FilterRecyclerAdapter(Context context, List<FilterDataType> filters, FilterAvailabilityListener availabilityListener,
                                 GenericListListener listListener) {
        this.context = context;
        this.filters = filters;
        this.availabilityListener = availabilityListener;
        this.listListener = listListener;

        // Stable ids make RecyclerView identify rows by getItemId rather than by position when the
        // data set changes. This runs in the constructor because RecyclerView rejects the change
        // once the adapter has observers.
        this.setHasStableIds(true);
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        // Rebinds only the row at this position, so that holder's bind runs again against the
        // current filter state.
        this.notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return this.filters.size();
    }

    @Override
    public long getItemId(int position) {
        // return the filter value as they are unique
        return this.filters.get(position).value;
    }

    @Override
    public int getItemViewType(int position) {
        // use the filter value as the view type
        return this.filters.get(position).value;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch must cover the same values as the matching branch in onCreateViewHolder,
        // because each cast relies on the holder class built there.
        if (holder.getItemViewType() == FilterDataType.HEADER.value) {
            ((FilterHeaderViewHolder) holder).bind(this.filters.get(position));
        } else if (holder.getItemViewType() == FilterDataType.RENT.value ||
                   holder.getItemViewType() == FilterDataType.SIZE.value) {
            ((FilterSliderSelectorViewHolder) holder).bind(this.filters.get(position));
        } else if (holder.getItemViewType() == FilterDataType.BEDROOMS.value ||
                   holder.getItemViewType() == FilterDataType.BATHROOMS.value ||
                   holder.getItemViewType() == FilterDataType.PARKING_SPOTS.value) {
            ((FilterMultipleSelectorViewHolder) holder).bind(this.filters.get(position));
        } else if (holder.getItemViewType() == FilterDataType.PETS.value) {
            ((FilterSingleSelectorViewHolder) holder).bind(this.filters.get(position));
        } else if (holder.getItemViewType() == FilterDataType.AVAILABILITY.value) {
            ((FilterAvailabilityViewHolder) holder).bind(this.availabilityListener);
        } else if (holder.getItemViewType() == FilterDataType.POPULAR.value ||
                   holder.getItemViewType() == FilterDataType.TYPE.value) {
            ((FilterChipGroupViewHolder) holder).bind(this.filters.get(position), this.listListener);
        }  else if (holder.getItemViewType() == FilterDataType.FEATURES_AMENITIES.value) {
            // Each checklist's items are rebuilt on every bind by keeping the FilterRegularChecked
            // entries whose category matches. For a FLOORS row, only the entries with category
            // FLOORS are passed, under the title FilterDataType.FLOORS.title.
            List<FilterRegularChecked> items = FilterRegularChecked.stream()
                    .filter(item -> item.filterCategory.equals(FilterCategory.FEATURES_AMENITIES))
                    .collect(Collectors.toList());

            ((FilterListViewHolder) holder).bind(FilterDataType.FEATURES_AMENITIES.title, items);
        } else if (holder.getItemViewType() == FilterDataType.UTILITIES_INCLUDED.value) {
            // Uses the same selection with the utilities category; both the title and the item set
            // come from the type, so the holder needs no other state.
            List<FilterRegularChecked> items = FilterRegularChecked.stream()
                    .filter(item -> item.filterCategory.equals(FilterCategory.UTILITIES_INCLUDED))
                    .collect(Collectors.toList());

            ((FilterListViewHolder) holder).bind(FilterDataType.UTILITIES_INCLUDED.title, items);
        } else if (holder.getItemViewType() == FilterDataType.FLOORS.value) {
            List<FilterRegularChecked> items = FilterRegularChecked.stream()
                    .filter(item -> item.filterCategory.equals(FilterCategory.FLOORS))
                    .collect(Collectors.toList());

            ((FilterListViewHolder) holder).bind(FilterDataType.FLOORS.title, items);
        } else if (holder.getItemViewType() == FilterDataType.CATEGORY.value) {
            List<FilterRegularChecked> items = FilterRegularChecked.stream()
                    .filter(item -> item.filterCategory.equals(FilterCategory.CATEGORY))
                    .collect(Collectors.toList());

            ((FilterListViewHolder) holder).bind(FilterDataType.CATEGORY.title, items);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Chooses a layout for each group of types; types that share a layout differ only in what
        // onBindViewHolder passes them.
        if (viewType == FilterDataType.HEADER.value) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.viewholder_filter_header, parent, false);

            return new FilterHeaderViewHolder(this.context, view);
        } else if (viewType == FilterDataType.RENT.value ||
                   viewType == FilterDataType.SIZE.value) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.viewholder_filter_slider_selector, parent, false);

            return new FilterSliderSelectorViewHolder(this.context, view);
        } else if (viewType == FilterDataType.BEDROOMS.value ||
                   viewType == FilterDataType.BATHROOMS.value ||
                   viewType == FilterDataType.PARKING_SPOTS.value) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.viewholder_filter_multiple_quaternary_selector, parent, false);

            return new FilterMultipleSelectorViewHolder(this.context, view);
        } else if (viewType == FilterDataType.PETS.value) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.viewholder_filter_single_binary_selector, parent, false);

            return new FilterSingleSelectorViewHolder(this.context, view);
        } else if (viewType == FilterDataType.AVAILABILITY.value) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.viewholder_filter_availability, parent, false);

            // Unlike the header, slider and selector holders, the availability, chip-group and
            // list holders are built without a context.
            return new FilterAvailabilityViewHolder(view);
        } else if (viewType == FilterDataType.POPULAR.value ||
                   viewType == FilterDataType.TYPE.value) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.viewholder_filter_chip_group, parent, false);

            return new FilterChipGroupViewHolder(view);
        } else if (viewType == FilterDataType.FEATURES_AMENITIES.value ||
                   viewType == FilterDataType.UTILITIES_INCLUDED.value ||
                   viewType == FilterDataType.FLOORS.value ||
                   viewType == FilterDataType.CATEGORY.value) {
            // Uses one list layout for all four checklist categories; the items bound later decide
            // what each one shows.
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.viewholder_filter_list, parent, false);

            return new FilterListViewHolder(view);
        }

        return null;
    }
}
