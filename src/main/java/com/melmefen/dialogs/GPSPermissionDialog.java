/*
 * Non-cancelable dialog that prompts the user to enable location access. Every control first asks
 * MainActivity to dismiss it. Only the enable button then opens the app's settings screen, where
 * the permission can be changed. Unlike the feedback dialogs, it sends no analytics.
 */
package com.melmefen.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.utils.IntentUtils;

public class GPSPermissionDialog extends Dialog {

    /**
     * Must be a MainActivity, since every click handler casts it.
     */
    private Context context;

    private ImageView closeImageView;
    private Button notNowButton;
    private Button enableButton;

    public GPSPermissionDialog(Context context) {
        super(context);

        this.context = context;
    }

    private void setClickListeners() {
        closeImageView.setOnClickListener(view -> ((MainActivity) context).dismissGpsDialog());

        enableButton.setOnClickListener(view -> {
            ((MainActivity) context).dismissGpsDialog();
            // Runs after the dismiss request, so the dialog is already being closed when settings
            // opens.
            IntentUtils.openAppSettings();
        });

        notNowButton.setOnClickListener(view -> ((MainActivity) context).dismissGpsDialog());
    }

    public void findViews() {
        closeImageView = findViewById(R.id.closeImageView);

        TextView gpsTitleTextView = findViewById(R.id.gpsTitleTextView);
        TextView gpsBodyTextView = findViewById(R.id.gpsBodyTextView);
        enableButton = findViewById(R.id.enableButton);
        notNowButton = findViewById(R.id.notNowButton);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gps_permission);
        // The back key cannot close it, so the close icon, the not-now button or the enable button
        // must be used.
        setCancelable(false);

        // The views are found before the listeners are attached, because setClickListeners uses
        // them.
        findViews();
        setClickListeners();
    }
}
