/*
 * Alerts tab fragment that lists saved alerts in a RecyclerView and acts as the AlertView for an
 * AlertsPresenter. The fragment registers itself as the adapter's AlertListener, so row actions
 * (show listings, delete, save filter, apply filter) go straight to the presenter. Results come
 * back through showAlerts, showProgress/hideProgress, showError, showNewListings and showLocation.
 * The presenter is created in onViewCreated, and the methods callable from outside check it for
 * null. Results that lead away from this tab go to the current activity, cast to MainActivity.
 */
package com.melmefen.fragments.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.application.MelmeFen;
import com.melmefen.fragments.BaseFragment;
import com.melmefen.fragments.tabs.presenters.AlertsPresenter;
import com.melmefen.listeners.AlertListener;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.requests.FilterRequest;
import com.melmefen.models.responses.alerts.Alert;
import com.melmefen.views.recyclers.RecyclerViewItemDecorator;
import com.melmefen.views.recyclers.adapters.AlertRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlertsFragment extends BaseFragment implements AlertListener, AlertsPresenter.AlertView {

    private TextView closeTextView;
    private TextView savedTextView;
    private FrameLayout savedFrame;
    private CardView noAlertsCard;
    private FrameLayout loadingFrame;

    private AlertsPresenter presenter;

    private AlertRecyclerAdapter alertAdapter;
    private RecyclerView alertRecyclerView;

    public static AlertsFragment newInstance() {
        return new AlertsFragment();
    }

    /**
     * Assumes the current activity is MainActivity; any other activity makes the cast throw
     * ClassCastException.
     */
    @Override
    public void showNewListings(String title, List<ListingKotlin> listings, ArrayList<String> graphQlPriceRangeArray) {
        ((MainActivity) MelmeFen.getCurrentActivity()).showAlertListings(title, listings, graphQlPriceRangeArray);
    }

    @Override
    public void onShowAlertListings(Alert alert) {
        presenter.showAlertListings(alert);
    }

    @Override
    public void onDeleteAlert(int position, String alertId) {
        presenter.deleteAlert(position, alertId);
    }

    @Override
    public void onAlertFilterSaved(String alertId, FilterRequest filterRequest) {
        presenter.updateAlert(alertId, filterRequest);
    }

    @Override
    public void onApplyAlertFilter(Alert alert) {
        presenter.applyAlertFilter(alert);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(MelmeFen.getAppContext(), error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the location as MainActivity's search query, refreshes the filter badge, reloads the
     * map listings and only then switches to the map tab.
     */
    @Override
    public void showLocation(String location) {
        ((MainActivity) MelmeFen.getCurrentActivity()).setSearchQuery(location, true);
        ((MainActivity) MelmeFen.getCurrentActivity()).refreshFilterBadge();
        ((MainActivity) MelmeFen.getCurrentActivity()).loadMapListings(false);
        ((MainActivity) MelmeFen.getCurrentActivity()).goToMapTab();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert, container, false);

        bindViews(view);

        return view;
    }

    public void hideNoAlertsView() {
        noAlertsCard.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        // Before onViewCreated the presenter is null and this does nothing; by then loadingFrame
        // is already bound, because bindViews runs in onCreateView.
        if (presenter != null) loadingFrame.setVisibility(View.GONE);
    }

    @Override
    public void showAlerts(ArrayList<Alert> alerts) {
        // An empty list also hides the saved banner, so the banner does not stay above the
        // empty-state card.
        if (alerts.isEmpty()) {
            // hide saved banner
            hideSavedBanner();
            showNoAlertsView();
        } else {
            hideNoAlertsView();
        }

        // The adapter is updated in both branches, after the empty-state card has been set.
        alertAdapter.setAlerts(alerts);
    }

    public void bindViews(View view) {
        savedFrame = view.findViewById(R.id.alertSavedFrameLayout);
        closeTextView = view.findViewById(R.id.closeTextView);
        savedTextView = view.findViewById(R.id.alertSavedTextView);
        noAlertsCard = view.findViewById(R.id.alertNoneCardView);
        alertRecyclerView = view.findViewById(R.id.alertRecyclerView);
        loadingFrame = view.findViewById(R.id.loadingBarFrameLayout);
    }

    public void hideSavedBanner() {
        savedFrame.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        if (presenter != null) loadingFrame.setVisibility(View.VISIBLE);
    }

    public void refreshAlerts() {
        // Calls from outside the fragment have no effect until onViewCreated has created the
        // presenter.
        if (presenter != null) presenter.refreshAlerts();
    }

    public void showNoAlertsView() {
        noAlertsCard.setVisibility(View.VISIBLE);
    }

    public void setupListeners() {
        // The close button only hides the banner; the alert list is left as it is.
        closeTextView.setOnClickListener(v -> {
            hideSavedBanner();
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter comes first and the initial refreshAlerts comes last, so when showAlerts
        // answers, alertAdapter has already been created.
        presenter = new AlertsPresenter(this);

        setupRecycler();

        setupListeners();

        presenter.refreshAlerts();
    }

    public void setupRecycler() {
        // The fragment itself is passed in as the AlertListener that receives row actions.
        alertAdapter = new AlertRecyclerAdapter(MelmeFen.getCurrentActivity(), this);

        // Stable ids require the adapter to return a consistent getItemId for each alert.
        alertAdapter.setHasStableIds(true);

        alertRecyclerView.setAdapter(alertAdapter);

        RecyclerViewItemDecorator decorator = new RecyclerViewItemDecorator(23, 23,
                20, 20, false, false, true);

        alertRecyclerView.addItemDecoration(decorator);
    }

    /**
     * Reuses the same frame and text view as the saved banner and only swaps the text and
     * backgrounds to red, so whichever banner was shown last is the one visible.
     */
    public void showAlreadyExistsBanner() {
        savedTextView.setText(getString(R.string.alert_already_exists));
        closeTextView.setBackground(ContextCompat.getDrawable(MelmeFen.getCurrentActivity(), R.drawable.shape_circle_red_1));
        savedFrame.setBackground(ContextCompat.getDrawable(MelmeFen.getCurrentActivity(), R.drawable.shape_rounded_rectangle_4_reddark1));
        savedFrame.setVisibility(View.VISIBLE);
    }

    /**
     * The list is reloaded from the server after the banner is shown; its reply replaces that of a
     * reload already in flight (as after a login), so the new alert is neither dropped nor
     * repeated. The "already exists" path reloads nothing.
     */
    public void showAlertSavedBanner(Alert alert) {
        savedTextView.setText(getString(R.string.alert_saved));
        closeTextView.setBackground(ContextCompat.getDrawable(MelmeFen.getCurrentActivity(), R.drawable.shape_circle_green_dark_1));
        savedFrame.setBackground(ContextCompat.getDrawable(MelmeFen.getCurrentActivity(), R.drawable.shape_rounded_rectangle_4_green));
        savedFrame.setVisibility(View.VISIBLE);

        presenter.refreshAlerts();
    }
}
