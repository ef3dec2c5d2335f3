/*
 * Collects written feedback, an optional attached file and a rating handed in from outside, and
 * sends them as an email in the background. While the mail is sending, a blocking overlay and
 * MainActivity's loading indicator are shown. Both are removed on failure or success, and success
 * brings up a confirmation dialog whose button records the submission and closes this dialog.
 * Files arrive through setAttachedFile, which must be called only after onCreate, since it uses
 * the views and the tracker set there.
 */
package com.melmefen.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.creativityapps.gmailbackgroundlibrary.BackgroundMail;
import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.analytics.AnalyticsManager;
import com.melmefen.application.MelmeFen;
import com.melmefen.utils.DialogUtils;
import com.melmefen.utils.FileUtils;
import com.melmefen.utils.IntentUtils;

public class FeedbackSorryDialog extends Dialog {

    private static String TAG = "FeedbackSorryDialog";

    private AnalyticsManager analyticsManager;

    private Context context;

    private ImageView closeImageView;
    private EditText suggestionEditText;
    private Button attachFilesButton;
    private Button feedbackButton;
    private ImageView attachFilesImageView;
    private TextView attachFilesTextView;
    private FrameLayout blockingFrameLayout;

    /**
     * Null or empty means no attachment. Only setAttachedFile sets it, and only the attachment
     * icon clears it.
     */
    private String attachedFilePath;
    /**
     * Passed unchanged to the feedback email; it stays 0 if setRating is never called.
     */
    int rating;

    public FeedbackSorryDialog(Context context) {
        super(context);

        this.context = context;
    }

    private void showAttachedFile(String filePath) {
        analyticsManager.trackFileAttached();

        // Shows the text after the last slash, so "/sdcard/Download/log.txt" shows "log.txt". The
        // icon becomes a dismiss mark, which the icon's click handler treats as remove.
        String[] split = filePath.split("/");
        String filename = split[split.length - 1];
        attachFilesTextView.setText(filename);
        attachFilesImageView.setImageResource(R.drawable.ic_misc_dismiss_gray);
    }

    private void showBlockingFrame() {
        blockingFrameLayout.setVisibility(View.VISIBLE);
        ((MainActivity) context).showLoading();
    }

    private void showAttachPrompt() {
        attachFilesTextView.setText(R.string.attach_files);
        attachFilesImageView.setImageResource(R.drawable.ic_feedback_paperclip);
    }

    private void onAttachClicked() {
        // Without storage permission this tap only asks for it; it does not open the file picker.
        if (((MainActivity) context).hasStoragePermission()) {
            IntentUtils.pickFile();
        } else {
            ((MainActivity) context).requestStoragePermissions();
        }
    }

    private void setClickListeners() {
        closeImageView.setOnClickListener(view -> ((MainActivity) context).dismissFeedbackSorry());

        attachFilesButton.setOnClickListener(view -> {
            onAttachClicked();
        });

        attachFilesTextView.setOnClickListener(view -> {
            onAttachClicked();
        });

        // The same icon either removes the current file or starts attaching one, depending on
        // whether a file is attached.
        attachFilesImageView.setOnClickListener(view -> {
            if (attachedFilePath != null && !attachedFilePath.isEmpty()) {
                // Removing the attachment also drops it from the feedback mail
                attachedFilePath = null;
                showAttachPrompt();
            } else {
                onAttachClicked();
            }
        });

        feedbackButton.setOnClickListener(view -> {
            // Shown before the send starts; each callback below hides it again.
            showBlockingFrame();
            // The suggestion text is read at tap time. attachedFilePath may be null, which means
            // no attachment.
            IntentUtils.sendFeedbackEmail(rating, suggestionEditText.getText().toString(), attachedFilePath, new BackgroundMail.OnSendingCallback() {
                @Override
                public void onFail(Exception e) {
                    // The exception's message is shown and the dialog stays open, so the user can
                    // send again.
                    Toast.makeText(MelmeFen.getAppContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    hideBlockingFrame();
                }

                @Override
                public void onSuccess() {
                    hideBlockingFrame();
                    showFeedbackDialog();
                }
            });
        });
    }

    /**
     * Only this confirmation's positive button records the submission, so a failed email is never
     * counted.
     */
    final void showFeedbackDialog() {
        DialogUtils.showDialog(MelmeFen.getAppContext().getResources().getString(R.string.feedback_dialog_title),
                MelmeFen.getAppContext().getResources().getString(R.string.contact_dialog_positive),
                (dialog, which) -> {
                    analyticsManager.trackFeedbackSubmitted();
                    dialog.dismiss();
                    ((MainActivity) context).dismissFeedbackSorry();
                },
                null,
                null);
    }

    /**
     * Called from both send callbacks, so the overlay and loading indicator never stay up after a
     * send finishes.
     */
    final void hideBlockingFrame() {
        blockingFrameLayout.setVisibility(View.GONE);
        ((MainActivity) context).hideLoading();
    }

    public void findViews() {
        closeImageView = findViewById(R.id.closeImageView);

        TextView sorryTitleTextView = findViewById(R.id.sorryTitleTextView);
        TextView sorryBodyTextView = findViewById(R.id.sorryBodyTextView);
        suggestionEditText = findViewById(R.id.suggestionEditText);
        attachFilesImageView = findViewById(R.id.attachFilesImageView);
        attachFilesTextView = findViewById(R.id.attachFilesTextView);
        attachFilesButton = findViewById(R.id.attachFilesButton);
        feedbackButton = findViewById(R.id.feedbackButton);
        blockingFrameLayout = findViewById(R.id.blockingFrameLayout);
    }

    public void setAttachedFile(String filePath) {
        // The limit includes 8: a size of exactly 8 is accepted. A larger file keeps the previous
        // attachment and only shows a toast, with 8 filled into the message.
        if (FileUtils.getFileSizeMb(filePath) <= 8) {
            attachedFilePath = filePath;
            showAttachedFile(filePath);
        } else {
            Toast.makeText(
                    MelmeFen.getAppContext(),
                    String.format(
                            MelmeFen.getAppContext().getResources().getString(R.string.file_size),
                            8),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback_sorry);
        setCancelable(false);

        // Fetched here, so showAttachedFile and the confirmation button need onCreate to have run.
        analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.trackScreen(TAG);

        findViews();
        setClickListeners();
    }

    /**
     * The stored value is read when the send button is tapped, so it must be set before then.
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

}
