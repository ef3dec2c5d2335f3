/*
 * Launches outside actions from the app: a background feedback email, the dialer, a file picker,
 * the store listing, this app's settings screen and a share chooser. Each launch except the email
 * starts from MelmeFen.getCurrentActivity(). Each also turns an ActivityNotFoundException into a
 * short toast showing the exception message, so a missing handler app produces a toast instead of
 * an uncaught exception.
 */
package com.melmefen.utils;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.creativityapps.gmailbackgroundlibrary.BackgroundMail;
import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.views.receivers.ShareReceiver;

public class IntentUtils {

    /**
     * Sends without opening a mail app, through the account given below, to a fixed
     * comma-separated recipient list. The callback is registered for success only, and the
     * attachment is added only for a non-empty path.
     */
    public static void sendFeedbackEmail(int rating, String description, String attachmentPath, BackgroundMail.OnSendingCallback callback) {
        BackgroundMail.Builder mail = BackgroundMail.newBuilder(MelmeFen.getAppContext());
        mail.withUsername("feedback.sender@mail.example");
        mail.withPassword("YOUR_MAIL_PASSWORD");
        mail.withMailTo("feedback1@mail.example,feedback2@mail.example,feedback3@mail.example");
        mail.withType("text/plain");
        // The subject carries the rating, a fixed version label and the device's Build.MODEL; for
        // example, rating 5 puts "5 Stars" in it.
        mail.withSubject("HomeFinder Android Feedback — " + rating + " Stars" + " — v1.4.4 — " + android.os.Build.MODEL);
        mail.withBody(description);
        mail.withOnSuccessCallback(callback);
        if (attachmentPath != null && !attachmentPath.isEmpty())
            mail.withAttachments(attachmentPath);
        mail.send();
    }

    public static void dialPhone(String phone) {
        // ACTION_DIAL only prefills the number in the dialer, so no call permission is needed; the
        // tel_scheme resource supplies the URI scheme.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                Uri.fromParts(MelmeFen.getAppContext().getResources().getString(R.string.tel_scheme), phone, null));
        try {
            MelmeFen.getCurrentActivity().startActivity(phoneIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MelmeFen.getAppContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static void pickFile() {
        Intent intent;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Video.Media.INTERNAL_CONTENT_URI);
        }

        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // The chosen file comes back to the current activity's onActivityResult under request
            // code 4, so that handler must check the same number.
            MelmeFen.getCurrentActivity().startActivityForResult(intent, 4);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MelmeFen.getAppContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static void openAppStore() {
        final String appPackageName = MelmeFen.getAppContext().getPackageName();
        // The market URI is pinned to the store app's package so only that app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        intent.setPackage("com.android.vending");

        try {
            MelmeFen.getCurrentActivity().startActivity(intent);
        } catch (ActivityNotFoundException notFound) {
            // Play Store app missing, fall back to the web page
            try {
                MelmeFen.getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(MelmeFen.getAppContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void openAppSettings() {
        Uri uri = Uri.fromParts(MelmeFen.getAppContext().getString(R.string.package_scheme), MelmeFen.getAppContext().getPackageName(), null);
        // Opens the system details screen for this package. The package_scheme resource builds the
        // URI, and FLAG_ACTIVITY_NEW_TASK starts the screen in its own task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        try {
            MelmeFen.getCurrentActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MelmeFen.getAppContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareText(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        // Request code 0 with FLAG_UPDATE_CURRENT makes every share reuse one PendingIntent for
        // ShareReceiver rather than creating a new one per call.
        try {
            // The chooser tells ShareReceiver which app was chosen; the sender must be mutable to
            // receive that extra.
            PendingIntent chosenReceiver = PendingIntent.getBroadcast(MelmeFen.getAppContext(), 0, new Intent(MelmeFen.getAppContext(), ShareReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            MelmeFen.getCurrentActivity().startActivity(Intent.createChooser(sendIntent, MelmeFen.getAppContext().getResources().getString(R.string.share), chosenReceiver.getIntentSender()));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MelmeFen.getAppContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
