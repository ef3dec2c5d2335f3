/*
 * Shows a modal dialog that lets a user report a listing by picking one reason and, when not
 * logged in, typing a name and email. onCreate inflates the layout, binds the views and wires the
 * listeners. The reason buttons keep selectedReason and the visibility of the free-text reason
 * field in step. The submit button gathers the name, email and optional text and passes them, with
 * the listing id, to MainActivity.submitReport. Closing goes through
 * MainActivity.dismissReportListing, and logged-in users get their name and email from their
 * profile instead of the hidden user-info fields.
 */
package com.melmefen.fragments.dialog_fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.activities.presenters.MainPresenter;
import com.melmefen.application.MelmeFen;
import com.melmefen.managers.UserManagerKotlin;

/**
 * A plain Dialog rather than a fragment, so views are looked up on the dialog itself, and only
 * after setContentView has run in onCreate.
 */
public class ReportListingDialogFragment extends Dialog {
    ImageView closeImageView;
    LinearLayout userInfoLayout;
    EditText nameEditText;
    EditText emailEditText;
    EditText otherReasonEditText;
    RadioGroup reportReasonsRadioGroup;
    RadioButton reportFraudRadioButton;
    RadioButton reportSpamRadioButton;
    RadioButton reportInappropriateRadioButton;
    RadioButton reportViolationFairHousingRadioButton;
    RadioButton reportOtherRadioButton;
    Button reportListingButton;

    /**
     * Holds the reason code that MainPresenter.lookupSelectedReason returns for the last checked
     * button's label; stays empty until a reason is picked.
     */
    String selectedReason = "";
    /**
     * Set once by the constructor and passed unchanged to submitReport.
     */
    String listingId = "";
    UserManagerKotlin userManager;

    /**
     * One listener is shared by all five reason buttons, and the group also reports the button
     * being unchecked, so only the isChecked call acts.
     */
    private final CompoundButton.OnCheckedChangeListener reasonCheckedListener = (button, isChecked) -> {
        if (isChecked) {
            if (button.getId() == R.id.reportOtherRadioButton) {
                otherReasonEditText.setVisibility(View.VISIBLE);
                otherReasonEditText.requestFocus();
            } else {
                // The text is cleared before hiding because the submit handler reads this field
                // whatever reason is selected; otherwise text typed under Other and then abandoned
                // would be sent with another reason.
                otherReasonEditText.setText("");
                if (otherReasonEditText.hasFocus()) {
                    otherReasonEditText.clearFocus();
                }
                otherReasonEditText.setVisibility(View.GONE);
            }
            selectedReason = MainPresenter.lookupSelectedReason(button.getText().toString());
        }
    };

    private final View.OnClickListener submitClickListener = view -> {
        // -1 means no button in the group is checked; in that case a toast asks for a reason and
        // nothing is sent.
        if (reportReasonsRadioGroup.getCheckedRadioButtonId() != -1) {
            String name = "";
            String email = "";
            String otherReason = "";
            // Logged-in users never see the name and email fields, so both values come from the
            // profile, with null profile fields turned into "".
            if (userManager.isLoggedIn()) {
                name = userManager.getOrCreateUser().fullName != null ? userManager.getOrCreateUser().fullName : "";
                email = userManager.getOrCreateUser().email != null ? userManager.getOrCreateUser().email : "";
            } else {
                name = nameEditText.getText().toString() != null && !nameEditText.getText().toString().isEmpty() ? nameEditText.getText().toString() : "";
                email = emailEditText.getText().toString() != null && !emailEditText.getText().toString().isEmpty() ? emailEditText.getText().toString() : "";
            }
            otherReason = otherReasonEditText.getText().toString() != null && !otherReasonEditText.getText().toString().isEmpty() ? otherReasonEditText.getText().toString() : "";
            // Email is the one required value: with none, the email field gets an empty error
            // marker and no report is sent.
            if (!email.isEmpty()) {
                ((MainActivity) MelmeFen.getCurrentActivity()).submitReport(otherReason, email, selectedReason, listingId, name);
            } else {
                emailEditText.setError("");
            }
        } else {
            Toast.makeText(getContext(), "Please select a reason", Toast.LENGTH_SHORT).show();
        }
    };

    private final View.OnClickListener closeClickListener = view -> ((MainActivity) MelmeFen.getCurrentActivity()).dismissReportListing();

    public ReportListingDialogFragment(Context context, String listingId) {
        super(context);
        this.listingId = listingId;
    }

    private void bindViews() {
        closeImageView = findViewById(R.id.closeImageView);
        userInfoLayout = findViewById(R.id.userInfoLayout);
        nameEditText = findViewById(R.id.nameEditText);
        emailEditText = findViewById(R.id.emailEditText);
        otherReasonEditText = findViewById(R.id.otherReasonEditText);
        reportReasonsRadioGroup = findViewById(R.id.reportReasonsRadioGroup);
        reportFraudRadioButton = findViewById(R.id.reportFraudRadioButton);
        reportSpamRadioButton = findViewById(R.id.reportSpamRadioButton);
        reportInappropriateRadioButton = findViewById(R.id.reportInappropriateRadioButton);
        reportViolationFairHousingRadioButton = findViewById(R.id.reportViolationFairHousingRadioButton);
        reportOtherRadioButton = findViewById(R.id.reportOtherRadioButton);
        reportListingButton = findViewById(R.id.reportListingButton);
    }

    private void setListeners() {
        closeImageView.setOnClickListener(closeClickListener);
        reportFraudRadioButton.setOnCheckedChangeListener(reasonCheckedListener);
        reportSpamRadioButton.setOnCheckedChangeListener(reasonCheckedListener);
        reportInappropriateRadioButton.setOnCheckedChangeListener(reasonCheckedListener);
        reportViolationFairHousingRadioButton.setOnCheckedChangeListener(reasonCheckedListener);
        reportOtherRadioButton.setOnCheckedChangeListener(reasonCheckedListener);
        reportListingButton.setOnClickListener(submitClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before the listeners are wired, because the submit handler and the visibility
        // check below both read it.
        userManager = UserManagerKotlin.INSTANCE;
        // The framework requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fragment_report_listing);
        // Back presses and outside touches do not dismiss the dialog, so the close icon routed
        // through MainActivity is how it closes.
        setCancelable(false);

        // Views must be bound before setListeners and the visibility toggle, which dereference
        // them.
        bindViews();
        setListeners();
        if (userManager.isLoggedIn()) {
            userInfoLayout.setVisibility(View.GONE);
        } else {
            userInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resizes the window when the keyboard opens, so the lower fields and the submit button
        // can stay on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
