/*
 * Shows one listing-detail section (floor plans, features or open houses) as a list of rows, with
 * a second "more details" card for drilling into one row. bindDetails resets the card to the short
 * view, sets the header and hands off to one of the three bind methods. Each of those methods
 * rebuilds the short list. Clicking a row in the floor plan or feature list fills the more-details
 * card through showUnitDetails or showAmenityList, then swaps the visible pane. The back frame
 * swaps back, so at most one of the two panes is shown after any of these calls.
 */
package com.melmefen.views.recyclers.viewholders.details;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.enumerators.ListingDetailsDataType;
import com.melmefen.models.graphql.ListingAmenity;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.graphql.ListingUnit;
import com.melmefen.models.graphql.OpenHouseKotlin;
import com.melmefen.utils.StringUtils;
import com.melmefen.views.views.ColumnDoubleIconsView;
import com.melmefen.views.views.ColumnSingleSmallView;
import com.melmefen.views.views.ColumnSingleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;

public class DetailsLinearListViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    /**
     * backFrame returns from the more-details card, and fewerDetailsFrame wraps the short list.
     * Its visibility is toggled opposite to moreDetailsCard.
     */
    private FrameLayout backFrame, fewerDetailsFrame;
    private LinearLayout fewerDetailsLayout, moreDetailsLayout;
    private TextView headerTextView, moreDetailsHeaderTextView;
    private CardView moreDetailsCard;

    public DetailsLinearListViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        headerTextView = itemView.findViewById(R.id.headerTextView);
        moreDetailsHeaderTextView = itemView.findViewById(R.id.moreDetailsHeaderTextView);
        backFrame = itemView.findViewById(R.id.backFrameLayout);
        fewerDetailsFrame = itemView.findViewById(R.id.fewerDetailsFrameLayout);
        fewerDetailsLayout = itemView.findViewById(R.id.fewerDetailsLinearLayout);
        moreDetailsCard = itemView.findViewById(R.id.moreDetails);
        moreDetailsLayout = itemView.findViewById(R.id.moreDetailsLinearLayout);
    }

    private void setBackClickListener() {
        // This only restores the short list. The more-details rows stay in moreDetailsLayout until
        // the next row click rebuilds them.
        backFrame.setOnClickListener(v -> showFewerDetails());
    }

    private void showFewerDetails() {
        moreDetailsCard.setVisibility(View.GONE);
        fewerDetailsFrame.setVisibility(View.VISIBLE);
    }

    private void showMoreDetails() {
        fewerDetailsFrame.setVisibility(View.GONE);
        moreDetailsCard.setVisibility(View.VISIBLE);
    }

    public void bindDetails(ListingKotlin listing, ListingDetailsDataType dataType) {
        // A recycled holder may still be showing another listing's more-details card, so the short
        // view is forced before rebinding.
        showFewerDetails();
        headerTextView.setText(dataType.title);

        if (dataType == ListingDetailsDataType.FLOOR_PLANS) {
            bindFloorPlans(listing);
        } else if (dataType == ListingDetailsDataType.FEATURES) {
            bindFeatures(listing);
        } else if (dataType == ListingDetailsDataType.OPEN_HOUSE) {
            // Section types other than these three get only the header, and the short list keeps
            // whatever rows it already had.
            bindOpenHouses(listing, dataType);
        }
        // The listener is set again on every bind. Because it replaces the previous one, this is
        // harmless.
        setBackClickListener();
    }

    public void showAmenityList(String amenityType, List<ListingAmenity> amenities) {
        moreDetailsHeaderTextView.setText(amenityType);

        moreDetailsLayout.removeAllViews();

        // Amenities are laid out two per row, with the index stepping by 2. For example, 5
        // amenities give three rows: (0,1), (2,3) and (4, empty), where the last row's right
        // header is an empty string.
        for (int i = 0; i < amenities.size(); i += 2) {
            ColumnDoubleIconsView view = new ColumnDoubleIconsView(context);
            view.setHeadersOnly(StringUtils.capitalizeWords(amenities.get(i).getAmenityName()),
                    i + 1 < amenities.size()? StringUtils.capitalizeWords(amenities.get(i + 1).getAmenityName()): "");
            moreDetailsLayout.addView(view);
        }
    }

    public void showUnitDetails(ListingUnit unit) {
        moreDetailsHeaderTextView.setText(unit.getName());

        moreDetailsLayout.removeAllViews();

        // One row is added per display field, in the order the map's entry set iterates. An empty
        // map leaves the card with only its header.
        for (Map.Entry<String, String> field : unit.getDisplayFields().entrySet()) {
            ColumnSingleSmallView columnSingleSmallView = new ColumnSingleSmallView(context);
            columnSingleSmallView.applyBackground(R.color.white);
            columnSingleSmallView.setHeaderAndBody(field.getKey(), field.getValue());
            moreDetailsLayout.addView(columnSingleSmallView);
        }
    }

    public void bindFeatures(ListingKotlin listingKotlin) {
        fewerDetailsLayout.removeAllViews();

        // Rows alternate backgrounds by index, with even rows gray and odd rows white, so the
        // first feature type is always gray.
        for (int i = 0; i < listingKotlin.getAmenityTypes().size(); i++) {
            String amenityType = listingKotlin.getAmenityTypes().get(i);

            ColumnSingleView view = new ColumnSingleView(context);
            view.setBackgroundResource(i % 2 == 0 ? R.color.grayBg : R.color.white);
            view.setHeaderAndBody(amenityType, "");
            view.setOnClickListener(v -> {
                // The amenities are looked up again at click time, not at bind time. A type that
                // maps to null makes requireNonNull throw inside the click handler.
                showAmenityList(amenityType, Objects.requireNonNull(listingKotlin.getAmenitiesByType(amenityType)));
                showMoreDetails();
            });

            fewerDetailsLayout.addView(view);
        }
    }

    public void bindOpenHouses(ListingKotlin listingKotlin, ListingDetailsDataType dataType) {
        fewerDetailsLayout.removeAllViews();

        for (int i = 0; i < listingKotlin.getOpenHouse().size(); i++) {
            OpenHouseKotlin openHouse = listingKotlin.getOpenHouse().get(i);
            try {
                // A missing date is replaced by an empty string, which fails to parse; the
                // resulting parse exception is taken by the catch below and that row is skipped.
                ZonedDateTime startDate = ZonedDateTime.parse(openHouse.getStartDate() != null ? openHouse.getStartDate() : "", DateTimeFormatter.ISO_DATE_TIME);
                ZonedDateTime endDate = ZonedDateTime.parse(openHouse.getEndDate() != null ? openHouse.getEndDate() : "", DateTimeFormatter.ISO_DATE_TIME);
                // The row shows the start's weekday, month name and day (for example "Saturday,
                // June 7") next to icon1. Next to icon2 it shows a time range such as "1:00 PM -
                // 3:00 PM". The end date adds only its time of day.
                DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d");
                DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("h:mm a");

                ColumnDoubleIconsView view = new ColumnDoubleIconsView(context);
                view.setIconsAndHeaders(
                        startDate.format(dateFormatter),
                        dataType.icon1,
                        startDate.format(timeFormatter) + " - " + endDate.format(timeFormatter),
                        dataType.icon2);
                fewerDetailsLayout.addView(view);
            } catch (Error | DateTimeParseException error) {
                Log.d("loadOpenHouseError", "Error displaying open houses: " + error.getMessage());
            }
        }
    }

    public void bindFloorPlans(ListingKotlin listingKotlin) {
        fewerDetailsLayout.removeAllViews();

        for (int i = 0; i < listingKotlin.getUnits().size(); i++) {
            // The unit is captured by the click lambda below, so each row opens its own unit's
            // details.
            final ListingUnit unit = listingKotlin.getUnits().get(i);

            ColumnSingleView floorPlanColumn = new ColumnSingleView(context);
            // Colors are resolved through the application context, which gives the same
            // alternating pattern as bindFeatures: even index gray, odd index white.
            floorPlanColumn.setBackgroundColor(i % 2 == 0 ?
                    ContextCompat.getColor(MelmeFen.getAppContext(), R.color.grayBg) :
                    ContextCompat.getColor(MelmeFen.getAppContext(), R.color.white));

            // A unit with no rent gets neither header nor name. Because the view is new, the row
            // shows that view's defaults, and it stays clickable.
            if (unit.getRent() != null) {
                floorPlanColumn.setHeaderAndBody(StringUtils.formatDollarWithPlus(unit.getRent(), false),
                        unit.getName());
            }

            floorPlanColumn.setOnClickListener(v -> {
                showUnitDetails(unit);
                showMoreDetails();
            });

            fewerDetailsLayout.addView(floorPlanColumn);
        }
    }
}
