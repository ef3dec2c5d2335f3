/*
 * Shows the listings tab: a recycler of rental listings, a sort spinner, result and filter counts,
 * a location header and an empty-state card with two tappable links. onCreateView binds the views.
 * onViewCreated then creates the ListPresenter, wires adapters and listeners in a fixed order, and
 * hands the presenter's listings back to it through loadListings. The presenter drives the screen
 * through the ListView callbacks such as showListings, showFocus, setResultCount and the
 * empty-state toggles. Other public methods such as setFilterCount, applySortOption and
 * restoreSortOption let outside code adjust the screen. A null presenter marks a view not yet
 * created, and the methods that check it do nothing until then.
 */
package com.melmefen.fragments.tabs;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.apollokotlin.type.SortType;
import com.melmefen.application.MelmeFen;
import com.melmefen.fragments.BaseFragment;
import com.melmefen.fragments.tabs.presenters.ListPresenter;
import com.melmefen.models.graphql.CityKotlin;
import com.melmefen.models.graphql.FocusKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.graphql.NeighborhoodKotlin;
import com.melmefen.utils.StringUtils;
import com.melmefen.views.recyclers.RecyclerViewItemDecorator;
import com.melmefen.views.recyclers.adapters.ListingRecyclerAdapter;
import com.melmefen.views.spinners.adapters.HiddenAdapter;
import com.melmefen.views.textviews.TextViewWithImages;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends BaseFragment implements ListPresenter.ListView {
    private ListingRecyclerAdapter listingAdapter;
    private ArrayAdapter<String> sortAdapter;
    private CardView emptyStateCardView;
    private FrameLayout loadingBarFrameLayout;
    private FrameLayout alertFrameLayout;
    private List<String> sortOptions;
    private RecyclerView listingRecyclerView;
    private View dividerView;
    private TextView cityNeighborhoodTextView;
    private TextView rentalsTextView;
    private TextView filtersTextView;
    private Spinner sortSpinner;
    private TextViewWithImages emptyStateBodyTextView;
    private TextView sortByTextView;
    /**
     * Holds a sort option requested before the presenter existed. onViewCreated replays it through
     * restoreSortOption, which clears it back to null once it is applied.
     */
    private String pendingSort;
    private ListPresenter presenter;
    /**
     * False until the spinner's first qualifying selection callback, which is ignored.
     * restoreSortOption sets it early so that a programmatic selection is not mistaken for that
     * first callback.
     */
    private boolean spinnerReady = false;

    /**
     * Runs after setNoListingText, so toString drops any styling Html.fromHtml produced, and the
     * span offsets index into the plain characters of that message.
     */
    private void setUpLinks() {
        // Two clickable ranges inside the empty-state body text
        SpannableString restrictionsString = new SpannableString(emptyStateBodyTextView.getText().toString());
        ClickableSpan statusSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
               ((MainActivity)MelmeFen.getCurrentActivity()).goToMapTab();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Turning off the underline and setting the blue color replaces the default link
                // look.
                ds.setUnderlineText(false);
                ds.setColor(MelmeFen.getAppContext().getResources().getColor(R.color.blue));
            }
        };
        // Characters 4 up to 52 (end exclusive) lead to the map tab. setSpan throws
        // IndexOutOfBoundsException if the text is shorter than 52 characters, so changes to
        // no_listing_body must keep both ranges inside the text.
        restrictionsString.setSpan(statusSpan, 4, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan helpSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ((MainActivity)MelmeFen.getCurrentActivity()).openSearch();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(MelmeFen.getAppContext().getResources().getColor(R.color.blue));
            }
        };
        // Characters 56 up to 106 open search, and the four characters between the two ranges stay
        // plain text.
        restrictionsString.setSpan(helpSpan, 56, 106, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyStateBodyTextView.setText(restrictionsString);
        // Without LinkMovementMethod the spans would draw in blue, but taps would never reach
        // onClick.
        emptyStateBodyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Both controls reach the activity by casting MelmeFen's current activity to MainActivity,
        // which throws ClassCastException if another activity is current.
        alertFrameLayout.setOnClickListener(view -> ((MainActivity)MelmeFen.getCurrentActivity()).saveAlert());
        filtersTextView.setOnClickListener(view -> ((MainActivity)MelmeFen.getCurrentActivity()).showFilters());
    }

    private void setUpSortSpinner(){
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getChildAt(0) is null until the spinner has laid out its selected view, so
                // earlier callbacks are dropped without marking the spinner ready.
                if (parent != null && parent.getChildAt(0) != null) {
                    // The first selection comes from the initial setup and is ignored
                    if (spinnerReady) {
                        String selectedLabel = ((String)parent.getItemAtPosition(position));
                        sortByTextView.setText(selectedLabel);
                        // Matching uses the visible label text, so it only works while the
                        // resource strings equal these literals. A label matching no case only
                        // updates sortByTextView and loads nothing.
                        switch (selectedLabel){
                            case "Recent":
                                presenter.loadListings(SortType.recent);
                                break;
                            case "Price - $":
                                presenter.loadListings(SortType.cheapest);
                                break;
                            case "Price - $$$":
                                presenter.loadListings(SortType.expensive);
                                break;
                            case "Default":
                                presenter.loadListings(SortType.relevant);
                                break;
                        }
                    }
                    // Set after the check, so the first qualifying callback is skipped and every
                    // later one loads.
                    spinnerReady = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setNoListingText() {
        String msg = MelmeFen.getAppContext().getResources().getString(R.string.no_listing_body);
        // Html.fromHtml turns the resource markup into styled text. setUpLinks then replaces it
        // with a plain copy carrying the clickable spans.
        emptyStateBodyTextView.setText(Html.fromHtml(msg));
    }

    private void setUpRecycler() {
        // Needs presenter to be set, which is why onViewCreated creates the presenter before
        // calling this. The adapter is built over the presenter's listing list.
        listingAdapter = new ListingRecyclerAdapter(MelmeFen.getCurrentActivity(), listingRecyclerView, presenter.getListings());
        // Stable ids let the RecyclerView keep row identity across updates, which requires the
        // adapter to give each listing a consistent item id.
        listingAdapter.setHasStableIds(true);
        listingRecyclerView.setAdapter(listingAdapter);
        listingRecyclerView.addItemDecoration(new RecyclerViewItemDecorator(23,23,20,20, false,false,true));
    }

    /**
     * The order fixes spinner positions: 0 is the sort_by prompt, then recent, rent low to high
     * and rent high to low. applySortOption finds a position by label through getPosition.
     */
    private void populateSortOptions() {
        sortOptions = new ArrayList<>();
        sortOptions.add(MelmeFen.getAppContext().getResources().getString(R.string.sort_by));
        sortOptions.add(MelmeFen.getAppContext().getResources().getString(R.string.sort_by_recent));
        sortOptions.add(MelmeFen.getAppContext().getResources().getString(R.string.sort_by_rent_low_high));
        sortOptions.add(MelmeFen.getAppContext().getResources().getString(R.string.sort_by_rent_high_low));
    }

    private void setUpSortAdapter() {
        sortAdapter = new HiddenAdapter<>(MelmeFen.getCurrentActivity(),
                android.R.layout.simple_spinner_item, sortOptions.toArray(new String[sortOptions.size()]));
        sortAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        // Shows the prompt at position 0. The selection listener is only attached afterwards, in
        // setUpSortSpinner.
        sortSpinner.setSelection(0);
    }

    public static ListFragment newInstance() {
        return new ListFragment();
    }

    /**
     * An empty label from the presenter means the option has no spinner entry. It is then loaded
     * directly and must be a SortType constant name, or valueOf throws IllegalArgumentException.
     * Otherwise the spinner selects the option's label.
     */
    public void applySortOption(String option){
        // With no presenter the option is dropped here; restoreSortOption is the path that keeps
        // it for later.
        if (presenter != null) {
            String hiddenSortLabel = presenter.getSortLabel(option);
            if (hiddenSortLabel.isEmpty()) {
                presenter.loadListings(SortType.valueOf(option));
            }else {
                // The selection change reaches the listener from setUpSortSpinner, whose switch
                // performs the load once spinnerReady is true.
                sortSpinner.setSelection(sortAdapter.getPosition(hiddenSortLabel), false);
            }
        }
    }

    @Override
    public void setResultCount(int listingCount){
        rentalsTextView.setText(StringUtils.formatRentalCount(listingCount));
    }

    public void restoreSortOption(String option) {
        pendingSort = option;
        // Example: if this is called before onViewCreated, presenter is null and the option waits
        // in pendingSort. onViewCreated later calls restoreSortOption(pendingSort), which applies
        // it and clears the field. A null option leaves pendingSort null and applies nothing.
        if (presenter != null && option != null) {
            // Marks the spinner ready first, so the selection made by applySortOption is not taken
            // for the initial setup callback.
            spinnerReady = true;
            applySortOption(option);
            pendingSort = null;
        }
    }

    public void clearListings() {
        if (listingAdapter != null){
            listingAdapter.refresh();
        }
    }

    public void refreshListingRow(String listingID){
        if (listingAdapter != null){
            listingAdapter.refreshListingRow(listingID);
        }
    }

    public void setFilterCount(int count){
        // Zero hides the divider and clears the text. Any other value, negative included, shows
        // the divider with StringUtils.formatFilterCount's text.
        if (count == 0){
            dividerView.setVisibility(View.GONE);
            filtersTextView.setText("");
        }else {
            dividerView.setVisibility(View.VISIBLE);
            filtersTextView.setText(StringUtils.formatFilterCount(count));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(MelmeFen.getAppContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void hideProgress() {
        ((MainActivity)MelmeFen.getCurrentActivity()).hideLoading();
    }

    @Override
    public void showProgress() {
        ((MainActivity)MelmeFen.getCurrentActivity()).showLoading();
    }

    @Override
    public void showFocus(FocusKotlin focus) {
        if (focus != null){
            // The city comes from the focus itself or, failing that, from its neighborhood.
            // Example: a focus with only a neighborhood named N in city C gets styled text built
            // from formatCityLocation(C) and N. A city with no neighborhood shows
            // formatCityLocation alone.
            CityKotlin city = null;
            if (focus.getCityObject() != null){
                city = focus.getCityObject();
            }else if (focus.getNeighborhood() != null){
                city = focus.getNeighborhood().getCityObject();
            }
            String neighborhood = "";
            if (focus.getNeighborhood() != null){
                neighborhood = focus.getNeighborhood().getName();
            }
            if (city != null){
                if (!neighborhood.isEmpty()){
                    Spanned cityNeighborhoodText = StringUtils.toStyledHtml(StringUtils.formatCityLocation(city),neighborhood);
                    // toStyledHtml can return null. In that case only the neighborhood
                    // name is shown.
                    if (cityNeighborhoodText != null){
                       cityNeighborhoodTextView.setText(cityNeighborhoodText);
                    }else{
                        cityNeighborhoodTextView.setText(neighborhood);
                    }
                }else{
                    cityNeighborhoodTextView.setText(StringUtils.formatCityLocation(city));
                }
            }else if (focus.getNeighborhood() != null) {
                String displayName = focus.getNeighborhood().getDisplayName();
                if (!displayName.isEmpty()){
                    cityNeighborhoodTextView.setText(displayName);
                }
            }
        }
    }

    @Override
    public void hideEmptyState() {
        emptyStateCardView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        // presenter is only set in onViewCreated, after bindViews, so a non-null presenter means
        // loadingBarFrameLayout is bound.
        if (presenter != null){
            loadingBarFrameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showListings(ArrayList<ListingKotlin> listings, boolean throttle) {
        listingAdapter.updateListings(listings, throttle);
    }

    public void showLoading() {
        if (presenter != null){
            loadingBarFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    public void lockListScroll()
    {
        // requestDisallowInterceptTouchEvent(true) asks the RecyclerView's parents not to
        // intercept touches. The null check covers calls made before onCreateView.
        if (listingRecyclerView != null) {
            listingRecyclerView.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void showEmptyState() {
        emptyStateCardView.setVisibility(View.VISIBLE);
    }

    public void unlockListScroll()
    {
        // Releases the hold taken by lockListScroll, so parents may intercept touches again.
        if (listingRecyclerView != null) {
            listingRecyclerView.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Created here, not in onCreate, so every view the presenter drives is already bound. The
        // setup steps below depend on this order.
        presenter = new ListPresenter(this);
        setNoListingText();
        setUpRecycler();
        populateSortOptions();
        setUpSortAdapter();
        setUpLinks();
        // The listener is attached after setUpSortAdapter's setSelection(0).
        setUpSortSpinner();
        // Hands the presenter's own listings back to it through applyFocus.
        loadListings(presenter.getListings());
        // Replays any sort option requested before the view existed.
        restoreSortOption(pendingSort);
    }

    public void bindViews(View view)
    {
        listingRecyclerView = view.findViewById(R.id.listingRecyclerView);
        cityNeighborhoodTextView = view.findViewById(R.id.cityNeighborhoodTextView);
        TextView recyclerHeaderTextView = view.findViewById(R.id.resultsTextView);
        rentalsTextView = view.findViewById(R.id.rentalsTextView);
        sortByTextView = view.findViewById(R.id.sortByTextView);
        sortSpinner = view.findViewById(R.id.sortBySpinner);
        dividerView = view.findViewById(R.id.divider3View);
        filtersTextView = view.findViewById(R.id.filtersTextView);
        loadingBarFrameLayout = view.findViewById(R.id.loadingBarFrameLayout);
        emptyStateCardView = view.findViewById(R.id.listingNoneCardView);
        emptyStateBodyTextView = view.findViewById(R.id.listingNoneBodyTextView);
        alertFrameLayout = view.findViewById(R.id.alertFrameLayout);
    }

    public void loadListings(ArrayList<ListingKotlin> listings)
    {
        // Does nothing before onViewCreated has created the presenter.
        if (presenter != null){
            presenter.applyFocus(listings);
        }
    }
}
