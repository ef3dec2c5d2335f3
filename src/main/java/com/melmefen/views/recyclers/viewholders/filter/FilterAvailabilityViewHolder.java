/*
 * Binds the availability row of the filter screen to the shared FilterManager state: a date label
 * and an "immediate availability" checkbox with its caption. bind reads isAvailableImmediately
 * first. When it is on, the date label is shown greyed out and disabled with the default text.
 * When it is off, the label is enabled and shows the stored date, or the default text if no date
 * is stored. Date taps and checkbox changes go to the FilterAvailabilityListener. A tap on the
 * caption flips the checkbox, which then reaches the same listener.
 */
package com.melmefen.views.recyclers.viewholders.filter;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.managers.FilterManager;
import com.melmefen.views.listeners.FilterAvailabilityListener;

public class FilterAvailabilityViewHolder extends RecyclerView.ViewHolder {

    TextView availabilityText;
    CheckBox immediateAvailabilityCheckBox;
    TextView immediateAvailabilityText;
    /**
     * setChecked here fires the checkbox's change listener installed in bind, so a tap on the
     * caption reports onAvailabilityChanged just as a tap on the box itself does.
     */
    private final View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (immediateAvailabilityCheckBox != null) {
                immediateAvailabilityCheckBox.setChecked(!immediateAvailabilityCheckBox.isChecked());
            }
        }
    };
    public FilterAvailabilityViewHolder(View itemView) {
        super(itemView);
        availabilityText = itemView.findViewById(R.id.availabilityTextView);
        immediateAvailabilityCheckBox = itemView.findViewById(R.id.filterImmediateAvailabilityCheckbox);
        immediateAvailabilityText = itemView.findViewById(R.id.immediateAvailabilityTextView);
    }

    public void bind(FilterAvailabilityListener listener) {

        if (FilterManager.getInstance().isAvailableImmediately()) {
            availabilityText.setText(R.string.filter_availability);
            availabilityText.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.grayDark4Opacity50));
            availabilityText.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.shape_circle_white_border_gray_opac50));
            // Index 0 is the start-side compound drawable; the layout may not define one, so it is
            // tinted only when present.
            if (availabilityText.getCompoundDrawables()[0]!= null) {
                availabilityText.getCompoundDrawables()[0].setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.grayDark3Opacity50), PorterDuff.Mode.SRC_IN));
            }
            availabilityText.setEnabled(false);
        }
        else {
            availabilityText.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.grayDark4));
            availabilityText.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.shape_circle_white_border_gray));
            if (availabilityText.getCompoundDrawables()[0]!= null) {
                availabilityText.getCompoundDrawables()[0].setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.grayDark3), PorterDuff.Mode.SRC_IN));
            }
            availabilityText.setEnabled(true);
            // A null or empty stored date falls back to the generic availability label instead of
            // showing a blank chip.
            if (FilterManager.getInstance().getDateAvailable() == null || FilterManager.getInstance().getDateAvailable().isEmpty()) {
                availabilityText.setText(R.string.filter_availability);
            } else {
                availabilityText.setText(FilterManager.getInstance().getDateAvailable());
            }
        }
        // The click listener is set in both branches, but while the label is disabled its taps do
        // not reach it.
        availabilityText.setOnClickListener(v -> listener.onAvailabilityDateClicked());

        // The old listener is removed before restoring the state, so restoring it on a recycled
        // holder does not call onAvailabilityChanged on the new listener.
        immediateAvailabilityCheckBox.setOnCheckedChangeListener(null);
        immediateAvailabilityCheckBox.setChecked(FilterManager.getInstance().isAvailableImmediately());
        immediateAvailabilityCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> listener.onAvailabilityChanged(isChecked));
        immediateAvailabilityText.setOnClickListener(null);
        immediateAvailabilityText.setOnClickListener(toggleListener);
    }
}
