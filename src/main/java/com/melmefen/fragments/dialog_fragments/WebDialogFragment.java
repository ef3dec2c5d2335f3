/*
 * Shows a full-screen dialog holding a WebView that loads the URL given in the "URL_KEY" argument,
 * with JavaScript, DOM storage and file access enabled. onCreateView binds the container and
 * loading overlay, onViewCreated creates the WebView, installs the back-key handler and starts the
 * load, and onDestroyView tears the WebView down. Finished pages hide the overlay, and load errors
 * show a toast. File inputs in the page open a system image picker, whose result returns through
 * onActivityResult into the pending fileUploadCallback.
 */
package com.melmefen.fragments.dialog_fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.analytics.AnalyticsManager;
import com.melmefen.application.MelmeFen;
import com.melmefen.fragments.BaseDialogFragment;

import java.util.Objects;

public class WebDialogFragment extends BaseDialogFragment {

    private static String tag = "WebDialogFragment";
    private FrameLayout webViewContainer;
    private WebView webView;
    private FrameLayout loadingBarFrame;
    private String url;

    private AnalyticsManager analyticsManager;

    /**
     * Holds the callback from the latest onShowFileChooser until a result arrives; null when no
     * chooser is pending.
     */
    public ValueCallback<Uri[]> fileUploadCallback;

    public static WebDialogFragment newInstance() {
        return new WebDialogFragment();
    }

    private void bindViews(View view) {
        webViewContainer = view.findViewById(R.id.webViewContainer);
        loadingBarFrame = view.findViewById(R.id.loadingBarFrameLayout);
    }

    private void loadUrl() {
        webView.loadUrl(url);
    }

    private void setBackKeyListener() {
        // Back steps through the WebView's history and asks MainActivity to close the dialog once
        // there is nothing to go back to. Only ACTION_DOWN of the back key is handled and
        // consumed; every other key event returns false.
        webView.setOnKeyListener((view, keyCode, keyEvent) -> {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    ((MainActivity) MelmeFen.getCurrentActivity()).dismissWebDialog();
                }
                return true;
            }
            return false;
        });
    }

    private void setupWebView() {
        // The WebView is created in code with the container's context, then added to the
        // container, so its lifetime is tied to this view's teardown.
        webView = new WebView(webViewContainer.getContext());
        webViewContainer.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A chooser that is still pending is answered with null first, so the page's
                // earlier request ends as cancelled before the new callback replaces it.
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(null);
                    fileUploadCallback = null;
                }
                fileUploadCallback = filePathCallback;

                // Starts from the intent WebView builds from the page's file-input parameters,
                // then limits it to openable content of any image type.
                Intent contentIntent = fileChooserParams.createIntent();
                contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentIntent.setType("image/*");
                try {
                    // Request code 100 is what onActivityResult matches to route the picked files
                    // back.
                    startActivityForResult(contentIntent, 100);
                } catch (ActivityNotFoundException e) {
                    // If no app can handle the intent, the callback is dropped and false is
                    // returned, so the request counts as not handled.
                    fileUploadCallback = null;
                    Toast.makeText(getContext().getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingBarFrame.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Uses the current activity as the toast context and appends the WebView's error
                // description to the message.
                Toast.makeText(MelmeFen.getCurrentActivity(), "Your Internet Connection may not be active or " + description, Toast.LENGTH_LONG).show();
            }

            // handler for webpage URL navigation
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself; each URL is only
                // logged.
                Log.e("URL: ", url);
                return false;

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes are ignored, and a callback that is already answered
        // returns early. parseResult turns the result code and intent into a Uri array, or null
        // when the picker was cancelled. The callback is then cleared so it is answered only once.
        if (requestCode == 100) {
            if (fileUploadCallback == null) {
                return;
            }
            fileUploadCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            fileUploadCallback = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.trackScreen(tag);
        if (getArguments() != null) {
            // A missing key yields ""; with no arguments at all, url stays null.
            url = getArguments().getString("URL_KEY", "");
        }
        // Must run before the dialog is created, as in the sign-up dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_web, container, false);
        bindViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is detached from its container before destroy() is called on it.
        webViewContainer.removeAllViews();
        webViewContainer = null;
        webView.destroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((MainActivity) MelmeFen.getCurrentActivity()).dismissWebDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the dialog window to full screen once it exists in onStart; getDialog() is
            // null when the fragment is not shown as a dialog.
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupWebView has to run first, because it creates the webView that the back listener and
        // loadUrl use.
        setupWebView();
        setBackKeyListener();
        loadUrl();
    }
}
