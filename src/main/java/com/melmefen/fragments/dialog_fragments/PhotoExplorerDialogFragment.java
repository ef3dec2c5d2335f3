/*
 * Shows a full-screen photo viewer for a listing: a ViewPager pages through its photos while a
 * text counter tracks the position, with arrows, share and favourite controls around it. onCreate
 * takes the listing from ListingManagerKotlin, lets a LISTING_KEY argument replace it, and reads
 * the starting photo from CURRENT_PHOTO_KEY. onViewCreated sets the heart icon and the pager only
 * when a listing exists, and always attaches the controls. Favourite taps change the local
 * favourites first, sync with the server only for a logged-in user, and roll back on certain
 * errors.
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
import androidx.viewpager.widget.ViewPager;

import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.analytics.AnalyticsManager;
import com.melmefen.application.MelmeFen;
import com.melmefen.fragments.BaseDialogFragment;
import com.melmefen.managers.ListingManagerKotlin;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.graphql.PhotoKotlin;
import com.melmefen.network.BaseResponse;
import com.melmefen.network.callbacks.CACallback;
import com.melmefen.utils.IntentUtils;
import com.melmefen.utils.StringUtils;
import com.melmefen.views.pagers.adapters.ViewPagerPhotoAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class PhotoExplorerDialogFragment extends BaseDialogFragment {

    //region Views

    private ViewPager photoViewPager;
    private ImageView backImageView;
    private ImageView rightArrowImageView;
    private ImageView leftArrowImageView;
    private ConstraintLayout shareLayout;
    private ImageView shareImageView;
    private ConstraintLayout favouriteLayout;
    private ImageView favouriteImageView;
    /**
     * Holds the fraction built from the photo count; the page listener rewrites only its leading
     * number, with the 1-based page.
     */
    private TextView photoCountTextView;

    //endregion

    //region Date

    private ListingKotlin listing;
    /**
     * Zero-based page to open on; it stays 0 when there are no arguments or no CURRENT_PHOTO_KEY.
     */
    private int currentPhotoIndex;
    private ListingManagerKotlin listingManager;
    private UserManagerKotlin userManager;
    private AnalyticsManager analyticsManager;

    //endregion

    //region Getters

    public static PhotoExplorerDialogFragment newInstance() {
        // Sets no arguments; a caller can add LISTING_KEY and CURRENT_PHOTO_KEY to choose the
        // listing and the starting page.
        PhotoExplorerDialogFragment instance = new PhotoExplorerDialogFragment();
        return instance;
    }

    //endregion

    //region Helpers

    private void refreshFavouritesAndLists(ListingKotlin listing) {
        ((MainActivity)MelmeFen.getCurrentActivity()).reloadFavourites();
        ((MainActivity)MelmeFen.getCurrentActivity()).refreshListingRow(listing.getId());
    }

    /**
     * Optimistic toggle: the local favourites and icon change at once, and the server is called
     * only for a logged-in user. On success the favourites and this listing's row refresh; on an
     * error whose message contains the favourite string the local change is undone, and the error
     * is shown either way.
     */
    private void toggleFavourite() {
        try {
            if(userManager.isFavouriteListing(listing)) {
                userManager.removeFavourite(listing);
                updateFavouriteIcon(userManager.isFavouriteListing(listing));
                if(userManager.isLoggedIn()) {
                    userManager.deleteFavourite(listing.getId(), new CACallback<BaseResponse>() {
                        @Override
                        public void onError(Error error) {
                            // On fail, undo the local deleting that occurred
                            if(error.getMessage().contains(MelmeFen.getAppContext().getResources().getString(R.string.favourite))) {
                                userManager.addFavourite(listing);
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
                    // A logged-out user's change is local only, so the lists refresh at once.
                    refreshFavouritesAndLists(listing);
                }
            }
            else {
                userManager.addFavourite(listing);
                updateFavouriteIcon(userManager.isFavouriteListing(listing));

                if(userManager.isLoggedIn()) {
                    userManager.submitFavourite(listing.getId(), new CACallback<BaseResponse>() {
                        @Override
                        public void onError(Error error) {
                            // On fail, undo the local adding that occurred
                            if(error.getMessage().contains(MelmeFen.getAppContext().getResources().getString(R.string.favourite))) {
                                // Rolling back an add uses removeFavourite, the same call the
                                // remove branch uses.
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
     * Each caller in this class passes userManager's current answer, so the heart shows the stored
     * state rather than the state the tap intended.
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
     * With no photo list, falls back to a one-page pager holding the single main photo; with
     * neither, no adapter is set and the pager stays empty. Example: photos null and a main photo
     * present gives one page at index 0, so the left arrow stops because 0 - 1 < 0 and the right
     * arrow stops because 0 + 1 is not below a count of 1.
     */
    private void setupPhotos() {
        if(listing.getPhotoCount() != null) {
            // The label is set only when a photo count exists; otherwise it keeps the text from
            // the layout.
            photoCountTextView.setText(StringUtils.formatFraction(listing.getPhotoCount()));
        }

        if(listing.getPhotos() == null) {
            if(listing.getPhoto() != null) {
                ArrayList<PhotoKotlin> photos = new ArrayList<>();
                photos.add(listing.getPhoto());

                ViewPagerPhotoAdapter adapter = new ViewPagerPhotoAdapter(MelmeFen.getCurrentActivity(), photos, true);
                photoViewPager.setAdapter(adapter);

                setupPageListener();
            }
        }
        else {
            ViewPagerPhotoAdapter adapter = new ViewPagerPhotoAdapter(MelmeFen.getCurrentActivity(), listing.getPhotos(), true);
            photoViewPager.setAdapter(adapter);

            setupPageListener();
        }
    }

    /**
     * Keeps the counter in step with the pager by swapping the leading number of the current label
     * for position + 1, then jumps to currentPhotoIndex. Example: moving to index 4 puts 5 in
     * front and leaves the rest of the text unchanged.
     */
    private void setupPageListener() {
        photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly while a page is dragged, with position being the leftmost
                // visible page, so the counter can show the outgoing page until the swipe settles.
                photoCountTextView.setText(StringUtils.replaceLeadingNumber(photoCountTextView.getText().toString(), position + 1));
            }

            @Override
            public void onPageSelected(int position) {
                photoCountTextView.setText(StringUtils.replaceLeadingNumber(photoCountTextView.getText().toString(), position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Unused
            }
        });

        // Start on the requested photo
        photoViewPager.setCurrentItem(currentPhotoIndex);
    }

    //endregion

    //region Configuration

    public void bindViews(View v) {
        photoViewPager = v.findViewById(R.id.photoViewPager);
        backImageView = v.findViewById(R.id.backImageView);
        rightArrowImageView = v.findViewById(R.id.rightArrowImageView);
        leftArrowImageView = v.findViewById(R.id.leftArrowImageView);
        shareLayout = v.findViewById(R.id.shareConstraintLayout);
        shareImageView = v.findViewById(R.id.shareImageView);
        favouriteLayout = v.findViewById(R.id.favouriteConstraintLayout);
        favouriteImageView = v.findViewById(R.id.favouriteImageView);
        photoCountTextView = v.findViewById(R.id.photoCountTextView);
    }

    public void setClickListeners() {
        // Action
        favouriteLayout.setOnClickListener((view) -> toggleFavourite());
        favouriteImageView.setOnClickListener((view) -> toggleFavourite());

        shareLayout.setOnClickListener((view) -> IntentUtils.shareText(listing.getPath()));
        shareImageView.setOnClickListener((view) -> IntentUtils.shareText(listing.getPath()));


        // The left arrow pages back only while a smaller index exists, so it stops at index 0.
        leftArrowImageView.setOnClickListener((view) -> {
            if((photoViewPager.getCurrentItem() - 1) >= 0) {
                photoViewPager.setCurrentItem(photoViewPager.getCurrentItem() - 1);
            }
        });

        rightArrowImageView.setOnClickListener((view) -> {
            // No adapter is set when the listing has no photos at all, so there is nothing to page.
            if(photoViewPager.getAdapter() != null && (photoViewPager.getCurrentItem() + 1) < photoViewPager.getAdapter().getCount()) {
                photoViewPager.setCurrentItem(photoViewPager.getCurrentItem() + 1);
            }
        });

        // Navigation
        backImageView.setOnClickListener((view)->((MainActivity)MelmeFen.getCurrentActivity()).dismissPhotoExplorer());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userManager = UserManagerKotlin.INSTANCE;
        listingManager =ListingManagerKotlin.INSTANCE;
        // Default listing from the manager, replaced below when the arguments carry LISTING_KEY.
        listing = listingManager.getListing();
        analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.trackScreen("PhotoExplorerDialogFragment");
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialog);

        Bundle b = getArguments();

        if(b != null) {

            if(b.containsKey("LISTING_KEY")) {
                // A listing passed in the arguments takes precedence, so this viewer can show a
                // listing other than the one the manager holds.
                listing = (ListingKotlin) b.getSerializable("LISTING_KEY");
            }

            // A missing key gives 0, the first photo.
            currentPhotoIndex = b.getInt("CURRENT_PHOTO_KEY", 0);
        }
    }

    /**
     * Re-reads the favourite state for the listing; it is public so code outside this class can
     * bring the heart up to date.
     */
    public void refreshFavouriteIcon() {
        updateFavouriteIcon(userManager.isFavouriteListing(listing));
    }

    //endregion

    //region Android Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_photo_explorer, container, false);
        // Must call bindViews first!
        bindViews(v);
        return v;
    }

    /**
     * Cancelling, such as with the back button, is passed to MainActivity through
     * dismissPhotoExplorer, the same call the back arrow makes.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ((MainActivity)MelmeFen.getCurrentActivity()).dismissPhotoExplorer();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart()
    {
        // The window exists only after the dialog is created, so the full-screen MATCH_PARENT size
        // is set here rather than in onCreate.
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

        // Without a listing the heart and pager are left unset, but the click listeners below are
        // still attached.
        if(listing != null) {
            updateFavouriteIcon(userManager.isFavouriteListing(listing));
            setupPhotos();
            setupPageListener();
        }

        setClickListeners();
    }


    //endregion
}
