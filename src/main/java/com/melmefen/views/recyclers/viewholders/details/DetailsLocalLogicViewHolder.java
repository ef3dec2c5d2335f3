/*
 * Shows a neighbourhood page for a listing inside a WebView. It loads an HTML template from the
 * app assets and writes the listing's coordinates into it. bindListing stores the listing,
 * configures the WebView and then loads the page. Setup comes first so that JavaScript and DOM
 * storage are already on when the template's scripts run.
 */
package com.melmefen.views.recyclers.viewholders.details;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.models.graphql.ListingKotlin;

import java.io.IOException;
import java.io.InputStream;

public class DetailsLocalLogicViewHolder extends RecyclerView.ViewHolder {

    private WebView webView;
    private ListingKotlin listing;

    public DetailsLocalLogicViewHolder(Context context, View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        webView = itemView.findViewById(R.id.localLogicWebView);
    }

    // Reads the HTML template from assets and fills in the coordinates
    private String buildHtml(String lat, String lng) {
        // If the asset cannot be read, the caught IOException leaves this empty string, so the
        // WebView loads a blank page.
        String text = "";

        try {
            InputStream is = MelmeFen.getAppContext().getAssets().open("local_logic.html");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            text = new String(buffer);
            // The template holds the literal tokens XXXXX and YYYYY, which are replaced by
            // latitude and longitude. replace changes every occurrence of each token.
            text = text.replace("XXXXX", lat);
            text = text.replace("YYYYY", lng);

        } catch (IOException e) { e.printStackTrace(); }

        return text;

    }

    private void loadHtml() {
        // y is passed as latitude and x as longitude. The asset base URL lets relative references
        // in the template resolve against the assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/local_logic.html", buildHtml(listing.getCoordinatePoints().y.toString(), listing.getCoordinatePoints().x.toString()), "text/html", "UTF-8", null);
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("URL: ", url);
                // Returning false lets the WebView load every navigated URL itself, instead of
                // handing it to another app. The URL is only logged.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Each resource error, including one for a subresource, shows a long toast with
                // the error description.
                Toast.makeText(MelmeFen.getAppContext(), error.getDescription().toString(), Toast.LENGTH_LONG).show();
            }

        });
    }

    public void bindListing(ListingKotlin listing) {
        this.listing = listing;
        setupWebView();
        loadHtml();
    }
}
