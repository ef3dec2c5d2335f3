/*
 * Applies focus styling to a credentials form field and marks it invalid when focus leaves with
 * bad input. On focus the layout gets the blue highlight and the padding for filled text. On blur
 * it gets the light border, takes the empty-text padding if the trimmed text is empty, and then
 * checks the rule for its CredentialsDataType, switching to the red border if the rule fails.
 * Phone and email run ValidationUtils checks after an emptiness test. Name, password and
 * confirm-password only require non-empty text, so the confirm field is not compared with the
 * password here.
 */
package com.melmefen.views.listeners.focus;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.enumerators.CredentialsDataType;
import com.melmefen.utils.ValidationUtils;

public class CredentialsOnFocusChangeListener implements View.OnFocusChangeListener {

    private TextInputLayout inputLayout;
    private CredentialsDataType dataType;

    public CredentialsOnFocusChangeListener(TextInputLayout inputLayout, CredentialsDataType dataType){

        this.inputLayout = inputLayout;
        this.dataType = dataType;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus){

        // Focus always resets the border to the blue highlight, which clears any red mark left by
        // an earlier failed check.
        if(hasFocus){

            this.inputLayout.setBackgroundResource(R.drawable.border_left_blue_highlight);

            // The values come from the application context's resources, not the view's, and each
            // float is cast to int, which truncates it.
            this.inputLayout.setPadding((int) MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_layout_left_padding),
                    (int)MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_contact_layout_top_padding_text),
                    (int)MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_layout_right_padding),
                    (int)MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_contact_layout_bottom_padding_text));
        }
        else{

            this.inputLayout.setBackgroundResource(R.drawable.border_left_blue_light_3);

            // With no EditText inside the layout, the field keeps the light border and its current
            // padding.
            if(inputLayout.getEditText()!=null) {

                String text = inputLayout.getEditText().getText().toString().trim();

                // Only an empty field moves to the no-text padding, so filled fields keep the
                // spacing set on focus.
                if(text.isEmpty()) {

                    this.inputLayout.setPadding((int)MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_layout_left_padding),
                            (int)MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_contact_layout_top_padding_no_text),
                            (int)MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_layout_right_padding),
                            (int)MelmeFen.getContext().getResources().getDimension(R.dimen.text_input_contact_layout_bottom_padding_no_text));
                }

                // If no data type was given, the field is styled but never marked invalid.
                if(dataType!=null){

                    if(dataType== CredentialsDataType.NAME){

                        if(text.isEmpty())
                            this.inputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
                    }
                    else if(dataType== CredentialsDataType.PHONE){

                        // Whitespace-only input was already trimmed to empty, so it turns red here
                        // without reaching isValidPhone.
                        if(text.isEmpty()||!ValidationUtils.isValidPhone(text))
                            this.inputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
                    }
                    else if(dataType== CredentialsDataType.EMAIL){

                        if(text.isEmpty()||!ValidationUtils.isValidEmail(text))
                            this.inputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
                    }
                    else if(dataType== CredentialsDataType.PASSWORD){

                        if(text.isEmpty())
                            this.inputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
                    }
                    else if(dataType== CredentialsDataType.CONFIRM_PASSWORD){

                        // The text is already trimmed, so this applies the same non-empty rule as
                        // the password branch.
                        if(text.trim().isEmpty())
                            this.inputLayout.setBackgroundResource(R.drawable.border_left_red_highlight);
                    }
                }
            }
        }
    }
}
