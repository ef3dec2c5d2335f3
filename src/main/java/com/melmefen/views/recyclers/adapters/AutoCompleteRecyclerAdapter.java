/*
 * Builds and displays the rows for location search suggestions. populateItems flattens a
 * suggestion result into one list in a fixed order: cities, then neighborhoods, then the main
 * activity's focus geography, then the shared search request when it carries a listing label.
 * setAutoCompleteData reruns that build and redraws the list. onBindViewHolder tells each row
 * whether it is first or last, so the row can style its edges.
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
import com.melmefen.listeners.AutoCompleteListener;
import com.melmefen.managers.AutoCompleteKotlin;
import com.melmefen.managers.SearchManagerKotlin;
import com.melmefen.models.graphql.GeographyKotlin;
import com.melmefen.views.recyclers.viewholders.AutoCompleteViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteRecyclerAdapter extends RecyclerView.Adapter<AutoCompleteViewHolder> {
    private Context context;
    private AutoCompleteListener listener;
    private List<GeographyKotlin> geographies;

    private SearchManagerKotlin searchManager;

    public AutoCompleteRecyclerAdapter(Context context, AutoCompleteListener listener, AutoCompleteKotlin autoComplete) {
        this.context = context;
        this.listener = listener;
        // The search request comes from the shared SearchManagerKotlin singleton and is read again
        // on each rebuild, not stored here.
        this.searchManager = SearchManagerKotlin.INSTANCE;
        this.populateItems(autoComplete);
    }

    public void populateItems(AutoCompleteKotlin autoComplete) {
        // A new list on each call, so rows from the previous result never linger.
        this.geographies = new ArrayList<>();

        if (autoComplete != null) {
            if (autoComplete.getCities() != null) {
                this.geographies.addAll(autoComplete.getCities());
            }

            if (autoComplete.getNeighborhoods() != null) {
                this.geographies.addAll(autoComplete.getNeighborhoods());
            }
        }

        // The context must be a MainActivity; any other context fails this cast.
        if (((MainActivity) this.context).getFocus() != null) {
            this.geographies.add(((MainActivity) this.context).getFocus());
        }

        // The search request is added only when it holds a picked place, so an empty request adds
        // no row.
        if (this.searchManager.getSearchRequest() != null && this.searchManager.getSearchRequest().getListingLabel() != null) {
            this.geographies.add(this.searchManager.getSearchRequest());
        }
    }

    @Override
    public int getItemCount() {
        return this.geographies.size();
    }

    @Override
    public long getItemId(int position) {
        return this.geographies.get(position).hashCode();
    }

    public void setAutoCompleteData(AutoCompleteKotlin autoComplete) {
        this.populateItems(autoComplete);
        this.notifyItemRangeChanged(0, this.getItemCount());
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AutoCompleteViewHolder holder, int position) {
        // With three rows, position 0 gets first set to true and position 2 gets last set to true;
        // with a single row both flags are true.
        holder.bind(this.geographies.get(position), position == 0, position == this.geographies.size() - 1);
    }

    @NonNull
    @Override
    public AutoCompleteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.viewholder_autocomplete, parent, false);

        return new AutoCompleteViewHolder(this.context, view, this.listener);
    }
}
