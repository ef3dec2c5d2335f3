/*
 * Binds one saved search alert to a list row: its place label, new-listing count, a chip per
 * filter criterion and an email-notification switch. Row, view, delete and switch actions go to an
 * AlertListener. bind shows or hides the row by whether the alert has a place, fills the views,
 * then calls bindFilters, setupClickListeners and setupAlertSwitch in that order. The switch
 * listener is detached before the switch state is set and reattached last, so filling the row
 * never triggers a save.
 */
package com.melmefen.views.recyclers.viewholders;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.enumerators.FilterDataType;
import com.melmefen.listeners.AlertListener;
import com.melmefen.models.requests.FilterRequest;
import com.melmefen.models.responses.alerts.Alert;
import com.melmefen.utils.StringUtils;
import com.melmefen.views.views.ColumnSingleIconView;

public class AlertViewHolder extends RecyclerView.ViewHolder {

    private AlertListener listener;

    private Context context;

    private TextView cityNeighborhoodTextView, newListingsTextView, noFiltersTextView, alertTextView;

    private ImageView viewImageView, deleteImageView;

    private LinearLayout filtersLinearLayout;

    private SwitchCompat alertSwitch;


    public AlertViewHolder(Context context, @NonNull View itemView, AlertListener listener) {
        super(itemView);

        this.context = context;
        this.listener = listener;

        bindViews(itemView);
    }

    private void bindViews(View view) {
        cityNeighborhoodTextView = view.findViewById(R.id.cityNeighborhoodTextView);
        newListingsTextView = view.findViewById(R.id.newListingsTextView);
        noFiltersTextView = view.findViewById(R.id.noFiltersTextView);
        filtersLinearLayout = view.findViewById(R.id.filtersLinearLayout);
        alertSwitch = view.findViewById(R.id.alertSwitch);
        alertTextView = view.findViewById(R.id.alertTextView);
        viewImageView = view.findViewById(R.id.viewImageView);
        deleteImageView = view.findViewById(R.id.deleteImageView);
    }

    private void setupAlertSwitch(Alert alert) {
        // Toggling updates the label, flips the stored "true"/"false" string and saves at once
        // with the alert id and a FilterRequest built from the alert. The new value comes from the
        // old string, not from isChecked; the parse ignores case, so "TRUE" becomes "false".
        alertSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {

            if (isChecked) {
                alertTextView.setText(R.string.alerts_on);
            } else {
                alertTextView.setText(R.string.alerts_off);
            }

            alert.emailNotifications = Boolean.toString(!Boolean.parseBoolean(alert.emailNotifications.toLowerCase()));

            listener.onAlertFilterSaved(Integer.toString(alert.id), new FilterRequest(alert));
        });

    }

    private void setupClickListeners(int position, Alert alert) {

        // Row tap shows the alert's listings; the view icon applies its filter and the delete
        // icon deletes it.
        itemView.setOnClickListener(view -> listener.onShowAlertListings(alert));

        viewImageView.setOnClickListener(view -> listener.onApplyAlertFilter(alert));

        // The delete callback gets the position passed to bind, along with the alert id as a
        // string.
        deleteImageView.setOnClickListener(view -> listener.onDeleteAlert(position, Integer.toString(alert.id)));

    }

    private void bindFilters(Alert alert) {
        // Rows are recycled, so chips from the previous alert are cleared before this alert's
        // criteria are added.
        filtersLinearLayout.removeAllViews();

        // Each set criterion adds one icon-and-text chip in a fixed order: rent, types, beds,
        // pets, then a summary chip.
        if (alert.filter.hasRentRange()) {
            ColumnSingleIconView view = new ColumnSingleIconView(context);

            view.setIconAndBody(FilterDataType.RENT.icon, StringUtils.formatPriceRange(alert.filter.rentRange));

            filtersLinearLayout.addView(view);
        }

        if (alert.filter.hasTypes()) {
            ColumnSingleIconView view = new ColumnSingleIconView(context);

            view.setIconAndBody(FilterDataType.TYPE.icon, StringUtils.joinCapitalized(alert.filter.types));

            filtersLinearLayout.addView(view);
        }

        if (alert.filter.hasBeds()) {
            ColumnSingleIconView view = new ColumnSingleIconView(context);

            view.setIconAndBody(FilterDataType.BEDROOMS.icon, StringUtils.appendBedsLabel(alert.filter.beds));

            filtersLinearLayout.addView(view);
        }

        if (alert.filter.isPetsAllowed()) {
            ColumnSingleIconView view = new ColumnSingleIconView(context);

            view.setIconAndBody(FilterDataType.PETS.icon, MelmeFen.getAppContext().getResources().getString(R.string.pets));

            filtersLinearLayout.addView(view);
        }

        // For a count of 3 the summary chip reads "3 " followed by the filter_num_more_filters
        // string; countSetCriteria is called twice, once for the test and once for the text.
        if (alert.filter.countSetCriteria() > 0) {
            ColumnSingleIconView view = new ColumnSingleIconView(context);

            view.setIconAndBody(R.drawable.ic_baseline_add_circle_outline_blue_20, alert.filter.countSetCriteria() + " " + itemView.getContext().getString(R.string.filter_num_more_filters));

            filtersLinearLayout.addView(view);
        }


        try {
            // With no chip added the placeholder text is shown, otherwise it is hidden; any
            // exception here is only logged under the AlertsOff tag.
            if (filtersLinearLayout.getChildCount() == 0) {
                noFiltersTextView.setText(noFiltersTextView.getText() + " ");
                noFiltersTextView.setVisibility(View.VISIBLE);
            } else {
                noFiltersTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d("AlertsOff" , e.getLocalizedMessage());
        }
    }

    public void bind(int position, Alert alert) {
        if (alert.place != null) {
            itemView.setVisibility(View.VISIBLE);

            // A missing or empty neighborhood name shows the city alone; otherwise both are joined
            // with a bullet, e.g. "Eastside • Springfield".
            if (alert.place.neighborhood == null || alert.place.neighborhood.name == null || alert.place.neighborhood.name.isEmpty()) {
                cityNeighborhoodTextView.setText(alert.place.city.name);
            }
            else {
                cityNeighborhoodTextView.setText(alert.place.neighborhood.name + " " + "\u2022" + " " + alert.place.city.name);
            }

            // Clearing the listener first stops setChecked below from firing the handler left by
            // an earlier bind, which would flip and save this alert.
            alertSwitch.setOnCheckedChangeListener(null);

            alertTextView.setText(Boolean.parseBoolean(alert.emailNotifications.toLowerCase()) ? R.string.alerts_on : R.string.alerts_off);

            alertSwitch.setChecked(Boolean.parseBoolean(alert.emailNotifications.toLowerCase()));

            // A null count leaves the badge as an earlier bind left it; zero hides it, and any
            // other value shows the formatted count.
            if (alert.newListings != null) {
                if (alert.newListings == 0) {
                    newListingsTextView.setVisibility(View.GONE);
                } else {
                    newListingsTextView.setVisibility(View.VISIBLE);
                    newListingsTextView.setText(StringUtils.formatNewListingCount(alert.newListings));
                }
            }

            bindFilters(alert);

            setupClickListeners(position, alert);

            setupAlertSwitch(alert);
        } else {
            // Alerts without a place are hidden, not removed, so the row still takes its position
            // in the adapter.
            itemView.setVisibility(View.GONE);
        }
    }

}
