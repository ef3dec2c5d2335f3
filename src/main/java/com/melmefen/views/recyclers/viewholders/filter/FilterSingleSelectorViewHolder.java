/*
 * Binds a single-choice filter row (BEDROOMS, BATHROOMS or PETS) whose options are
 * ToggleableRadioButton children of a RadioGroup. bind sets the icon and title, collects the
 * buttons, installs the group listener, and then restores the stored choice from FilterManager.
 * Because the listener is in place first, the restore also writes the value back and styles the
 * buttons. The checked button gets white text and the type's selected drawable, and the rest get
 * grey text and no background.
 */
package com.melmefen.views.recyclers.viewholders.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.FilterDataType;
import com.melmefen.managers.FilterManager;
import com.melmefen.views.buttons.ToggleableRadioButton;

import java.util.ArrayList;

public class FilterSingleSelectorViewHolder extends RecyclerView.ViewHolder {

    private ImageView fieldIcon;
    private TextView fieldText;
    private RadioGroup radioGroup;
    private ArrayList<ToggleableRadioButton> radioButtons;
    private Context context;
    private FilterManager filterManager;

    public FilterSingleSelectorViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        filterManager = FilterManager.getInstance();

        findViews(itemView);
    }

    /**
     * An empty stored value clears the group. Otherwise the button whose label equals the value
     * exactly is checked, and a value matching no label leaves the group unchanged.
     */
    private void checkRadio(String userInput){
        if (userInput.isEmpty()) {
            radioGroup.clearCheck();
        } else {
            for (ToggleableRadioButton button : radioButtons) {
                if (button.getText().toString().equals(userInput)){
                    button.setChecked(true);
                }
            }
        }
    }

    /**
     * Only direct ToggleableRadioButton children are kept, and the list is rebuilt on every bind.
     */
    private void collectRadioButtons(){
        int count = radioGroup.getChildCount();
        radioButtons = new ArrayList<>();
        for (int i = 0; i < count; i++){
            View v = radioGroup.getChildAt(i);
            if (v instanceof ToggleableRadioButton) {
                radioButtons.add((ToggleableRadioButton) v);
            }
        }
    }

    private void findViews(View view){
        fieldIcon = view.findViewById(R.id.filterFieldImageView);
        fieldText = view.findViewById(R.id.filterFieldTextView);
        radioGroup = view.findViewById(R.id.selectionRadioGroup);
    }

    /**
     * Every button is restyled, so the one that was checked before loses its white text and
     * background.
     */
    private void updateStyles(int selectedDrawableRes){
        for (ToggleableRadioButton button : radioButtons) {
            if (button.isChecked()){
                button.setTextColor(Color.WHITE);
                button.setBackgroundResource(selectedDrawableRes);
            } else {
                button.setTextColor(context.getResources().getColor(R.color.grayDark1));
                button.setBackground(null);
            }
        }
    }

    private void restoreSelection(FilterDataType type){
        if (type == FilterDataType.BEDROOMS){
            checkRadio(filterManager.getBeds());
        } else if (type == FilterDataType.BATHROOMS) {
            checkRadio(filterManager.getBaths());
        } else if (type == FilterDataType.PETS) {
            checkRadio(filterManager.getPetsLabel());
        }
    }

    private void setListener(FilterDataType type){
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // After clearCheck the id is -1, which findViewById resolves to null, so the stored
            // value is reset to "".
            ToggleableRadioButton button = group.findViewById(checkedId);

            String value = button == null ? "" : button.getText().toString();
            if (type == FilterDataType.BEDROOMS){
                filterManager.setBeds(value);
            } else if (type == FilterDataType.BATHROOMS) {
                filterManager.setBaths(value);
            } else if (type == FilterDataType.PETS) {
                filterManager.setPets(value);
            }

            // Each FilterDataType carries its own drawable for the selected button.
            updateStyles(type.selectedDrawable);
        });
    }

    public void bind(FilterDataType filterDataType){
        fieldIcon.setImageResource(filterDataType.icon);
        fieldText.setText(filterDataType.title);

        collectRadioButtons();

        setListener(filterDataType);

        restoreSelection(filterDataType);
    }

}
