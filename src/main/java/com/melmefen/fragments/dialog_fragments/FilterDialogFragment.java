/*
 * Shows a full-screen list of filter sections whose edits change FilterManager's draft filter.
 * Each draft change pushes true into a BehaviorSubject debounced by 600 ms. The debounced handler
 * applies the draft, refreshes the badge, switches to the map tab and reloads map listings.
 * onUnitCountLoaded then ends the loading state and writes the result count onto the apply button.
 * Listeners are registered in onResume and removed in onPause. Dismissing the dialog copies the
 * applied filter back into the draft, and destroying the view disposes the debounce subscription.
 */
package com.melmefen.fragments.dialog_fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.analytics.AnalyticsManager;
import com.melmefen.application.MelmeFen;
import com.melmefen.enumerators.FilterDataType;
import com.melmefen.fragments.BaseDialogFragment;
import com.melmefen.listeners.FilterListener;
import com.melmefen.managers.FilterManager;
import com.melmefen.managers.ListingManagerKotlin;
import com.melmefen.views.GenericListListener;
import com.melmefen.views.listeners.FilterAvailabilityListener;
import com.melmefen.views.recyclers.FilterRecyclerViewDecorator;
import com.melmefen.views.recyclers.adapters.FilterRecyclerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * This fragment serves as the adapter's listener in two roles, the date picker's callback target,
 * and a registered filter listener, so it receives events from several sources.
 */
public class FilterDialogFragment extends BaseDialogFragment implements FilterAvailabilityListener, DatePickerFragment.DatePickerListener, GenericListListener, FilterListener {

    //region CONSTANTS
    private static String screenName = "FilterDialogFragment";
    /**
     * The flag is static, so it is shared by all instances. It becomes true when a debounced apply
     * starts, and false when a unit count arrives or the view is destroyed.
     */
    public static boolean isFiltering = false;
    //endregion

    //region VIEWS
    private ImageView closeImageView;
    private RecyclerView filterRecyclerView;
    private Button resetButton, applyButton;
    private LottieAnimationView loadingAnimationView;
    //endregion

    //region VARIABLES
    private ArrayList<FilterDataType> filterTypes;
    private FilterRecyclerAdapter filterAdapter;
    private FilterManager filterManager;
    private AnalyticsManager analyticsManager;
    /**
     * Starts at false, so a new subscriber immediately gets false, which the handler ignores. This
     * file only ever pushes true.
     */
    private final BehaviorSubject<Boolean> loadingSubject = BehaviorSubject.createDefault(false);
    private Disposable debounceSubscription;
    //endregion

    public FilterDialogFragment() {
    }

    /**
     * Calls methods to populate and setup the filter recycler view.
     */
    private void setupRecyclerView() {
        // The fragment is passed twice, once for each listener role the adapter expects.
        this.filterAdapter = new FilterRecyclerAdapter(MelmeFen.getCurrentActivity(), this.filterTypes, this, this);
        this.filterAdapter.setHasStableIds(true);
        this.filterRecyclerView.setAdapter(this.filterAdapter);
        this.filterRecyclerView.addItemDecoration(new FilterRecyclerViewDecorator(this.getContext()));
    }

    /**
     * Adds all of the available filter types to the list used to populate the filter recyclerview.
     */
    private void populateFilterTypes() {
        // List order fixes the adapter positions: HEADER is 0 and TYPE is 1, which
        // onPropertyTypeGroupClicked depends on when it refreshes position 1.
        this.filterTypes = new ArrayList<>();
        this.filterTypes.add(FilterDataType.HEADER);
        this.filterTypes.add(FilterDataType.TYPE);
        this.filterTypes.add(FilterDataType.RENT);
        this.filterTypes.add(FilterDataType.SIZE);
        this.filterTypes.add(FilterDataType.BEDROOMS);
        this.filterTypes.add(FilterDataType.BATHROOMS);
        this.filterTypes.add(FilterDataType.PARKING_SPOTS);
        this.filterTypes.add(FilterDataType.AVAILABILITY);
        this.filterTypes.add(FilterDataType.POPULAR);
        this.filterTypes.add(FilterDataType.FEATURES_AMENITIES);
        this.filterTypes.add(FilterDataType.UTILITIES_INCLUDED);
        this.filterTypes.add(FilterDataType.FLOORS);
        this.filterTypes.add(FilterDataType.CATEGORY);
    }

    //region METHODS
    public static FilterDialogFragment newInstance() {
        return new FilterDialogFragment();
    }

    public void bindViews(View fragmentView) {
        this.closeImageView = fragmentView.findViewById(R.id.closeImageView);
        this.filterRecyclerView = fragmentView.findViewById(R.id.filterRecyclerView);
        this.resetButton = fragmentView.findViewById(R.id.resetButton);
        this.applyButton = fragmentView.findViewById(R.id.applyButton);
        this.loadingAnimationView = fragmentView.findViewById(R.id.loadingBarAnimationView);
    }

    public void setClickListeners() {
        // Close and apply both only dismiss. The filter has already been applied by the debounced
        // handler, and onDismiss then syncs the draft back to the applied state.
        this.closeImageView.setOnClickListener(view -> ((MainActivity) MelmeFen.getCurrentActivity()).dismissFilterDialog());

        // Reset clears the draft, refreshes the list, and signals a draft change, so the cleared
        // filter is applied after the 600 ms debounce. The same adapter is refreshed both through
        // getAdapter and through the field.
        this.resetButton.setOnClickListener(view -> {
            this.filterManager.clearDraftFilter();
            ((FilterRecyclerAdapter) Objects.requireNonNull(this.filterRecyclerView.getAdapter())).refresh();
            onDraftFilterChanged();
            this.filterAdapter.refresh();
        });

        this.applyButton.setOnClickListener(view -> ((MainActivity) MelmeFen.getCurrentActivity()).dismissFilterDialog());
    }
    //endregion

    //region IMPLEMENTED METHODS

    @Override
    public void onDraftFilterChanged() {
        // Every change pushes true; a burst of edits within 600 ms results in a single apply.
        loadingSubject.onNext(true);
    }

    @Override
    public void onAvailabilityChanged(boolean onlyEnabled) {
        // true is stored as true, but false is stored as null, so unchecking clears the setting.
        // The chosen date is also set to empty, which keeps immediate availability and a specific
        // date from both being set. No draft-change signal is pushed here.
        FilterManager.getInstance().setAvailableImmediately(onlyEnabled ? onlyEnabled : null);
        FilterManager.getInstance().setDateAvailable("");
        this.filterAdapter.refresh();
    }

    @Override
    public void onPropertyTypesToggled() {
        // This flips the current value on every toggle; it does not set it from the event.
        FilterManager.getInstance().setShowOnlyPropertyTypes(!FilterManager.getInstance().isShowOnlyPropertyTypes());
        this.filterAdapter.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is cached for the draft operations, while listener registration uses
        // FilterManager's static methods.
        this.filterManager = FilterManager.getInstance();
        this.analyticsManager = AnalyticsManager.getInstance();
        this.analyticsManager.trackScreen(screenName);
        this.setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog);
    }
    //endregion

    //region OVERRIDE METHODS

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.dialog_fragment_filter, container, false);
        this.bindViews(fragmentView);
        // A debounce of 600 ms collapses rapid filter changes, so only the last emission after 600
        // quiet ms applies the draft. Debounce emits off the main thread by default, hence
        // observeOn before touching views. This subscription is disposed in onDestroyView.
        debounceSubscription = loadingSubject.debounce(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(loading -> {
                    // The initial false is skipped. The loading animation shown here stays visible
                    // until onUnitCountLoaded hides it.
                    if (loading) {
                        isFiltering = true;
                        loadingAnimationView.setVisibility(View.VISIBLE);
                        filterManager.applyDraftFilter();
                        ((MainActivity) MelmeFen.getCurrentActivity()).refreshFilterBadge();
                        ((MainActivity) MelmeFen.getCurrentActivity()).goToMapTab();
                        ((MainActivity) MelmeFen.getCurrentActivity()).loadMapListings(true);
                    }
                });
        return fragmentView;
    }

    @Override
    public void onViewCreated(View gestureFragmentView, Bundle savedInstanceState) {
        super.onViewCreated(gestureFragmentView, savedInstanceState);
        // populateFilterTypes must run first, because setupRecyclerView hands filterTypes to the
        // adapter.
        this.populateFilterTypes();
        this.setupRecyclerView();
        this.setClickListeners();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = this.getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            Objects.requireNonNull(dialog.getWindow())
                    .setLayout(width, height);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((MainActivity) MelmeFen.getCurrentActivity()).dismissFilterDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Draft edits that were never applied are discarded, so the next time the dialog opens it
        // starts from the applied filter.
        this.filterManager.copyAppliedToDraft();
    }

    @Override
    public void onDestroyView() {
        isFiltering = false;
        // Disposing here stops a pending debounced emission from touching views that are being
        // destroyed.
        debounceSubscription.dispose();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These registrations are paired with the removals in onPause; keep both in step to avoid
        // leaked or duplicate listeners.
        FilterManager.addListener(this);
        ListingManagerKotlin.INSTANCE.addFilterListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FilterManager.removeListener(this);
        ListingManagerKotlin.INSTANCE.removeFilterListener(this);
    }

    //endregion

    @Override
    public void onPropertyTypeGroupClicked() {
        // Position 1 is TYPE in the list built by populateFilterTypes.
        this.filterAdapter.refreshItem(1);
    }

    @Override
    public void onAvailabilityDateClicked() {
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(0L, 0L);
        // Setting this fragment as the picker's target, and showing the picker through the parent
        // fragment manager, ties the picker to this fragment.
        datePickerFragment.setTargetFragment(this, 1000);
        datePickerFragment.show(getParentFragmentManager(), "time_picker_dialog");

    }

    @Override
    public void onDateChosen(int year, int month, int day) {
        // Single digits are zero-padded, so month 3 and day 7 become "03" and "07", giving
        // year-03-07. The month is formatted exactly as received, with no offset added.
        String monthString = String.valueOf(month);
        String dayString = String.valueOf(day);
        if (month < 10)
            monthString = "0" + monthString;
        if (day < 10)
            dayString = "0" + dayString;

        String date = String.valueOf(year) + "-" + monthString + "-" + dayString;

        // Choosing a date clears immediate availability to null, the reverse of what
        // onAvailabilityChanged does.
        FilterManager.getInstance().setAvailableImmediately(null);
        FilterManager.getInstance().setDateAvailable(date);
        this.filterAdapter.refresh();
    }

    @Override
    public void onUnitCountLoaded(int totalNumber) {
        // Ends the loading state started by the debounced apply.
        isFiltering = false;
        loadingAnimationView.setVisibility(View.GONE);
        // If formatting the count string throws, the button falls back to the label without a
        // number.
        try {
            applyButton.setText(String.format(MelmeFen.getAppContext().getResources().getString(R.string.view_filtered_listings_count), totalNumber));
        } catch (Exception e) {
            applyButton.setText(MelmeFen.getAppContext().getResources().getString(R.string.view_filtered_listings));
        }
    }
}
