/*
 * Binds a text section of listing details, either the description or the summary. The adapter
 * calls bindDetails, which resets the header and report button, fills the body and then wires up
 * the buttons. The description can be shown as truncated text in a TextView with an expand button,
 * or as styled markup in a WebView. Question-and-answer pairs are listed below it. The summary
 * shows its text and a report button that calls back to the listener with the listing id.
 */
package com.melmefen.views.recyclers.viewholders.details;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melmefen.R;
import com.melmefen.enumerators.ListingDetailsDataType;
import com.melmefen.listeners.ListingDetailsListener;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.views.views.ColumnSingleSmallView;

public class DetailsTextViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView headerTextView, bodyTextView;
    private WebView webView;
    private LinearLayout qaLayout;
    private Button expandButton, reportListingButton;

    public DetailsTextViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bindViews(itemView);

    }

    private void bindViews(View itemView) {
        headerTextView = itemView.findViewById(R.id.headerTextView);
        bodyTextView = itemView.findViewById(R.id.bodyTextView);
        webView = itemView.findViewById(R.id.webview);
        qaLayout = itemView.findViewById(R.id.qALinearLayout);
        expandButton = itemView.findViewById(R.id.button);
        reportListingButton = itemView.findViewById(R.id.reportListingButton);
    }

    private String applyHtmlStyles(String html) {
        // Custom CSS goes into the first style tag's position and into any later ones. Markup
        // without a style tag gets no font rule.
        html = html.replace("<style>", "<style type=\"text/css\" >"
            + "\n@font-face{font-family: \"proxima-nova\"; src: url(\"file:///android_res/font/proxima_nova_regular.ttf\");}"
            + "\np, div {font-family: \"proxima-nova\"; color: #758d91}");
        // These are plain text replacements applied everywhere in the markup, not CSS-aware edits.
        html = html.replaceAll("bold", "600");
        html = html.replaceAll("max-width: 25", "max-width: 100");
        html = html.replaceAll("max-width: 50", "max-width: 100");
        html = html.replaceAll("max-width: 75", "max-width: 100");
        html = html.replaceAll("display: flex", "display: grid; grid-row-gap: 16px");
        return html;
    }

    private String truncateDescription(String description) {
        // The cut-off is 265 characters. For example, a 300-character description becomes its
        // first 265 characters plus "...", 268 in all, while one of exactly 265 is kept whole.
        return isLongDescription(description)? description.substring(0, 265) + "...": description;
    }

    private boolean isLongDescription(String description) {
        return description.length() > 265;
    }

    private void bindDescription(ListingKotlin listing) {
        // The header was reset to the section title in bindDetails, so appending the title here
        // does not pile up across rebinds.
        String header = listing.getTitle() != null ? headerTextView.getText() + listing.getTitle() : headerTextView.getText().toString();
        headerTextView.setText(header);

        String description = listing.getListingDescription();
        // A null description leaves the expand button's visibility as it was. In the branch below,
        // a null is shown as empty text.
        if (description != null) {
            if (isLongDescription(description)) {
                expandButton.setVisibility(View.VISIBLE);
            } else {
                expandButton.setVisibility(View.GONE);
            }
        }

        if (Boolean.TRUE.equals(listing.isHtmlFormat())) {
            String truncatedDescription = description != null ? truncateDescription(description) : "";
            bodyTextView.setText(Html.fromHtml(truncatedDescription));
            bodyTextView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            // The WebView shows the full text, so no expand control is needed. If applyHtmlStyles
            // throws, for instance on a null description, the exception is sent to Crashlytics and
            // the visibility changes below are skipped.
            expandButton.setVisibility(View.GONE);

            try {
                String styledHtml = applyHtmlStyles(description);
                webView.loadDataWithBaseURL(null, styledHtml, "text/html", "UTF-8", null);
                bodyTextView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        bindQaItems(listing);
    }

    private void bindQaItems(ListingKotlin listing) {

        // With no QAs the method returns before clearing, so the layout keeps any rows and
        // visibility from an earlier bind.
        if (listing.getQAs() == null || listing.getQAs().isEmpty()) return;
        qaLayout.removeAllViews();
        qaLayout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < listing.getQAs().size(); i++) {
            ColumnSingleSmallView columnSingle = new ColumnSingleSmallView(context);
            columnSingle.applyBackground(R.color.grayBg);
            // Each question is paired with its answer by index in two arrays. This relies on
            // keySet and values iterating in the same order, and the arrays are rebuilt on every
            // pass.
            columnSingle.setHeaderAndBody(listing.getQAs().keySet().toArray()[i].toString(), listing.getQAs().values().toArray()[i].toString());
            qaLayout.addView(columnSingle);
        }
        qaLayout.setVisibility(View.VISIBLE);
    }

    private void bindClickListeners(ListingKotlin listing, ListingDetailsDataType dataType, ListingDetailsListener listingDetailsListener) {
        if (dataType == ListingDetailsDataType.DESCRIPTION) {
            expandButton.setOnClickListener(v -> {
                expandButton.setVisibility(View.GONE);
                // Expanding swaps the truncated text for the full description parsed as HTML, then
                // hides the button for this bind.
                bodyTextView.setText(Html.fromHtml(listing.getListingDescription()));
            });
        } else if (dataType == ListingDetailsDataType.SUMMARY) {
            reportListingButton.setOnClickListener(l -> listingDetailsListener.onReportListing(listing.getId()));
        }
    }

    public void bindDetails(ListingKotlin listing, ListingDetailsDataType dataType, ListingDetailsListener listingDetailsListener) {
        //REPORT LISTING BUTTON
        reportListingButton.setVisibility(View.GONE);
        headerTextView.setText(dataType.title);
        if (dataType == ListingDetailsDataType.DESCRIPTION) {
            bindDescription(listing);
        } else if (dataType == ListingDetailsDataType.SUMMARY) {
            bodyTextView.setText(Html.fromHtml(listing.getSummary()));
            reportListingButton.setVisibility(View.VISIBLE);
        }
        bindClickListeners(listing, dataType, listingDetailsListener);
    }
}
