/*
 * Favourites tab fragment that lists favourite sections in a RecyclerView, lets the user sort them
 * with a spinner and acts as the FavouriteView for a FavouritePresenter. onViewCreated fixes the
 * setup order: the presenter first, because setupRecycler gives the adapter its
 * getFavouriteSections list, then the empty-state text, recycler, sort options, spinner and
 * listener, and finally a reload. The presenter answers through showSections, which toggles the
 * empty-state card and updates the adapter, and through showFavourite, which asks MainActivity to
 * refresh one listing row.
 */
package com.melmefen.fragments.tabs;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.apollokotlin.type.SortType;
import com.melmefen.application.MelmeFen;
import com.melmefen.fragments.BaseFragment;
import com.melmefen.fragments.tabs.presenters.FavouritePresenter;
import com.melmefen.models.graphql.FavoriteSectionKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.views.recyclers.RecyclerViewItemDecorator;
import com.melmefen.views.recyclers.adapters.FavouriteRecyclerAdapter;
import com.melmefen.views.spinners.adapters.HintAdapter;
import com.melmefen.views.textviews.TextViewWithImages;

import java.util.ArrayList;
import java.util.List;

public class FavouriteFragment extends BaseFragment implements FavouritePresenter.FavouriteView {

    private RecyclerView favouriteRecycler;

    private FavouriteRecyclerAdapter favouriteAdapter;

    private TextView sortByText;
    private Spinner sortSpinner;
    private CardView noFavouritesCard;
    private TextViewWithImages noFavouritesBody;

    /**
     * Four entries in display order, with the sort_by label last.
     */
    private List<String> sortOptions;
    private FavouritePresenter presenter;

    /**
     * Stays false until the spinner's first selection callback has run; that callback only sets
     * the flag, so the selection made during setup sorts nothing.
     */
    private boolean spinnerReady = false;

    /**
     * Must run before setupSortSpinner, which wraps this list in the adapter.
     */
    private void initSortOptions() {
        sortOptions = new ArrayList<>();
        sortOptions.add(MelmeFen.getAppContext().getResources().getString(R.string.sort_by_recent));
        sortOptions.add(MelmeFen.getAppContext().getResources().getString(R.string.sort_by_rent_low_high));
        sortOptions.add(MelmeFen.getAppContext().getResources().getString(R.string.sort_by_rent_high_low));
        sortOptions.add(MelmeFen.getAppContext().getResources().getString(R.string.sort_by));
    }

    private void setupSortSpinner() {
        HintAdapter<String> sortAdapter = new HintAdapter<String>(MelmeFen.getCurrentActivity(), android.R.layout.simple_spinner_item, sortOptions);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        // The spinner starts at the position returned by the adapter's getCount rather than on a
        // chosen sort entry.
        sortSpinner.setSelection(sortAdapter.getCount());
    }

    public static FavouriteFragment newInstance() {
        return new FavouriteFragment();
    }

    private void setupSortListener() {
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (adapterView == null) return;
                // If the spinner has no first child yet, the callback returns before spinnerReady
                // is set, so the next callback is still treated as the setup one; otherwise the
                // spinner's own text is blanked and sortByText shows the choice.
                if (adapterView.getChildAt(0) == null) return;

                ((TextView) adapterView.getChildAt(0)).setText("");

                // spinner is loaded
                if (spinnerReady) {
                    // For example, picking "Price - $" writes that text into sortByText and sorts
                    // by SortType.cheapest; an option matching no case, such as the sort_by label,
                    // only updates the text.
                    String selectedOption = (String) adapterView.getItemAtPosition(position);
                    sortByText.setText(selectedOption);

                    // These cases compare literal text, so they only match when the sort option
                    // strings resolve to exactly these values.
                    switch (selectedOption) {
                        case "Recent":
                            presenter.sortFavourites(SortType.recent);
                            break;
                        case "Price - $":
                            presenter.sortFavourites(SortType.cheapest);
                            break;
                        case "Price - $$$":
                            presenter.sortFavourites(SortType.expensive);
                            break;
                    }

                }

                spinnerReady = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setupEmptyText() {
        // Html.fromHtml renders the markup held in the resource string, so the body text can carry
        // formatting.
        noFavouritesBody.setText(Html.fromHtml(MelmeFen.getAppContext().getResources().getString(R.string.no_favorites_body)));
    }

    @Override
    public void showFavourite(ListingKotlin listing) {
        ((MainActivity) MelmeFen.getCurrentActivity()).refreshListingRow(listing.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);

        bindViews(view);

        return view;
    }

    @Override
    public void showSections(ArrayList<FavoriteSectionKotlin> sections) {
        if (sections.isEmpty()) {
            showNoFavouritesView();
        } else {
            hideNoFavouritesView();
        }
        favouriteAdapter.setSections(sections);
    }

    public void hideNoFavouritesView() {
        noFavouritesCard.setVisibility(View.GONE);
    }

    public void disallowParentTouch() {
        // requestDisallowInterceptTouchEvent(true) passes up the parent chain so that ancestors
        // stop intercepting the current gesture; allowParentTouch undoes it. Both do nothing
        // before bindViews has found the recycler.
        if (favouriteRecycler != null)
            favouriteRecycler.requestDisallowInterceptTouchEvent(true);
    }

    public void allowParentTouch() {
        if (favouriteRecycler != null)
            favouriteRecycler.requestDisallowInterceptTouchEvent(false);
    }

    public void showNoFavouritesView() {
        noFavouritesCard.setVisibility(View.VISIBLE);
    }

    public void bindViews(View view) {
        favouriteRecycler = view.findViewById(R.id.favouriteRecyclerView);
        sortByText = view.findViewById(R.id.sortByTextView);
        FrameLayout sortByLayout = view.findViewById(R.id.sortByFrameLayout);
        sortSpinner = view.findViewById(R.id.sortBySpinner);
        noFavouritesCard = view.findViewById(R.id.favouriteNoneCardView);
        noFavouritesBody = view.findViewById(R.id.favouriteNoneBodyTextView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before setupRecycler, which reads presenter.getFavouriteSections(); in the
        // other order that call throws NullPointerException.
        presenter = new FavouritePresenter(this);

        setupEmptyText();

        setupRecycler();

        // The listener is attached after the initial selection has been set, and its first
        // callback is the one absorbed by spinnerReady.
        initSortOptions();
        setupSortSpinner();
        setupSortListener();

        refreshFavourites();

        presenter.reloadFavourites();
    }

    public void refreshFavourites() {
        // Has no effect until onViewCreated has created the presenter.
        if (presenter != null) presenter.reloadFavourites();
    }

    public void setupRecycler() {
        // The adapter starts from the presenter's getFavouriteSections() and later receives new
        // data through setSections in showSections.
        favouriteAdapter = new FavouriteRecyclerAdapter(MelmeFen.getCurrentActivity(), presenter.getFavouriteSections());

        // Stable ids require the adapter to return a consistent getItemId for each row.
        favouriteAdapter.setHasStableIds(true);

        favouriteRecycler.setAdapter(favouriteAdapter);

        RecyclerViewItemDecorator decorator = new RecyclerViewItemDecorator(23, 23,
                20, 20, false, false, true);

        favouriteRecycler.addItemDecoration(decorator);
    }
}
