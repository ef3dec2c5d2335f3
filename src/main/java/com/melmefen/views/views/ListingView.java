/*
 * Renders one listing in a layout picked by displayMode: a swipeable photo strip with arrows and a
 * position counter, a row of bed, bath, size and pet details, price, type and address texts, and
 * favourite, share, contact and details actions. A constructor binds the child views through
 * initialize. Then bind or bindWithNewAlert stores the listing, builds the photo recycler, wires
 * the listeners and fills the texts. The scroll listener, the touch listener and the arrows share
 * hasScrolled and photoIndex. Actions go to the hosting MainActivity, and favourites go through
 * the UserManagerKotlin singleton, plus a server call when the user is logged in.
 */
package com.melmefen.views.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.application.MelmeFen;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.graphql.PhotoKotlin;
import com.melmefen.network.BaseResponse;
import com.melmefen.network.callbacks.CACallback;
import com.melmefen.utils.IntentUtils;
import com.melmefen.utils.StringUtils;
import com.melmefen.views.recyclers.adapters.ImageRecyclerAdapter;

import java.util.ArrayList;

public class ListingView extends ConstraintLayout {

    private View rootView;
    /**
     * This is cast to MainActivity for every action, so the host must be that activity. configure
     * replaces it with the current activity.
     */
    private Context context;

    private UserManagerKotlin userManager;
    /**
     * When true, the photo strip asks its parent not to intercept touches during a gesture, the
     * details area gets no click listener, and the address is hidden.
     */
    private boolean isEmbedded;
    /**
     * Chooses which child views are bound and used. 0 binds and uses everything. 1 skips the
     * price, type, address and updated texts. 2 skips the photo strip and the property details.
     * Any other value binds both groups but not the mode-0 actions.
     */
    private int displayMode;

    /**
     * Reset on ACTION_DOWN and set by any scroll callback. On ACTION_UP, a false value means the
     * touch was a tap, which opens the listing details.
     */
    private boolean hasScrolled;
    /**
     * Adapter position of the photo snapped to the center. updatePhotoCount keeps it current, and
     * the arrows and the photo explorer read it.
     */
    private int photoIndex;

    private ListingKotlin listing;

    private LinearLayoutManager layoutManager;
    private ImageRecyclerAdapter photoAdapter;
    private PagerSnapHelper snapHelper;
    private RecyclerView photoRecyclerView;

    private ImageView leftArrowImageView;
    private ImageView rightArrowImageView;
    private TextView photoCountTextView;

    private ConstraintLayout shareLayout;
    private ImageView shareImageView;

    private ConstraintLayout favouriteLayout;
    private ImageView favouriteImageView;

    private ImageView examineImageView;

    private TextView newAlertTextView;
    private TextView featuredTextView;

    private TextView bedTextView;
    private TextView bathTextView;
    private TextView priceTextView;

    private TextView typeTextView;
    private TextView addressTextView;

    private TextView dimensionTextView;
    private TextView petsTextView;
    private TextView lastUpdatedTextView;

    private View detailsView;
    private ImageView contactImageView;

    private View divider1View;
    private View divider2View;
    private View divider3View;

    /**
     * Used for XML inflation. displayMode is still 0 here, so initialize binds every child view of
     * the inflated layout.
     */
    public ListingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_listing, this, true);
        initialize();
    }

    /**
     * Fields not bound for the current mode stay null. Later methods test the same displayMode
     * conditions before touching them.
     */
    private void initViews() {
        if (displayMode != 2) {
            photoRecyclerView = rootView.findViewById(R.id.photoRecyclerView);
            leftArrowImageView = rootView.findViewById(R.id.leftArrowImageView);
            rightArrowImageView = rootView.findViewById(R.id.rightArrowImageView);
            examineImageView = rootView.findViewById(R.id.examineImageView);
            newAlertTextView = rootView.findViewById(R.id.newAlertListingTextView);
            featuredTextView = rootView.findViewById(R.id.featuredTextView);
            photoCountTextView = rootView.findViewById(R.id.photoCountTextView);

            ConstraintLayout propertiesLayout = rootView.findViewById(R.id.propertiesConstraintLayout);
            bedTextView = rootView.findViewById(R.id.bedTextView);
            divider1View = rootView.findViewById(R.id.divider1View);
            bathTextView = rootView.findViewById(R.id.bathTextView);
            divider2View = rootView.findViewById(R.id.divider2View);
            dimensionTextView = rootView.findViewById(R.id.dimensionTextView);
            divider3View = rootView.findViewById(R.id.divider3View);
            petsTextView = rootView.findViewById(R.id.petsTextView);
        }

        if (displayMode != 1) {

            priceTextView = rootView.findViewById(R.id.priceTextView);
            typeTextView = rootView.findViewById(R.id.typeTextView);
            addressTextView = rootView.findViewById(R.id.addressTextView);
            lastUpdatedTextView = rootView.findViewById(R.id.lastUpdatedTextView);

            if (displayMode == 0) {
                detailsView = rootView.findViewById(R.id.detailsView);
                contactImageView = rootView.findViewById(R.id.contactImageView);
                ImageView backImageView = rootView.findViewById(R.id.backImageView);

                shareLayout = rootView.findViewById(R.id.shareConstraintLayout);
                shareImageView = rootView.findViewById(R.id.shareImageView);
                favouriteLayout = rootView.findViewById(R.id.favouriteConstraintLayout);
                favouriteImageView = rootView.findViewById(R.id.favouriteImageView);
            }
        }
    }

    private void refreshFavouritesAndLists(ListingKotlin listing) {
        ((MainActivity) context).reloadFavourites();
        ((MainActivity) context).refreshListingRow(listing.getId());
    }

    /**
     * Updates the local favourite state first and sets the icon from it. For a logged-in user and
     * a listing with an id, the change is then sent to the server. Otherwise the lists are
     * refreshed right away.
     */
    private void toggleFavourite() {
        // An Error thrown while toggling is shown on the current activity rather than through this
        // view's context.
        try {
            if (userManager.isFavouriteListing(listing)) {

                // Here removeFavourite is used to take the local favourite away; the icon then
                // shows whatever state the manager reports.
                userManager.removeFavourite(listing);
                setFavouriteIcon(userManager.isFavouriteListing(listing));

                if (userManager.isLoggedIn() && listing.getId() != null) {
                    userManager.deleteFavourite(listing.getId(), new CACallback<BaseResponse>() {
                        @Override
                        public void onError(Error error) {
                            // Only an error whose message contains the favourite string rolls the
                            // local removal back. Any other error leaves the local state removed,
                            // and every error is still shown.
                            if (error.getMessage().contains(MelmeFen.getAppContext().getResources().getString(R.string.favourite))) {
                                userManager.addFavourite(listing);
                                setFavouriteIcon(userManager.isFavouriteListing(listing));
                            }

                            ((MainActivity) context).showError(error.getMessage());
                        }

                        @Override
                        public void onSuccess(BaseResponse result) {
                            refreshFavouritesAndLists(listing);
                        }
                    });
                } else {
                    refreshFavouritesAndLists(listing);
                }
            } else {
                userManager.addFavourite(listing);
                setFavouriteIcon(userManager.isFavouriteListing(listing));

                if (userManager.isLoggedIn() && listing.getId() != null) {
                    userManager.submitFavourite(listing.getId(), new CACallback<BaseResponse>() {
                        @Override
                        public void onError(Error error) {
                            // Mirrors the removal path: a matching error message undoes the local
                            // add before the error is shown.
                            if (error.getMessage().contains(MelmeFen.getAppContext().getResources().getString(R.string.favourite))) {
                                userManager.removeFavourite(listing);
                                setFavouriteIcon(userManager.isFavouriteListing(listing));
                            }
                            ((MainActivity) context).showError(error.getMessage());
                        }

                        @Override
                        public void onSuccess(BaseResponse result) {
                            refreshFavouritesAndLists(listing);
                        }
                    });
                } else {
                    refreshFavouritesAndLists(listing);
                }
            }
        } catch (Error error) {
            ((MainActivity) MelmeFen.getCurrentActivity()).showError(error.getMessage());
        }
    }

    /**
     * Fills the texts of the field groups that the current displayMode binds. showNewAlert only
     * matters in mode 0.
     */
    private void updateDetails(boolean showNewAlert) {
        if (displayMode != 2) {
            String bedText = "", bathText = "", dimensionText = "", petText = "";

            // A null range leaves the text empty, which hides the field below.
            if (listing.getBedsRange() != null) {
                bedText = StringUtils.formatBedRange(listing.getBedsRange().toArray(new Double[]{}));
            }

            if (listing.getBathsRange() != null) {
                bathText = StringUtils.formatBathRange(listing.getBathsRange().toArray(new Double[]{}));
            }

            dimensionText = StringUtils.formatDimensionRange(listing.getSizeRange());
            petText = StringUtils.petsLabel(listing.isPetFriendly());

            bedTextView.setText(bedText);
            bathTextView.setText(bathText);
            dimensionTextView.setText(dimensionText);
            petsTextView.setText(petText);

            // When a field's text is empty, the field is hidden together with the divider in front
            // of it. divider1 sits before bath, divider2 before dimension and divider3 before
            // pets.
            if (bathText.isEmpty()) {
                divider1View.setVisibility(GONE);
                bathTextView.setVisibility(GONE);
            } else {
                divider1View.setVisibility(VISIBLE);
                bathTextView.setVisibility(VISIBLE);
            }

            if (dimensionText.isEmpty()) {
                divider2View.setVisibility(GONE);
                dimensionTextView.setVisibility(GONE);
            } else {
                divider2View.setVisibility(VISIBLE);
                dimensionTextView.setVisibility(VISIBLE);
            }

            if (petText.isEmpty()) {
                divider3View.setVisibility(GONE);
                petsTextView.setVisibility(GONE);
            } else {
                divider3View.setVisibility(VISIBLE);
                petsTextView.setVisibility(VISIBLE);
            }

            // When the bed text is empty, the leading divider of the first shown field is removed
            // too. For example, with bed and bath empty and dimension set, divider1 and divider2
            // are GONE, the dimension text starts the row, and divider3 still follows it if the
            // pet text is set.
            if (bedText.isEmpty()) {
                bedTextView.setVisibility(GONE);
                divider1View.setVisibility(GONE);

                if (bathText.isEmpty()) {
                    divider2View.setVisibility(GONE);

                    if (dimensionText.isEmpty()) {
                        divider3View.setVisibility(GONE);
                    }
                }
            } else {
                bedTextView.setVisibility(VISIBLE);

                // divider1 is switched back on only when the bath, dimension and pet texts are all
                // set. In every other case it keeps the state chosen above.
                if (bathText.isEmpty() || dimensionText.isEmpty() || petText.isEmpty()) {
                } else {
                    divider1View.setVisibility(VISIBLE);
                }
            }

        }
        if (displayMode != 1) {
            String priceText = "";

            if (listing.getRentRange() != null) {
                priceText = StringUtils.formatPriceRange(listing.getRentRange().toArray(new Double[]{}));
            }

            priceTextView.setText(priceText);
            typeTextView.setText(StringUtils.capitalizeFirst(listing.getPropertyType()));
            addressTextView.setText(listing.getAddress1());
            lastUpdatedTextView.setText(listing.getFormattedUpdated());
        }

        if (displayMode == 0) {
            if (listing.isFeatured()) {
                featuredTextView.setVisibility(VISIBLE);
            } else {
                featuredTextView.setVisibility(GONE);
            }

            if (showNewAlert) {
                newAlertTextView.setVisibility(VISIBLE);
            } else {
                newAlertTextView.setVisibility(GONE);
            }

        }
    }

    /**
     * Must run after initViews and bindPhotos, since the right arrow reads the adapter's item
     * count. The listeners read listing and photoIndex at click time, so they use the latest bound
     * values.
     */
    private void setClickListeners() {
        if (displayMode != 2) {
            leftArrowImageView.setOnClickListener(leftArrowImageView -> {
                // For example, photoIndex 0 makes the left arrow do nothing, and with 5 photos and
                // photoIndex 4 the right arrow does nothing.
                if (photoRecyclerView != null && photoIndex - 1 >= 0) {
                    photoRecyclerView.smoothScrollToPosition(photoIndex - 1);
                }
            });
            rightArrowImageView.setOnClickListener(rightArrowImageView -> {
                if (photoRecyclerView != null && photoIndex + 1 < photoAdapter.getItemCount()) {
                    photoRecyclerView.smoothScrollToPosition(photoIndex + 1);
                }
            });

            examineImageView.setOnClickListener(examineImageView -> {
                if (photoRecyclerView != null) {
                    ((MainActivity) context).showPhotoExplorer(listing, photoIndex);
                }
            });
        }
        if (displayMode == 0) {
            favouriteLayout.setOnClickListener(favouriteLayout -> {
                toggleFavourite();
            });

            favouriteImageView.setOnClickListener(favouriteImageView -> {
                toggleFavourite();
            });

            shareLayout.setOnClickListener(shareLayout -> {
                IntentUtils.shareText(listing.getPath());
            });

            shareImageView.setOnClickListener(shareImageView -> {
                IntentUtils.shareText(listing.getPath());
            });

            contactImageView.setOnClickListener(contactImageView -> {
                ((MainActivity) context).showContactForm(listing.getId());
            });

            // Embedded views leave the details area without a click handler. A tap on the photos
            // still opens the details through the touch listener.
            if (!isEmbedded) {
                detailsView.setOnClickListener(detailsView -> {
                    openListingDetails();
                });
            }
        }
    }

    /**
     * onScrollStateChanged counts any state change as a scroll, and onScrolled also updates the
     * counter. So a drag or a fling blocks the tap on ACTION_UP.
     */
    private void addScrollListener() {
        photoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                hasScrolled = true;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                hasScrolled = true;
                updatePhotoCount();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListeners() {
        // Handles every event of the photo strip. ACTION_DOWN stops the activity's swipe and, when
        // embedded, parent interception. ACTION_UP and ACTION_CANCEL restore both. Each event is
        // then passed to the view's own onTouchEvent so the strip still scrolls, and true is
        // returned.
        photoRecyclerView.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isEmbedded) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    hasScrolled = false;
                    ((MainActivity) context).disableSwipe();
                    break;

                case MotionEvent.ACTION_UP:
                    // No scroll between down and up means a tap, which opens the listing details.
                    if (!hasScrolled) {
                        openListingDetails();
                    }

                    if (isEmbedded) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    ((MainActivity) context).enableSwipe();

                    break;
                // Cancel only restores the parent and swipe state; it never opens the details.
                case MotionEvent.ACTION_CANCEL:
                    if (isEmbedded) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    ((MainActivity) context).enableSwipe();
            }

            view.onTouchEvent(motionEvent);
            return true;
        });

        if (displayMode == 0) {
            contactImageView.setOnTouchListener(getContactTouchListener());
        }
    }

    /**
     * Turns a short press on the contact icon into a click. An ACTION_UP less than 200 ms after
     * the down event calls performClick, which runs the listener that opens the contact form. For
     * example, down at 1000 and up at 1150 gives 150 ms and clicks. Up at 1250 gives 250 ms and
     * only re-enables the swipe and, when embedded, parent interception. Down and cancel return
     * false, so default handling goes on.
     */
    private View.OnTouchListener getContactTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_UP:
                        long clickDuration = motionEvent.getEventTime() - motionEvent.getDownTime();

                        if (clickDuration < 200) {
                            contactImageView.performClick();
                            return true;
                        } else {
                            if (isEmbedded) {
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            ((MainActivity) context).enableSwipe();
                            return true;
                        }

                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }
        };
    }

    /**
     * Shows the photo count through StringUtils.formatFraction, or hides the counter when the
     * count is null. The strip gets the full photo list when present, otherwise the single photo,
     * otherwise an empty list. A null listing leaves the strip untouched.
     */
    private void bindPhotos() {
        ArrayList<PhotoKotlin> photos = new ArrayList<>();

        if (listing != null) {
            if (listing.getPhotoCount() != null) {
                photoCountTextView.setText(StringUtils.formatFraction(listing.getPhotoCount().intValue()));
            } else {
                photoCountTextView.setVisibility(GONE);
            }

            if (listing.getPhotos() == null) {
                if (listing.getPhoto() != null) {
                    photos.add(listing.getPhoto());
                }
            } else {
                photos.addAll(listing.getPhotos());
            }

            // Boolean.TRUE.equals treats a null html flag as false.
            setupRecycler(photos, Boolean.TRUE.equals(listing.isHtmlFormat()));
        }
    }

    /**
     * Creates a new layout manager, adapter and snap helper on each bind.
     */
    private void setupRecycler(ArrayList<PhotoKotlin> photoList, boolean isHtmlFormat) {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        photoRecyclerView.setLayoutManager(layoutManager);
        photoAdapter = new ImageRecyclerAdapter(context, photoList, isHtmlFormat);
        photoAdapter.setFullscreen(true);
        photoRecyclerView.setAdapter(photoAdapter);
        // PagerSnapHelper.attachToRecyclerView throws an IllegalStateException when the
        // RecyclerView already has a fling listener, which a snap helper from an earlier bind
        // would have set. Clearing it first lets bind run again on the same strip.
        photoRecyclerView.setOnFlingListener(null);

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(photoRecyclerView);
    }

    /**
     * Finds the view PagerSnapHelper would snap to and takes its adapter position. When that
     * differs from photoIndex, it stores the position and writes it, 1-based, as the leading
     * number of the counter text. For example, snapping to position 2 stores 2 and writes 3.
     */
    private void updatePhotoCount() {
        View centerView = snapHelper.findSnapView(layoutManager);

        // findSnapView returns null when the layout manager has no children, so an empty strip
        // leaves the counter as it is.
        if (centerView != null) {
            int pos = layoutManager.getPosition(centerView);

            if (photoIndex != pos) {
                photoIndex = pos;
                photoCountTextView.setText(StringUtils.replaceLeadingNumber(photoCountTextView.getText().toString(), photoIndex + 1));
            }
        }
    }

    private void setFavouriteIcon(boolean isFavourite) {
        if (isFavourite) {
            favouriteImageView.setImageResource(R.drawable.ic_misc_heart_active);
        } else {
            favouriteImageView.setImageResource(R.drawable.ic_misc_heart_inactive);
        }
    }

    // PUBLIC METHODS

    public ListingView(Context context, View rootView, boolean isEmbedded, int displayMode) {
        // Uses a root view supplied by the caller instead of inflating one, and looks up the
        // children inside it. hide then acts on that root rather than on this view.
        super(context);

        this.context = context;
        this.rootView = rootView;
        this.isEmbedded = isEmbedded;
        this.displayMode = displayMode;
        initialize();

        if (isEmbedded) {
            hideAddress();
        }
    }

    /**
     * Does not bind views again: the views bound at construction stay, and the new displayMode
     * only changes which of them later calls use. The context becomes the current activity, which
     * the later MainActivity casts rely on.
     */
    public void configure(boolean isEmbedded, int displayMode) {
        this.context = MelmeFen.getCurrentActivity();
        this.displayMode = displayMode;
        this.isEmbedded = isEmbedded;
        userManager = UserManagerKotlin.INSTANCE;

        if (isEmbedded) {
            hideAddress();
        }
    }

    public void bind(ListingKotlin listing) {
        bindWithNewAlert(listing, false);
    }

    /**
     * Sets up the photo strip and its listeners before updateDetails and setClickListeners, since
     * the arrow and examine listeners use the adapter and recycler created here. Mode 0 also shows
     * the heart from the user manager's local favourite state.
     */
    public void bindWithNewAlert(ListingKotlin listing, boolean showNewAlert) {
        this.listing = listing;

        if (displayMode != 2) {
            bindPhotos();
            setTouchListeners();
            addScrollListener();
        }

        if (displayMode == 0) {
            setFavouriteIcon(userManager.isFavouriteListing(listing));
        }

        updateDetails(showNewAlert);
        setClickListeners();
    }

    /**
     * Uses the bound listing's id, so bind must have run first.
     */
    public void openListingDetails() {
        ((MainActivity) context).showListingDetails(listing.getId());
    }

    /**
     * Hides rootView. That is this view when the layout was inflated here, but the caller's view
     * when the four-argument constructor was used. INVISIBLE keeps the view's space in the layout.
     */
    public void hide() {
        rootView.setVisibility(INVISIBLE);
    }

    /**
     * Gets the user manager singleton before initViews binds the children for the current
     * displayMode.
     */
    void initialize(){
        userManager = UserManagerKotlin.INSTANCE;
        initViews();
    }

    public ListingKotlin getListing() {
        return listing;
    }

    public void hideAddress() {
        addressTextView.setVisibility(GONE);
    }

    /**
     * Re-reads the local favourite state of the bound listing and redraws the heart.
     */
    public void refreshFavourite() {
        setFavouriteIcon(userManager.isFavouriteListing(listing));
    }
}
