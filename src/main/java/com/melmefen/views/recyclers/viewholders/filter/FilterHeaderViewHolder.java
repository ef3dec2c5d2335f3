/*
 * Shows the title of a filter section. The constructor finds the single text view once, and each
 * bind copies the given FilterDataType's title into it, overwriting what a recycled holder showed
 * before.
 */
package com.melmefen.views.recyclers.viewholders.filter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.FilterDataType;

public class FilterHeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView fieldText;

    public FilterHeaderViewHolder(Context context, View itemView) {
        super(itemView);

        initViews(itemView);
    }

    private void initViews(View view) {
        fieldText = view.findViewById(R.id.filterFieldTextView);
    }

    public void bind(FilterDataType filterDataType) {
        this.fieldText.setText(filterDataType.title);
    }
}
