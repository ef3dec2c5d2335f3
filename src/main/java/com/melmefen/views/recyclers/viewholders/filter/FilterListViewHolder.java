/*
 * Shows a titled section containing a nested vertical list of FilterRegularChecked options. Each
 * bind sets the header from a string resource id. It then gives the inner RecyclerView a new
 * FilterRegularCheckedAdapter and a new LinearLayoutManager, so nothing from a previous bind stays
 * in the list.
 */
package com.melmefen.views.recyclers.viewholders.filter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.FilterRegularChecked;
import com.melmefen.views.recyclers.RecyclerViewItemDecorator;
import com.melmefen.views.recyclers.adapters.FilterRegularCheckedAdapter;

import java.util.List;

public class FilterListViewHolder extends RecyclerView.ViewHolder {

    TextView headerText;
    RecyclerView filterList;

    public FilterListViewHolder(View itemView) {
        super(itemView);
        headerText = itemView.findViewById(R.id.headerTextView);
        filterList = itemView.findViewById(R.id.filterListView);

    }



    /**
     * headerText is a string resource id, passed to setText(int), and it shadows the field of the
     * same name.
     */
    public void bind(int headerText, List<FilterRegularChecked> filterList){

        this.headerText.setText(headerText);
        FilterRegularCheckedAdapter adapter = new FilterRegularCheckedAdapter(itemView.getContext(), filterList);

        this.filterList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        this.filterList.setAdapter(adapter);

        // Item decorations pile up on each add, so the spacing decorator is added only once even
        // when a recycled holder is bound again.
        if (this.filterList.getItemDecorationCount() == 0) {
            RecyclerViewItemDecorator itemDecorator = new RecyclerViewItemDecorator(0, 0, 8, 8, false, false, false, false);
            this.filterList.addItemDecoration(itemDecorator);
        }
    }
}
