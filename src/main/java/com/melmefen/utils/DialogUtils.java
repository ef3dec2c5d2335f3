package com.melmefen.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melmefen.application.MelmeFen;

public class DialogUtils {

    // Shows a non-cancelable dialog with a single positive button
    public static void showDialog(String message, String positiveMessage, DialogInterface.OnClickListener positiveClicked, DialogInterface.OnCancelListener onCancelClicked, DialogInterface.OnDismissListener onDismiss) {
        // The builder is given MelmeFen.getCurrentActivity(), presumably the current activity, because an
        // AlertDialog needs an activity window. The cancel and dismiss listeners are accepted but
        // never used.
        AlertDialog.Builder builder = new AlertDialog.Builder(MelmeFen.getCurrentActivity());
        builder.setTitle(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveMessage, positiveClicked);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
