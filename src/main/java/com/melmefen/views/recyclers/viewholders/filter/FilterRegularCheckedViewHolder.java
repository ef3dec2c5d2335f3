/*
 * Binds one amenity or category row: a checkbox, icon and name for a FilterRegularChecked option.
 * The check state comes from whether FilterManager's amenities and categories contain the option's
 * serverValue. Later changes add or remove the option through FilterManager. A tap anywhere on the
 * row flips the checkbox, which runs the same listener.
 */
package com.melmefen.views.recyclers.viewholders.filter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.FilterRegularChecked;
import com.melmefen.managers.FilterManager;

public class FilterRegularCheckedViewHolder extends RecyclerView.ViewHolder {

    CheckBox checkBox;
    ImageView icon;
    TextView nameText;

    /**
     * Flipping through setChecked fires the check listener, so a row tap updates FilterManager
     * just like a tap on the box.
     */
    private final View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkBox != null) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        }
    };

    public FilterRegularCheckedViewHolder(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.filterCheckbox);
        icon = itemView.findViewById(R.id.checkableFilterIconView);
        nameText = itemView.findViewById(R.id.checkableFilterTextView);
    }

    private void setCheckListener(FilterRegularChecked filterRegularChecked) {
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                FilterManager.getInstance().addFilter(filterRegularChecked);
            } else {
                FilterManager.getInstance().removeFilter(filterRegularChecked);
            }
        });
    }

    public void bind(FilterRegularChecked filterRegularChecked){
        // Detaching first keeps the restore from calling addFilter or removeFilter for the option
        // a recycled holder showed before; the new listener is attached only after the state is
        // set.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(FilterManager.getInstance().getAmenitiesAndCategories().contains(filterRegularChecked.serverValue));

        setCheckListener(filterRegularChecked);
        icon.setBackgroundResource(filterRegularChecked.icon);
        nameText.setText(filterRegularChecked.name);
        itemView.setOnClickListener(null);
        itemView.setOnClickListener(toggleListener);
    }
}
