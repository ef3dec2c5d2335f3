/*
 * Restyles a contact form's text input layout as its field gains or loses focus, and flags invalid
 * input when focus leaves. On focus it applies the blue highlight border and the with-text
 * padding. On blur it applies the light border, switches to the no-text padding when the trimmed
 * text is empty, and then turns the border red if the field's rule fails. Name and message fields
 * must be non-empty, while email and phone fields must also pass the ValidationUtils checks.
 */
package com.melmefen.views.listeners.focus;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.enumerators.ContactDataType;
import com.melmefen.utils.ValidationUtils;

public class ContactOnFocusChangeListener implements View.OnFocusChangeListener {

    private TextInputLayout inputLayout;
    private ContactDataType dataType;

    public ContactOnFocusChangeListener(TextInputLayout inputLayout, ContactDataType dataType){

        this.inputLayout = inputLayout;
        this.dataType = dataType;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus){

        if(hasFocus){

            // The focused padding is applied whatever the content, so the spacing stays the same
            // while the user types.
            this.inputLayout.setBackgroundResource(R.drawable.border_left_blue_highlight);

            // Dimensions are read as float pixels and cast to int, which drops any fraction.
            this.inputLayout.setPadding((int)MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_layout_left_padding),
                    (int)MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_contact_layout_top_padding_text),
                    (int)MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_layout_right_padding),
                    (int)MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_contact_layout_bottom_padding_text));
        }
        else{

            this.inputLayout.setBackgroundResource(R.drawable.border_left_blue_light_3);

            // Without an attached EditText there is nothing to check, so the layout keeps the
            // light border and whatever padding it already had.
            if(inputLayout.getEditText()!=null) {

                String text = inputLayout.getEditText().getText().toString().trim();

                // Non-empty text keeps the focused padding, so only an empty field falls back to
                // the no-text spacing.
                if(text.isEmpty()) {

                    this.inputLayout.setPadding((int)MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_layout_left_padding),
                            (int)MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_contact_layout_top_padding_no_text),
                            (int)MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_layout_right_padding),
                            (int)MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_contact_layout_bottom_padding_no_text));
                }

                // A null data type skips validation, so the light border is the final state.
                if(dataType!=null){

                    if(dataType==ContactDataType.NAME){

                        // The red border replaces the light one set on blur and stays until the
                        // field next gains focus.
                        if(text.isEmpty())
                            this.inputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
                    }
                    else if(dataType==ContactDataType.EMAIL){

                        // The empty check runs first, so the validator is only called with
                        // non-empty, trimmed text.
                        if(text.isEmpty()||!ValidationUtils.isValidEmail(text))
                            this.inputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
                    }
                    else if(dataType==ContactDataType.PHONE){

                        if(text.isEmpty()||!ValidationUtils.isValidPhone(text))
                            this.inputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
                    }
                    else if(dataType==ContactDataType.MESSAGE){

                        if(text.isEmpty())
                            this.inputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
                    }
                }
            }
        }
    }
}
