/*
 * Shows a full-screen dialog with the details of the listing held by ListingManagerKotlin, as a
 * RecyclerView whose sections depend on which fields that listing has. onCreate loads the managers
 * and the listing, then groups its features. onCreateView inflates and binds the views.
 * onViewCreated then sets the banner and heart icon, builds the section list, hands it to the
 * adapter and wires the clicks, in that order, because setupAdapter needs the list that
 * buildDataTypes fills. Favourite taps change the local favourites first, sync with the server
 * only for a logged-in user, and roll back on certain errors; closing, reporting and refreshes go
 * through the current MainActivity.
 */
package com.melmefen.fragments.dialog_fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.analytics.AnalyticsManager;
import com.melmefen.application.MelmeFen;
import com.melmefen.enumerators.ListingDetailsDataType;
import com.melmefen.fragments.BaseDialogFragment;
import com.melmefen.listeners.ListingDetailsListener;
import com.melmefen.managers.ListingManagerKotlin;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.network.BaseResponse;
import com.melmefen.network.callbacks.CACallback;
import com.melmefen.utils.IntentUtils;
import com.melmefen.views.recyclers.RecyclerViewItemDecorator;
import com.melmefen.views.recyclers.adapters.ListingDetailsRecyclerAdapter;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements ListingDetailsListener so the adapter, which receives this fragment as its listener
 * in setupAdapter, can pass report taps back to onReportListing.
 */
public class ListingDetailsDialogFragment extends BaseDialogFragment implements ListingDetailsListener {

    //region Listeners

    @Override
    public void onReportListing(String listingId) {
        ((MainActivity)MelmeFen.getCurrentActivity()).showReportListing(listingId);
    }

    //endregion

    //region Views

    private RecyclerView recyclerView;
    /**
     * Banner that showSentBanner turns green with a check icon and a message-sent text; a tap on
     * it opens the contact dialog through MainActivity.
     */
    private ConstraintLayout bannerLayout;
    private ImageView bannerImageView;
    private TextView bannerTextView;
    private ImageView backImageView;
    private ConstraintLayout shareLayout;
    private ImageView shareImageView;
    private ConstraintLayout favouriteLayout;
    /**
     * Heart icon whose drawable follows userManager's favourite state for the listing; in this
     * class it is set only through updateFavouriteIcon.
     */
    private ImageView favouriteImageView;

    //endregion

    //region Data

    private ListingKotlin listing;
    /**
     * Singleton that supplies the listing shown here; it is read once, in onCreate.
     */
    private ListingManagerKotlin listingManager;
    private UserManagerKotlin userManager;
    /**
     * Ordered sections the adapter renders, filled by buildDataTypes; the list order is the
     * display order.
     */
    private ArrayList<ListingDetailsDataType>dataTypes;
    private ListingDetailsRecyclerAdapter adapter;
    private AnalyticsManager analyticsManager;

    //endregion

    //region Getters

    public static ListingDetailsDialogFragment newInstance() {
        // Takes no arguments, because the listing is read from ListingManagerKotlin in onCreate,
        // so the manager must already hold the listing to show when this dialog is created.
        ListingDetailsDialogFragment instance = new ListingDetailsDialogFragment();
        return instance;
    }

    //endregion

    //region Helpers

    private void refreshFavouritesAndLists(ListingKotlin listing) {
        ((MainActivity)MelmeFen.getCurrentActivity()).reloadFavourites();
        ((MainActivity)MelmeFen.getCurrentActivity()).refreshListingRow(listing.getId());
    }

    /**
     * Optimistic toggle: the local favourites and the icon change at once, and the server call
     * follows only for a logged-in user. On success the favourites and this listing's row are
     * refreshed; on an error the local change is undone only if the message contains the favourite
     * string, and the error is shown either way.
     */
    private void toggleFavourite() {
        // An Error thrown synchronously by the userManager calls is caught below and shown through
        // MainActivity; failures of the server calls arrive later in onError instead.
        try {
            // removeFavourite is the call this branch uses to take the listing out of the local
            // favourites, so the icon is re-read from userManager instead of being assumed.
            if(userManager.isFavouriteListing(listing)) {
                userManager.removeFavourite(listing);
                updateFavouriteIcon(userManager.isFavouriteListing(listing));
                if(userManager.isLoggedIn()) {
                    // Only a logged-in user has server favourites; a logged-out user keeps the
                    // local change and goes straight to refreshFavouritesAndLists.
                    userManager.deleteFavourite(listing.getId(), new CACallback<BaseResponse>() {
                        @Override
                        public void onError(Error error) {
                            // On fail, undo the local deleting that occurred
                            if(error.getMessage().contains(MelmeFen.getAppContext().getResources().getString(R.string.favourite))) {
                                // Re-adding restores the state from before the tap, and the icon
                                // is re-read so it matches what userManager now holds.
                                userManager.addFavourite(listing);
                                updateFavouriteIcon(userManager.isFavouriteListing(listing));
                            }

                            ((MainActivity)MelmeFen.getCurrentActivity()).showError(error.getMessage());
                        }

                        @Override
                        public void onSuccess(BaseResponse response) {
                            // The lists refresh only after the server confirms, so the favourites
                            // tab and the listing row show the saved state.
                            refreshFavouritesAndLists(listing);
                        }
                    });
                }
                else {
                    refreshFavouritesAndLists(listing);
                }
            }
            else {
                // Adding mirrors removing: a local change first, then the server call, then a
                // rollback through removeFavourite if the call fails.
                userManager.addFavourite(listing);
                updateFavouriteIcon(userManager.isFavouriteListing(listing));

                if(userManager.isLoggedIn()) {
                    userManager.submitFavourite(listing.getId(), new CACallback<BaseResponse>() {
                        @Override
                        public void onError(Error error) {
                            // On fail, undo the local adding that occurred
                            if(error.getMessage().contains(MelmeFen.getAppContext().getResources().getString(R.string.favourite))) {
                                userManager.removeFavourite(listing);
                                updateFavouriteIcon(userManager.isFavouriteListing(listing));
                            }

                            ((MainActivity)MelmeFen.getCurrentActivity()).showError(error.getMessage());
                        }

                        @Override
                        public void onSuccess(BaseResponse response) {
                            refreshFavouritesAndLists(listing);
                        }
                    });
                }
                else {
                    refreshFavouritesAndLists(listing);
                }
            }
        }
        catch(Error error){
            ((MainActivity)MelmeFen.getCurrentActivity()).showError(error.getMessage());
        }
    }

    /**
     * Each caller in this class passes a fresh isFavouriteListing result rather than the state it
     * intended, so the heart always shows what userManager holds.
     */
    private void updateFavouriteIcon(boolean isFavourite) {
        if(isFavourite) {
            favouriteImageView.setImageResource(R.drawable.ic_misc_heart_active);
        }
        else {
            favouriteImageView.setImageResource(R.drawable.ic_misc_heart_inactive);
        }
    }

    /**
     * Writes to the banner and heart views, so it needs bindViews to have run; onViewCreated calls
     * it after onCreateView. It only switches the banner to the sent style and has no path that
     * switches it back.
     */
    private void updateBanner() {
        if(userManager.hasSentLead(listing.getId())) {
            showSentBanner();
        }
        updateFavouriteIcon(userManager.isFavouriteListing(listing));
    }

    /**
     * Must run after buildDataTypes, since the adapter is given the dataTypes list together with
     * the listing and this fragment as its listener.
     */
    private void setupAdapter() {
        adapter = new ListingDetailsRecyclerAdapter(MelmeFen.getCurrentActivity(), listing, dataTypes,this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerViewItemDecorator(23,23,16,16, false, false, false));
    }

    /**
     * PHOTO and GENERAL always come first, and each later section is appended only when its data
     * is present, in a fixed order. Example: a listing with units, no utility features, a
     * description, no amenities, coordinates, no open house and a summary gives PHOTO, GENERAL,
     * FLOOR_PLANS, DESCRIPTION, NEIGHBORHOOD_AND_COMMUTE_TIME, SUMMARY.
     */
    private void buildDataTypes() {
        dataTypes = new ArrayList<>();
        
        dataTypes.add(ListingDetailsDataType.PHOTO);
        dataTypes.add(ListingDetailsDataType.GENERAL);

        if(listing.getUnits() != null && !listing.getUnits().isEmpty()) {
            dataTypes.add(ListingDetailsDataType.FLOOR_PLANS);
        }

        if(!listing.getUtilityFeatures().isEmpty()) {
            dataTypes.add(ListingDetailsDataType.UTILITIES);
        }

        if(listing.getListingDescription() != null && !listing.getListingDescription().isEmpty()) {
        dataTypes.add(ListingDetailsDataType.DESCRIPTION);
        }

        // Uses the same hasNonUtilityAmenities test that prepareListing used to decide whether to
        // group the non-utility features, so FEATURES appears only when those groups were built.
        if(listing.hasNonUtilityAmenities()) {
            dataTypes.add(ListingDetailsDataType.FEATURES);        
        }

        // Without coordinates the neighborhood section is left out, and the Crashlytics report is
        // non-fatal and carries the listing id.
        if(listing.getCoordinatePoints() != null) {
            dataTypes.add(ListingDetailsDataType.NEIGHBORHOOD_AND_COMMUTE_TIME);    
        }
        else {
            // Location is missing, report it to Crashlytics
            FirebaseCrashlytics.getInstance().recordException(new Error("ListingDetailsDialogFragment: Location is null on listing id " + listing.getId()));
        }

        if(listing.getOpenHouse() != null && !listing.getOpenHouse().isEmpty()) {
            dataTypes.add(ListingDetailsDataType.OPEN_HOUSE);
        }

        if(listing.getSummary() != null && !listing.getSummary().isEmpty()) {
            dataTypes.add(ListingDetailsDataType.SUMMARY);
        }
    }

    //endregion

    //region Configuration

    public void bindViews(View v) {
        // Every field the other methods use is set here; an id missing from the layout leaves its
        // field null until first use.
        recyclerView = v.findViewById(R.id.listingDetailsRecyclerView);
        bannerLayout = v.findViewById(R.id.banner);
        bannerImageView = v.findViewById(R.id.bannerImageView);
        bannerTextView = v.findViewById(R.id.bannerTextView);
        backImageView = v.findViewById(R.id.backImageView);
        shareLayout = v.findViewById(R.id.shareConstraintLayout);
        shareImageView = v.findViewById(R.id.shareImageView);
        favouriteLayout = v.findViewById(R.id.favouriteConstraintLayout);
        favouriteImageView = v.findViewById(R.id.favouriteImageView);
    }

    /**
     * Groups the listing's features in place before any section reads them; onCreate calls it, so
     * it runs before buildDataTypes and the adapter.
     */
    public void prepareListing() {
        listing.groupUtilityFeatures();

        if(listing.hasNonUtilityAmenities()) {
            listing.groupUnitFeatures();
            listing.groupBuildingFeatures();
            listing.groupNearbyFeatures();
            listing.groupOtherFeatures();
        }
    }

    /**
     * The layout and its icon get the same handler, so a tap on either toggles the favourite or
     * shares the listing's path as text.
     */
    public void setClickListeners() {
        // Action
        favouriteLayout.setOnClickListener((view) -> toggleFavourite());
        favouriteImageView.setOnClickListener((view) -> toggleFavourite());

        shareLayout.setOnClickListener((view) -> IntentUtils.shareText(listing.getPath()));
        shareImageView.setOnClickListener((view) -> IntentUtils.shareText(listing.getPath()));

        // Navigation
        bannerLayout.setOnClickListener((view) -> ((MainActivity)MelmeFen.getCurrentActivity()).openContactDialog());
        // The back arrow goes through MainActivity's dismissListingDetails, the same call onCancel
        // makes, so the activity handles closing in both cases.
        backImageView.setOnClickListener((view)->((MainActivity)MelmeFen.getCurrentActivity()).dismissListingDetails());
    }

    /**
     * Runs before any view exists, so it only loads state; the full-screen style has to be set
     * here because setStyle takes effect only before the dialog is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = UserManagerKotlin.INSTANCE;
        listingManager =ListingManagerKotlin.INSTANCE;
        // Read once; from here on every method uses this field, not the manager.
        listing = listingManager.getListing();
        analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.trackScreen("ListingDetailsDialogFragment");
        prepareListing();

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialog);
    }

    //endregion

    //region Actions

    public void showSentBanner(){
        bannerLayout.setBackgroundColor(MelmeFen.getAppContext().getResources().getColor(R.color.green));
        bannerImageView.setImageResource(R.drawable.ic_misc_check);
        bannerTextView.setText(R.string.message_sent);
    }

    //endregion

    //region Android Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_listing_details, container, false);
        // Must call bindViews first!
        bindViews(v);
        return v;
    }

    /**
     * Re-reads the favourite state for the listing; it is public so code outside this class can
     * bring the heart up to date.
     */
    public void refreshFavouriteIcon() {
        updateFavouriteIcon(userManager.isFavouriteListing(listing));
    }

    /**
     * Cancelling, such as with the back button, is passed to MainActivity through
     * dismissListingDetails, the same call the back arrow makes.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ((MainActivity)MelmeFen.getCurrentActivity()).dismissListingDetails();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * The window is resized here, not in onCreate, because the dialog and its window exist only
     * once the dialog is created; MATCH_PARENT on both axes fills the screen.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();

        //safety check
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            Objects.requireNonNull(dialog.getWindow()).setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateBanner();
        buildDataTypes();
        setupAdapter();
        setClickListeners();

    }

    //endregion
}
