/*
 * Binds a block of checkboxes for a multi-choice filter (TYPE, BEDROOMS, BATHROOMS or
 * PARKING_SPOTS) to the FilterManager singleton. bind collects the CheckBox children, attaches one
 * listener per box, and then restores the checks from FilterManager. The listeners are attached
 * before the restore, so any box whose state changes during the restore is also recoloured and
 * reported to FilterManager again. TYPE choices are kept as one comma-separated string of labels.
 * The count filters are kept as sets of integers parsed from the labels by toCount.
 */
package com.melmefen.views.recyclers.viewholders.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.FilterDataType;
import com.melmefen.managers.FilterManager;

import java.util.ArrayList;
import java.util.Set;

public class FilterMultipleSelectorViewHolder extends RecyclerView.ViewHolder {
    private TextView fieldText;
    private LinearLayout checkBoxLayout;
    private ArrayList<CheckBox> checkBoxes;
    private Context context;
    private FilterManager filterManager;

    public FilterMultipleSelectorViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        filterManager = FilterManager.getInstance();

        findViews(itemView);
    }

    /**
     * Only direct CheckBox children count, and the list is rebuilt on every bind, so later steps
     * see the boxes in layout order.
     */
    private void collectCheckBoxes() {
        int count = checkBoxLayout.getChildCount();
        checkBoxes = new ArrayList<>();
        for (int i = 0; i < count; i++){
            View v = checkBoxLayout.getChildAt(i);
            if (v instanceof CheckBox){
                checkBoxes.add((CheckBox) v);
            }
        }
    }

    private void findViews(View view){
        fieldText = view.findViewById(R.id.filterFieldTextView);
        checkBoxLayout = view.findViewById(R.id.checkBoxLinearLayout);
    }

    private void applyCheckState(CheckBox checkBox, boolean isChecked, FilterDataType type){
        if (isChecked){
            setSelectedColor(checkBox);
        } else {
            setUnselectedColor(checkBox);
        }
    }

    // Maps a checkbox label to its count; "4+" counts as 4, anything else is -1.
    private int toCount(String description) {
        if (description.equals("0")) return 0;
        else if(description.equals("1")) return 1;
        else if (description.equals("2")) return 2;
        else if (description.equals("3")) return 3;
        else if (description.equals("4+")) return 4;
        // The -1 result lets callers skip labels that are not counts, such as property type names.
        return -1;
    }

    /**
     * Entries are trimmed and matched exactly against labels, so "Condo, House" checks the boxes
     * labelled Condo and House and unchecks every other box.
     */
    private void checkTypes(String desiredString) {
        String[] split = desiredString.split(",");

        for (CheckBox checkBox : checkBoxes) {
            boolean matchFound = false;
            for (String s : split) {
                if (checkBox.getText().toString().equals(s.trim())) {
                    checkBox.setChecked(true);
                    matchFound = true;
                }
            }

            if (!matchFound) {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * A box is checked exactly when its label's count is in the set; for example {1, 4} checks "1"
     * and "4+" and unchecks the rest.
     */
    private void checkCounts(Set<Integer> desiredSet){
        for (CheckBox checkBox : checkBoxes) {
            if (desiredSet.contains(toCount(checkBox.getText().toString()))){
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Types without a stored selection here leave the boxes as the layout or a previous bind left
     * them.
     */
    private void restoreSelection(FilterDataType type){
        if (type == FilterDataType.TYPE) {
            checkTypes(filterManager.getTypes());
        } else if (type == FilterDataType.BEDROOMS){
            checkCounts(filterManager.getBedsSet());
        } else if (type == FilterDataType.BATHROOMS){
            checkCounts(filterManager.getBathroomsSet());
        } else if (type == FilterDataType.PARKING_SPOTS){
            checkCounts(filterManager.getParkingSpots());
        }
    }

    private void setSelectedColor(CheckBox box){
        box.setTextColor(Color.WHITE);
    }

    private void setListeners(FilterDataType type){
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> {
                applyCheckState(checkBox, isChecked, type);
                if (type == FilterDataType.TYPE) {
                    // Types are kept as a comma-separated list of checkbox labels
                    String types = filterManager.getTypes();
                    if (isChecked) {
                        // Presence is a substring test on the whole stored string, not a match
                        // against single entries.
                        if (!types.contains(checkBox.getText().toString())){
                            // Appending with a comma only after the first entry gives "" → "Condo"
                            // → "Condo,House".
                            if (!types.isEmpty()) filterManager.setTypes(types.concat("," + checkBox.getText().toString()));
                            else filterManager.setTypes(types.concat((checkBox.getText().toString())));
                        }
                    } else {
                        // With several entries, the regex removes the label together with one
                        // neighbouring comma, so "Condo,House" minus House becomes "Condo". A lone
                        // entry is just replaced by nothing, leaving "".
                        if (types.contains(",")){
                            String regex = "(," + checkBox.getText().toString() + ")|(" + checkBox.getText().toString() + ",)";
                            filterManager.setTypes(types.replaceAll(regex, ""));
                        } else {
                            filterManager.setTypes(types.replace(checkBox.getText().toString(), ""));
                        }
                    }
                }

                // Type labels map to -1 and skip this block; "0" to "3" and "4+" update the
                // matching count set.
                int count = toCount(checkBox.getText().toString());
                if (count >= 0){
                    if (isChecked){
                        if (type == FilterDataType.BEDROOMS) filterManager.addBeds(count);
                        else if (type == FilterDataType.BATHROOMS) filterManager.addBathrooms(count);
                        else if (type == FilterDataType.PARKING_SPOTS) filterManager.addParkingSpots(count);
                    } else {
                        if (type == FilterDataType.BEDROOMS) filterManager.removeBeds(count);
                        else if (type == FilterDataType.BATHROOMS) filterManager.removeBathrooms(count);
                        else if (type == FilterDataType.PARKING_SPOTS) filterManager.removeParkingSpots(count);
                    }
                }
            });
        }
    }

    private void setUnselectedColor(CheckBox box){
        box.setTextColor(context.getResources().getColor(R.color.grayDark3));
    }

    /**
     * The order is required: the boxes must be collected before listeners attach, and the
     * listeners must be in place before the restore so the restored states get their colours.
     */
    public void bind(FilterDataType filterDataType){
        fieldText.setText(filterDataType.title);

        collectCheckBoxes();

        setListeners(filterDataType);

        restoreSelection(filterDataType);
    }
}
