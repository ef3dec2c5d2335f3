/*
 * Binds a contact row with an icon, title, body text and button, and runs a two-step reveal for
 * the phone type. The number stays masked until the first tap on the icon, body or button. That
 * tap reports the contact to the listener, shows the full number, relabels the button as call and
 * records the reveal in the shared UserManagerKotlin. Any later tap dials the number, and a
 * listing already recorded as revealed shows unmasked on bind.
 */
package com.melmefen.views.recyclers.viewholders.contact;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.ContactDataType;
import com.melmefen.listeners.contact.ContactButtonListener;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.utils.IntentUtils;

public class ContactButtonViewHolder extends RecyclerView.ViewHolder {

    private ContactButtonListener listener;

    private UserManagerKotlin userManager;

    /**
     * Set by revealPhone and never cleared here; it decides whether a tap reveals or dials.
     */
    private boolean callShown = false;

    private ImageView iconImageView;

    private TextView headerTextView, bodyTextView;

    private Button button;


    public ContactButtonViewHolder(Context context, View view, ContactButtonListener listener) {
        super(view);

        this.listener = listener;

        userManager = UserManagerKotlin.INSTANCE;

        bindViews(view);
    }

    private void bindViews(View view) {
        iconImageView = view.findViewById(R.id.iconImageView);
        headerTextView = view.findViewById(R.id.headerTextView);
        bodyTextView = view.findViewById(R.id.bodyTextView);
        button = view.findViewById(R.id.button);
    }

    private void bindPhone(ListingKotlin listing) {
        if (!userManager.hasRevealedPhone(listing.getId())) {
            // Keeps the first five characters and masks the rest, e.g. "(555) 123-4567" becomes
            // "(555) XXX-XXXX"; the phone must have at least five characters or substring throws.
            String maskedPhoneNumber = listing.getContact().getPhone().substring(0, 5) + " XXX-XXXX";
            bodyTextView.setText(maskedPhoneNumber);
        } else {
            revealPhone(listing);
        }
    }

    private void onCallClicked(ListingKotlin listing) {
        if (!callShown) {
            listener.onContactClicked();
            revealPhone(listing);
        } else {
            IntentUtils.dialPhone(listing.getContact().getPhone());
        }
    }

    private void revealPhone(ListingKotlin listing) {
        button.setText(R.string.call);
        bodyTextView.setText(listing.getContact().getPhone());
        // The reveal is stored for the listing, so later binds show the full number straight
        // away.
        userManager.addRevealedPhone(listing.getId());
        callShown = true;
    }

    private void setupClickListeners(ListingKotlin listing, ContactDataType contactDataType){
        // Only the phone type gets tap handlers, and all three views share the same
        // reveal-then-dial handler.
        if (contactDataType == ContactDataType.PHONE_BUTTON) {
            iconImageView.setOnClickListener(view -> onCallClicked(listing));
            bodyTextView.setOnClickListener(view -> onCallClicked(listing));
            button.setOnClickListener(view -> onCallClicked(listing));
        }
    }

    public void bind(ListingKotlin listing, ContactDataType contactDataType) {
        iconImageView.setImageResource(contactDataType.icon);
        headerTextView.setText(contactDataType.title);

        if (contactDataType == ContactDataType.PHONE_BUTTON) {
            bindPhone(listing);
        }

        setupClickListeners(listing, contactDataType);
    }

}
