/*
 * A radio button whose tap on an already checked state unchecks it, because clicks on a compound
 * button go through toggle(). A tap on an unchecked button still checks it as usual.
 */
package com.melmefen.views.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A radio button that unchecks when it is tapped again while checked.
 */
public class ToggleableRadioButton extends AppCompatRadioButton {

    public ToggleableRadioButton(Context context) {
        super(context);
    }

    public ToggleableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inside a RadioGroup the group is cleared, so its listener reports no checked button.
     */
    @Override
    public void toggle() {
        // A checked button inside a RadioGroup is unchecked through the group. A button with any
        // other parent simply unchecks itself.
        if (isChecked()) {
            if (getParent() instanceof RadioGroup) {
                ((RadioGroup) getParent()).clearCheck();
            } else {
                setChecked(false);
            }
        } else {
            // RadioButton's own toggle only checks an unchecked button, so the first tap behaves
            // like a plain radio button.
            super.toggle();
        }
    }
}
