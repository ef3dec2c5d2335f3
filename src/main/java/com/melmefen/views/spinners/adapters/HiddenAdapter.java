package com.melmefen.views.spinners.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter whose closed view shows no text; the type parameter is not used.
 */
public class HiddenAdapter<T> extends ArrayAdapter<String> {

    public HiddenAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }

    /**
     * Only the closed view is blanked, so the drop-down list still shows each item's text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the row view
        View rowView = super.getView(position, convertView, parent);

        // Get the inner text view.
        TextView itemTV = rowView.findViewById(android.R.id.text1);

        // Hide the selected item's text.
        itemTV.setText("");

        // Return the result.
        return rowView;
    }
}
