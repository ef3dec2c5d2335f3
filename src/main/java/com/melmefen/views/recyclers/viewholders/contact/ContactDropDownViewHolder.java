/*
 * Binds a contact row with a title, a body text and a unit spinner. For the unit type it lists
 * each unit as "name - price" and shows the first unit in the body. On each selection it copies
 * the chosen entry into the body, recovers the unit name from it and reports that unit's id to the
 * ContactDropDownListener. The spinner's own selected view is blanked, so the choice shows only in
 * the body text.
 */
package com.melmefen.views.recyclers.viewholders.contact;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.enumerators.ContactDataType;
import com.melmefen.listeners.contact.ContactDropDownListener;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.graphql.ListingUnit;
import com.melmefen.utils.StringUtils;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ContactDropDownViewHolder extends RecyclerView.ViewHolder {

    private ContactDropDownListener listener;

    private Context context;

    private TextView headerTextView, bodyTextView;

    private Spinner unitSpinner;


    public ContactDropDownViewHolder(Context context, View view, ContactDropDownListener listener) {
        super(view);

        this.context = context;
        this.listener = listener;

        bindViews(view);
    }

    private void bindViews(View view) {
        headerTextView = view.findViewById(R.id.headerTextView);
        bodyTextView = view.findViewById(R.id.bodyTextView);
        unitSpinner = view.findViewById(R.id.unitSpinner);
    }

    /**
     * Linear search by exact name; returns the first matching unit's id, or null when none
     * matches.
     */
    private String findUnitId(ListingKotlin listing, String name) {
        for (ListingUnit listingUnit : listing.getUnits()) {
            if (name.equals(listingUnit.getName())) {
                return listingUnit.getId();
            }
        }
        return null;
    }

    public void bind(ListingKotlin listing, ContactDataType contactDataType) {
        headerTextView.setText(contactDataType.title);
        if (contactDataType == ContactDataType.UNIT) {
            if (listing.getUnits() != null && !listing.getUnits().isEmpty()) {
                bodyTextView.setText(listing.getUnits().get(0).getName());
                populateUnitSpinner(listing);
            }
        }

        setupSpinnerListener(listing, contactDataType);
    }

    public void setupSpinnerListener(ListingKotlin listing, ContactDataType contactDataType) {
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // getChildAt(0) is the spinner's displayed selected view; it is cleared so only
                // the body text shows the choice.
                if (adapterView != null && adapterView.getChildAt(0) != null) {

                    ((TextView) adapterView.getChildAt(0)).setText("");

                    if (contactDataType == ContactDataType.UNIT) {

                        String unitNamePlusCost = (String) adapterView.getItemAtPosition(position);

                        bodyTextView.setText(unitNamePlusCost);

                        // The name is the text before the first hyphen, trimmed. "Unit A - 1200"
                        // gives "Unit A", which must match a unit name exactly for an id to be
                        // found.
                        StringTokenizer stringTokenizer = new StringTokenizer(unitNamePlusCost, "-");

                        listener.onContactUnitSelected(findUnitId(listing, stringTokenizer.nextToken().trim()));

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void populateUnitSpinner(ListingKotlin listing) {

        ArrayList<String> listingUnitsCostArrayList = new ArrayList<>();

        for (int i = 0; i < listing.getUnits().size(); i++) {
            // A unit with no rent gets the undefined_error string as its price part, so its entry
            // keeps the same name-hyphen-value form.
            listingUnitsCostArrayList.add(listing.getUnits().get(i).getName() + " - " + (listing.getUnits().get(i).getRent() != null ? StringUtils.formatPrice(listing.getUnits().get(i).getRent()) : MelmeFen.getAppContext().getResources().getString(R.string.undefined_error)));
        }

        // The adapter is rebuilt on each populate from the listing's current units, in list order.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, listingUnitsCostArrayList);
        unitSpinner.setAdapter(spinnerArrayAdapter);

    }


}
