/*
 * Full-screen dialog that lists alert listings and highlights the unseen ones. newInstance packs
 * the listings as Gson JSON, the unseen IDs as a string list and the place label into the
 * arguments. onCreateView decodes them, falling back to empty lists, then binds views, sets the
 * header, builds the recycler and wires the back button, in that order. The header and adapter
 * read the lists filled there, so they must be decoded first. onStart stretches the dialog window
 * to fill the screen.
 */
package com.melmefen.fragments.dialog_fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmefen.R;
import com.melmefen.analytics.AnalyticsManager;
import com.melmefen.fragments.BaseDialogFragment;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.utils.StringUtils;
import com.melmefen.views.recyclers.RecyclerViewItemDecorator;
import com.melmefen.views.recyclers.adapters.ListingRecyclerAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AlertListingsDialogFragment extends BaseDialogFragment {
    /**
     * Serves both as the log tag and as the screen name sent to analytics in onCreate.
     */
    private static String logTag = AlertListingsDialogFragment.class.getSimpleName();
    private ImageView                       backImageView;
    /**
     * Decoded from the ExtraNewListings JSON in onCreateView; set to an empty list when the key is
     * missing or parsing throws.
     */
    private ArrayList<ListingKotlin>        listings;
    /**
     * Property IDs the adapter highlights; may be null when newInstance was given null, a case
     * updateHeader handles.
     */
    private ArrayList<String>               unseenPropertyIds;
    private TextView                        cityNeighborhoodTextView, newListingsTextView;
    private RecyclerView                    alertListingsRecyclerView;
    private ListingRecyclerAdapter          listingAdapter;
    private AnalyticsManager                analyticsManager;
    public void bindViews(View v) {

        backImageView = v.findViewById(R.id.backImageView);
        cityNeighborhoodTextView = v.findViewById(R.id.cityNeighborhoodTextView);
        newListingsTextView = v.findViewById(R.id.newListingsTextView);
        alertListingsRecyclerView = v.findViewById(R.id.alertListingsRecyclerView);
        FrameLayout fl = v.findViewById(R.id.loadingBarFrameLayout);
    }

    public void setupListeners() {
        // The back arrow only dismisses the dialog; no other cleanup runs here.
        backImageView.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Title example: a place of "Downtown" gives "Alert - Downtown"; an empty or missing label
     * gives "Alert", and so does a null arguments bundle, whose NullPointerException lands in the
     * catch.
     */
    public void updateHeader() {
        String headerText = "";
        try {
            String city = this.getArguments().getString("ExtraCityNeighborhood", "");
            if (!city.isEmpty()) {
                headerText = "Alert - " + city;
            } else {
                headerText = "Alert";
            }
        } catch (Exception e) {
            Log.d(logTag, e.getLocalizedMessage());
            headerText = "Alert";
        }
        cityNeighborhoodTextView.setText(headerText);

        // The new-listings badge hides for null or empty IDs; otherwise its text comes from the ID
        // count, e.g. three IDs pass 3 to formatNewListingCount.
        if (unseenPropertyIds == null || unseenPropertyIds.isEmpty()) {
            newListingsTextView.setVisibility(View.GONE);
        } else {
            newListingsTextView.setVisibility(View.VISIBLE);
            newListingsTextView.setText(StringUtils.formatNewListingCount(unseenPropertyIds.size()));
        }
    }

    public static AlertListingsDialogFragment newInstance(List<ListingKotlin> listings, ArrayList<String> unseenPropertyIds, String cityNeighborhood) {
        Bundle args = new Bundle();
        Gson gson = new Gson();

        // save listings and text input
        args.putString("ExtraNewListings", gson.toJson(listings));
        // The ID list goes in as a Bundle string list rather than JSON, so onCreateView reads it
        // back with getStringArrayList.
        args.putStringArrayList("ExtraUnseenPropertyIds", unseenPropertyIds);
        args.putString("ExtraCityNeighborhood", cityNeighborhood);

        AlertListingsDialogFragment dialog = new AlertListingsDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    private void setupRecyclerView() {
        // Needs bindViews and the argument decoding to have run first, since it reads the recycler
        // view and both lists.
        listingAdapter = new ListingRecyclerAdapter(getActivity(),
                alertListingsRecyclerView, listings, unseenPropertyIds);
        // Must come before setAdapter, because RecyclerView refuses to change stable IDs once the
        // adapter has observers.
        listingAdapter.setHasStableIds(true);
        alertListingsRecyclerView.setAdapter(listingAdapter);
        // Each addItemDecoration call adds one more decoration; this method runs once per
        // onCreateView.
        alertListingsRecyclerView.addItemDecoration(new RecyclerViewItemDecorator(20, 20, 20, 20, false, true, true));
        alertListingsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listingAdapter.setListingsAndHighlights(listings, unseenPropertyIds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.trackScreen(logTag);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_alerts, container, false);

        // check that the data is not null
        if (this.getArguments() != null) {
            try {
                if (this.getArguments().containsKey("ExtraNewListings")) {
                    Gson listingsGson = new Gson();
                    String newListingsJson = this.getArguments().getString("ExtraNewListings", "");
                    // The TypeToken keeps the generic element type, so Gson builds ListingKotlin
                    // objects rather than untyped maps.
                    Type listingListType = new TypeToken<List<ListingKotlin>>(){}.getType();
                    this.listings = listingsGson.fromJson(newListingsJson, listingListType);
                } else {
                    this.listings = new ArrayList<>();
                }
            } catch (Exception e) {
                // Any parse failure leaves an empty list, so the adapter still receives a list.
                this.listings = new ArrayList<>();
            }

            if (this.getArguments().containsKey("ExtraUnseenPropertyIds")) {
                this.unseenPropertyIds = this.getArguments().getStringArrayList("ExtraUnseenPropertyIds");
            } else {
                this.unseenPropertyIds = new ArrayList<>();
            }

        } else {
            this.listings = new ArrayList<>();
            this.unseenPropertyIds = new ArrayList<>();
        }

        // Order matters: updateHeader and setupRecyclerView use the views bound here, and
        // setupListeners needs backImageView.
        bindViews(v);
        updateHeader();
        setupRecyclerView();
        setupListeners();
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment isn't shown as a dialog; the window exists by
        // onStart, so it is resized here.
        Dialog dialog = getDialog();
        if (dialog != null)
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
    }
}
