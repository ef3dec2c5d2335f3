/*
 * Full-screen contact form for the listing held by ListingManagerKotlin. onCreate gathers the
 * managers, the listing and a fresh UserFieldMap; onCreateView binds views, and onViewCreated
 * fills the header, builds the row types, attaches the adapter and wires the clicks. The adapter
 * calls back into the edit, drop-down and button listener methods, which copy each field into
 * userFieldMap. submitLead validates those fields, shows a loading frame that doubles as an
 * in-flight guard, and sends the lead; on success it records it, logs to Firebase, closes the
 * listing screens and shows a success dialog that may lead to a rating prompt.
 */
package com.melmefen.fragments.dialog_fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.analytics.AnalyticsManager;
import com.melmefen.apollokotlin.type.LeadSubmissionType;
import com.melmefen.application.MelmeFen;
import com.melmefen.enumerators.ContactDataType;
import com.melmefen.fragments.BaseDialogFragment;
import com.melmefen.listeners.contact.ContactButtonListener;
import com.melmefen.listeners.contact.ContactDropDownListener;
import com.melmefen.listeners.contact.ContactEditListener;
import com.melmefen.managers.ListingManagerKotlin;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.requests.UserFieldMap;
import com.melmefen.network.callbacks.CACallback;
import com.melmefen.utils.DialogUtils;
import com.melmefen.utils.PreferenceUtils;
import com.melmefen.utils.TimeUtils;
import com.melmefen.utils.ValidationUtils;
import com.melmefen.views.recyclers.RecyclerViewItemDecorator;
import com.melmefen.views.recyclers.adapters.ContactRecyclerAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class ContactDialogFragment extends BaseDialogFragment
        implements ContactEditListener, ContactDropDownListener, ContactButtonListener {
    private static String logTag = ContactDialogFragment.class.getSimpleName();
    /**
     * Ordered row types for the adapter, rebuilt by buildContactItems each time the view is
     * created.
     */
    private ArrayList<ContactDataType> contactDataTypes;
    private ImageView backImageView, bannerImageView;
    private TextView addressTextView, bannerTextView;
    private RecyclerView contactRecyclerView;
    private ContactRecyclerAdapter contactAdapter;
    private FrameLayout loadingBarFrameLayout;
    private ConstraintLayout bannerLayout;
    private UserManagerKotlin userManager;
    private FirebaseAnalytics firebaseAnalytics;
    private ListingManagerKotlin listingManager;
    private AnalyticsManager analyticsManager;
    /**
     * Taken from ListingManagerKotlin in onCreate; updateHeader, buildContactItems and submitLead
     * all read it, so it has to be set before the view is made.
     */
    private ListingKotlin listing;
    /**
     * Working copy of the form, created once in onCreate and filled by the listener callbacks as
     * the user types or picks a unit.
     */
    private UserFieldMap userFieldMap;

    //Dialog listeners
    @Override
    public void onCancel(DialogInterface dialog) {
        ((MainActivity) MelmeFen.getCurrentActivity()).dismissContactDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_contact, container, false);

        // Only view lookups happen here; filling the views waits for onViewCreated.
        bindViews(v);

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // updateHeader runs before the rows exist, and buildContactItems must come before
        // setupRecyclerView, which hands contactDataTypes to the adapter.
        updateHeader();
        buildContactItems();
        setupRecyclerView();
        setupListeners();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {

            int width = ViewGroup.LayoutParams.FILL_PARENT;
            int height = ViewGroup.LayoutParams.FILL_PARENT;

            // Stretches the window to match the full-screen style set in onCreate; this is skipped
            // when getDialog is null.
            Objects.requireNonNull(dialog.getWindow()).setLayout(width, height);
        }
    }

    // Contact form listeners
    @Override
    public void onContactNameChanged(String name) {
        // Each change from an adapter row overwrites the stored value, so submitLead reads
        // whatever was entered last.
        userFieldMap.setFullName(name);
    }

    @Override
    public void onContactEmailChanged(String email) {
        userFieldMap.setEmail(email);
    }

    @Override
    public void onContactPhoneChanged(String phone) {
        userFieldMap.setPhone(phone);
    }

    @Override
    public void onContactMessageChanged(String message) {
        userFieldMap.setMessage(message);
    }

    @Override
    public void onContactUnitSelected(String unitId) {
        userFieldMap.setUnit(unitId);
    }

    @Override
    public void onContactClicked() {
        // The call button row submits with the phone submission type and the banner with the form
        // type; both use the same fields and validation.
        submitLead(LeadSubmissionType.phone);
    }

    /*
     *  Business Logic
     * */
    // bindViews
    public void bindViews(View v) {

        backImageView = v.findViewById(R.id.backImageView);
        addressTextView = v.findViewById(R.id.addressTextView);
        contactRecyclerView = v.findViewById(R.id.contactRecyclerView);
        bannerLayout = v.findViewById(R.id.banner);
        bannerImageView = v.findViewById(R.id.bannerImageView);
        bannerTextView = v.findViewById(R.id.bannerTextView);
        loadingBarFrameLayout = v.findViewById(R.id.loadingBarFrameLayout);
    }

    // update listeners + auxiliarly logic
    public void setupListeners() {
        // The back arrow asks the current activity, cast to MainActivity, to remove this dialog.
        backImageView.setOnClickListener(v ->
                ((MainActivity) MelmeFen.getCurrentActivity()).dismissContactDialog());

        bannerLayout.setOnClickListener(v -> {
            submitLead(LeadSubmissionType.form);
        });
    }

    /**
     * Shows the rating prompt only when the stored lead count is exactly one of
     * ratingPromptLeadCounts (1, 3, 5, 10, 20); for example, a count of 4 shows nothing, and once
     * the app is rated it never shows.
     */
    private void maybeShowRatingPrompt() {
        if (PreferenceUtils.hasRatedApp()) {
            return;
        }
        int count = PreferenceUtils.getLeadCount();
        // A linear scan over the five thresholds; the first match shows the prompt and ends the
        // method.
        for (int i = 0; i < ratingPromptLeadCounts.length; i++) {
            if (count == ratingPromptLeadCounts[i]) {
                ((MainActivity) MelmeFen.getCurrentActivity()).showFeedbackRate();
                return;
            }
        }
    }

    // update header
    public void updateHeader() {
        // The header reads as the localized contact word, a space, then the listing's first
        // address line.
        String address = MelmeFen.getAppContext().getResources().getString(R.string.contact) + " " + listing.getAddress1();
        addressTextView.setText(address);
        bannerTextView.setText(R.string.send_message);
        // Every submission from this form carries the fixed type value android-form.
        userFieldMap.setType("android-form");

        // check if an alert has been set
        if (userManager.hasSentLead(listing.getId())) {
            // A lead already sent for this listing switches the banner to its sent state as soon
            // as the form opens.
            showMessageSent();
        }
    }

    // contact item build
    private void buildContactItems() {
        // Rows appear in the order added: an optional call button first, then name, email, phone,
        // unit and message.
        contactDataTypes = new ArrayList<ContactDataType>();

        if (listing.getContact() != null) {
            // The call button row needs a contact phone longer than five characters; e.g.
            // "555-0100" (8) qualifies, while "12345" (5) doesn't.
            if (listing.getContact().getPhone() != null && listing.getContact().getPhone().length() > 5) {
                contactDataTypes.add(ContactDataType.PHONE_BUTTON);
            }
        }

        contactDataTypes.add(ContactDataType.NAME);
        contactDataTypes.add(ContactDataType.EMAIL);
        contactDataTypes.add(ContactDataType.PHONE);
        contactDataTypes.add(ContactDataType.UNIT);
        contactDataTypes.add(ContactDataType.MESSAGE);
    }

    // recyclerview setup
    private void setupRecyclerView() {
        // This fragment is passed three times, as the edit, drop-down and button listener, so
        // adapter events land in the methods above.
        contactAdapter = new ContactRecyclerAdapter(MelmeFen.getCurrentActivity(),
                this, this, this, listing, contactDataTypes);
        contactAdapter.setHasStableIds(true);
        contactRecyclerView.setAdapter(contactAdapter);
        contactRecyclerView.addItemDecoration(new RecyclerViewItemDecorator(20, 20, 20, 20,
                false, true, true));
    }

    public static ContactDialogFragment newInstance() {
        // Takes no arguments: the listing to contact is read from ListingManagerKotlin when
        // onCreate runs.
        return new ContactDialogFragment();
    }


    /*
     * Libraries
     * */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = UserManagerKotlin.INSTANCE;
        listingManager = ListingManagerKotlin.INSTANCE;
        listing = listingManager.getListing();
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.trackScreen(logTag);
        userFieldMap = new UserFieldMap();
        // The full-screen style is set here so it applies before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialog);
    }

    public void showMessageSent() {
        // Turns the banner green with a check icon and the sent text; the banner's click listener
        // stays attached.
        bannerLayout.setBackgroundColor(MelmeFen.getAppContext().getResources().getColor(R.color.green));
        bannerImageView.setImageResource(R.drawable.ic_misc_check);
        bannerTextView.setText(R.string.message_sent);
    }

    public void showSuccessDialog() {
        DialogUtils.showDialog(
                MelmeFen.getAppContext().getResources().getString(R.string.contact_dialog_title),
                MelmeFen.getAppContext().getResources().getString(R.string.contact_dialog_positive),
                (dialog, which) -> {
                    // Closes the alert, then the contact dialog, then checks whether the lead
                    // count calls for a rating prompt.
                    dialog.dismiss();
                    ((MainActivity) MelmeFen.getCurrentActivity()).dismissContactDialog();
                    // Popup rating/Feedback dialog after user interval of lead submissions
                    maybeShowRatingPrompt();
                },
                null,
                null
        );
    }

    // View/Model logic
    public void submitLead(LeadSubmissionType type) {
        // Validation runs on every tap, so invalid rows are highlighted even when the request is
        // then skipped.
        String formError = validateFields(userFieldMap.getFullName(), userFieldMap.getEmail(), userFieldMap.getPhone());
        // The visible loading frame doubles as the in-flight flag, so a second tap while it shows
        // won't send another request.
        if (formError.isEmpty() && !isLoading()) {
            showLoading();

            listingManager.submitLead(listing.getId(),
                    userFieldMap.getUnit(),
                    userFieldMap.getFullName(),
                    userFieldMap.getEmail(),
                    userFieldMap.getPhone(),
                    userFieldMap.getMessage(),
                    type,
                    new CACallback<String>() {
                        @Override
                        public void onError(Error error) {
                            // The loading frame is hidden first so the user can retry once the
                            // failure toast appears.
                            hideLoading();
                            logLeadSubmission(
                                    userFieldMap.getFullName(),
                                    userFieldMap.getEmail(),
                                    listing.getId(),
                                    userFieldMap.getUnit(),
                                    type,
                                    false);
                            // Server messages that mention email or phone become the
                            // duplicate-contact toast; e.g. one containing "email" maps to it, and
                            // any other message is shown as received.
                            if (error.getMessage().contains("email") || error.getMessage().contains("phone")) {
                                Toast.makeText(MelmeFen.getAppContext(), MelmeFen.getAppContext().getResources().getString(R.string.duplicate_contact_info), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MelmeFen.getAppContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onSuccess(String body) {
                            hideLoading();
                            // Increment before the rating check, so the first successful lead
                            // gives a count of 1 and matches ratingPromptLeadCounts.
                            PreferenceUtils.incrementLeadCount();
                            logLeadSubmission(
                                    userFieldMap.getFullName(),
                                    userFieldMap.getEmail(),
                                    listing.getId(),
                                    userFieldMap.getUnit(),
                                    type,
                                    true);

                            // Recording the listing ID makes updateHeader show the sent banner the
                            // next time this form opens for the same listing.
                            userManager.addSentLead(listing.getId());
                            userFieldMap.savePreferences();
                            ((MainActivity) MelmeFen.getCurrentActivity()).dismissListingAndContact();
                            // Its button later closes this contact dialog and then runs the rating
                            // check.
                            showSuccessDialog();
                        }
                    });
        } else {
            Toast.makeText(MelmeFen.getAppContext(), formError, Toast.LENGTH_SHORT).show();
        }
    }

    // method to validate the contact form fields
    private String validateFields(String fullName, String email, String phone) {
        // The message starts with the generic invalid-credentials text and gets one field name
        // appended per failure, checked in phone, email, name order; e.g. a bad phone and a blank
        // name give prefix + phone + name.
        StringBuilder errorMessage = new StringBuilder(MelmeFen.getAppContext().getResources().getString(R.string.invalid_signup_credentials));
        int errorMessages = 0;

        // Each invalid field is highlighted when its row is on screen; getContactView
        // returns null if the view holder is not laid out.
        if (phone.isEmpty() || !ValidationUtils.isValidPhone(phone)) {
            errorMessage.append(MelmeFen.getAppContext().getResources().getString(R.string.phone));
            errorMessages++;
            highlightPhoneError();
        }

        if (email.isEmpty() || !ValidationUtils.isValidEmail(email)) {
            errorMessage.append(MelmeFen.getAppContext().getResources().getString(R.string.email));
            errorMessages++;
            highlightEmailError();
        }

        if (fullName.isEmpty()) {
            errorMessage.append(MelmeFen.getAppContext().getResources().getString(R.string.name));
            errorMessages++;
            highlightNameError();
        }

        // no invalid fields
        if (errorMessages == 0) {
            // The empty string is the success signal that submitLead checks with isEmpty.
            return "";
        }

        // return the message with asterisks replaced by spaces
        return errorMessage.toString()
                .replace('*', ' ');
    }

    /**
     * Maps a field type to its adapter position and returns the row's view; it returns null when that
     * row is recycled or scrolled off screen.
     */
    private View getContactView(ContactDataType dataType) {
        // The adapter position follows the row order built in buildContactItems, so it shifts by
        // one when the call button row is present.
        int index = contactAdapter.indexOfType(dataType);
        RecyclerView.ViewHolder holder = contactRecyclerView.findViewHolderForAdapterPosition(index);
        return holder != null ? holder.itemView : null;
    }

    private void highlightNameError() {
        View v = getContactView(ContactDataType.NAME);
        if (v != null) v.setBackgroundResource(R.drawable.border_left_red_highlight);
    }

    private void highlightEmailError() {
        View v = getContactView(ContactDataType.EMAIL);
        if (v != null) v.setBackgroundResource(R.drawable.border_left_red_highlight);
    }

    private void highlightPhoneError() {
        View v = getContactView(ContactDataType.PHONE);
        if (v != null) v.setBackgroundResource(R.drawable.border_left_red_highlight);
    }

    public void showLoading() {
        loadingBarFrameLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingBarFrameLayout.setVisibility(View.GONE);
    }

    public boolean isLoading() {
        // Loading has no separate flag; it is read straight from the frame's visibility.
        return loadingBarFrameLayout.getVisibility() == View.VISIBLE;
    }

    private void logLeadSubmission(@NonNull String fullName,
                                   @NonNull String email,
                                   @NonNull String listingId,
                                   @NonNull String floorplanInfo,
                                   @NonNull LeadSubmissionType contactMethod,
                                   @NonNull Boolean status) {
        Bundle bundle = new Bundle();
        // getOrCreateUser is called twice, once for the null check and once for the value; a null
        // id is logged as anonymous.
        String userId = userManager.getOrCreateUser().id != null
                ? userManager.getOrCreateUser().id : "anonymous";
        bundle.putString("user_id", userId);
        bundle.putString("full_name", fullName);
        bundle.putString("user_email", email);
        bundle.putString("listing_id", listingId);
        bundle.putString("floor_plan_info", floorplanInfo);
        bundle.putString("contact_method", contactMethod.getRawValue());
        // The Boolean flag becomes the text "success" or "failed" in the event.
        bundle.putString("status", status ? "success" : "failed");
        bundle.putString("timestamp", TimeUtils.nowIsoUtc());
        // All fields go out together as one lead_submission event.
        firebaseAnalytics.logEvent("lead_submission", bundle);
    }

    /**
     * Thresholds read by maybeShowRatingPrompt; as an instance field it is set at construction,
     * before any callback runs.
     */
    private int[] ratingPromptLeadCounts = {1, 3, 5, 10, 20}; // 1, 3, 5, 10, 20 lead submissions
}
