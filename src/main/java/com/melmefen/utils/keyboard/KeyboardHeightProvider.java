/*
 * Measures the soft keyboard's height with a popup window that has no width and spans the full
 * screen height, then reports each change to one registered observer. The constructor builds the
 * popup and adds a global layout listener to its content view. Every layout pass runs
 * updateKeyboardHeight, which subtracts the bottom of the visible frame from the display height
 * and passes that difference, with the current orientation, to the observer. Callers set an
 * observer, call show once the activity's content view is attached to a window, and call close to
 * drop the observer and dismiss the popup.
 */
package com.melmefen.utils.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.melmefen.R;

public class KeyboardHeightProvider extends PopupWindow {

    private KeyboardHeightObserver heightObserver;
    private Activity activity;

    private View contentView;
    private int portraitKeyboardHeight;
    private int landscapeKeyboardHeight;


    public KeyboardHeightProvider(Activity activity) {

        super(activity);
        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.contentView = inflater.inflate(R.layout.utils_popup_window, null, false);
        setContentView(contentView);

        // Adjust-resize lets the popup's window shrink when the keyboard opens, so the bottom of
        // its visible frame follows the top of the keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This is assigned before its declaration further down. show needs it both to anchor the
        // popup and to check for a window token.
        anchorView = this.activity.findViewById(android.R.id.content);
        // Zero width gives the popup no visible area, while full height lets its frame reach the
        // bottom edge where the keyboard appears.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contentView != null) {
                    updateKeyboardHeight();
                }
            }
        });
    }

    private int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void updateKeyboardHeight() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int orientation = getOrientation();
        // Example: a display 1920 pixels tall with a visible frame ending at 1100 gives 820. When
        // the frame reaches the display bottom, the result is 0 and the observer is told 0.
        int keyboardHeight = screenSize.y - rect.bottom;
        if (keyboardHeight == 0) {
            notifyObserver(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitKeyboardHeight = keyboardHeight;
            notifyObserver(keyboardHeight, orientation);
        } else {
            // This branch runs for every orientation other than portrait, so landscape and
            // undefined values are both stored here.
            landscapeKeyboardHeight = keyboardHeight;
            notifyObserver(keyboardHeight, orientation);
        }
    }

    private void notifyObserver(int height, int orientation) {
        if (heightObserver != null) {
            heightObserver.onKeyboardHeightChanged(height, orientation);
        }
    }

    /**
     * The observer is cleared first, so any later layout pass, including one caused by dismissing,
     * reaches notifyObserver with null and reports nothing.
     */
    public void close() {
        this.heightObserver = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.heightObserver = observer;
    }

    private View anchorView;


    public void show() {

        // Nothing happens if the popup is already showing or the anchor has no window token yet,
        // because showAtLocation needs one. In that case, call show again once the anchor is
        // attached.
        if (!isShowing() && this.anchorView.getWindowToken() != null) {
            // Color 0 gives a fully transparent background.
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(this.anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
