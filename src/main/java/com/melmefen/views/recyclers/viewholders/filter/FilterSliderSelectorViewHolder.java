/*
 * Lets the user pick a rent or size range, with two text fields and a range seek bar kept in step
 * with each other, in one row of a RecyclerView. bind chooses the FilterRangeSlider for the row,
 * sets the bar's bounds and steps, and loads the range already stored in the shared FilterManager
 * into the fields and thumbs. After that, typing in either field or dragging the bar writes a
 * range string back to FilterManager. Three flags are shared by the watchers and the bar
 * listeners: isUpdatingText, hasSavedRange and atMaxValue. The watchers read rangeSlider, so bind
 * must run before the fields are edited.
 */
package com.melmefen.views.recyclers.viewholders.filter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.melmefen.R;
import com.melmefen.enumerators.FilterDataType;
import com.melmefen.enumerators.FilterRangeSlider;
import com.melmefen.managers.FilterManager;
import com.melmefen.utils.StringUtils;

public class FilterSliderSelectorViewHolder extends RecyclerView.ViewHolder {

    private TextView headerTextView;
    private EditText minEditText, maxEditText;
    private CrystalRangeSeekbar rangeSeekBar;

    private FilterManager filterManager;

    private FilterDataType filterDataType;
    private FilterRangeSlider rangeSlider;
    /**
     * Set while a watcher handles an edit, so the seek bar change listener does not overwrite the
     * text the user is typing.
     */
    private boolean isUpdatingText = false;
    /**
     * Stays false while bind loads the stored range. Until it turns true, nothing is written back
     * to FilterManager, and each watcher uses the slider bound instead of the other field's text.
     */
    private boolean hasSavedRange = false;
    /**
     * Records, before the max field changes, whether its old value had already reached the slider
     * maximum. afterTextChanged then drops the newly typed character.
     */
    private boolean atMaxValue = false;

    /**
     * Moves the caret to the end of the text when a field gains focus, because the formatted text
     * is rebuilt at its end.
     */
    private View.OnFocusChangeListener focusCursorListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focused) {
            if (focused && view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setSelection(editText.getText().length());
            }
        }
    };

    /**
     * Clamps typed minimums, reformats them, moves the thumbs to match and, after loading, stores
     * the range with a delay.
     */
    private final TextWatcher minTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            isUpdatingText = true;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Detaches itself first, so the setText below does not call this watcher again.
            minEditText.removeTextChangedListener(this);
            int parsedMax;
            int parsedMin;
            if (s != null) {
                try {
                    // Text that cannot be parsed falls back to the slider's lowest value.
                    parsedMin = StringUtils.parseNumber(s.toString());
                } catch (NumberFormatException exception) {
                    parsedMin = rangeSlider.minValue;
                }
                try {
                    // Until the stored range has loaded, the max field text may be stale, so the
                    // slider maximum is used instead.
                    if (hasSavedRange) {
                        parsedMax = StringUtils.parseNumber(maxEditText.getText().toString());
                    } else {
                        parsedMax = rangeSlider.maxValue;
                    }
                } catch (NumberFormatException exception) {
                    parsedMax = rangeSlider.maxValue;
                }
                // The minimum may not pass the maximum: typing 3000 while the max field shows 2000
                // leaves the min at 2000.
                if (parsedMin > parsedMax) {
                    parsedMin = parsedMax;
                }

                try {
                    if (filterDataType == FilterDataType.RENT) {
                        // The flag passed to the formatter is true only when the value equals the
                        // slider maximum.
                        minEditText.setText(StringUtils.formatDollarWithPlus(parsedMin, parsedMin == rangeSlider.maxValue));
                    } else {
                        minEditText.setText(StringUtils.formatCountWithPlus(parsedMin, parsedMin == rangeSlider.maxValue));
                    }
                } catch (NumberFormatException exception) {
                    if (filterDataType == FilterDataType.RENT) {
                        minEditText.setText(StringUtils.formatDollarWithPlus(0, false));
                    } else {
                        minEditText.setText(StringUtils.formatCountWithPlus(0, false));
                    }
                }

                // Both thumbs are set and then apply() commits them together.
                rangeSeekBar.setMinStartValue(parsedMin);
                rangeSeekBar.setMaxStartValue(parsedMax);
                rangeSeekBar.apply();
            } else {
                parsedMin = rangeSlider.minValue;
                parsedMax = rangeSlider.maxValue;
            }

            // setText puts the caret at the start, so it is moved back to the end before the
            // watcher is attached again.
            minEditText.setSelection(minEditText.getText().length());
            minEditText.addTextChangedListener(this);
            isUpdatingText = false;
            if (hasSavedRange) {
                int rangeMin = parsedMin;
                int rangeMax = parsedMax;
                // rangeMin and rangeMax are copied into locals so the lambda can capture them.
                // Every edit queues its own write 500 ms later on the view's handler.
                maxEditText.postDelayed(() -> {
                    if (rangeSlider == FilterRangeSlider.RENT) {
                        filterManager.setRentRange(StringUtils.formatIntRange(rangeMin, rangeMax, rangeMax == rangeSlider.maxValue));
                    } else if (rangeSlider == FilterRangeSlider.SIZE) {
                        filterManager.setSizeRange(StringUtils.formatIntRange(rangeMin, rangeMax, rangeMax == rangeSlider.maxValue));
                    }
                }, 500);
            }
        }
    };

    /**
     * Handles edits of the max field in the same way as the min watcher, but it also caps the
     * value at the slider maximum.
     */
    private final TextWatcher maxTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            isUpdatingText = true;
            try {
                // Text that cannot be parsed counts as not being at the maximum, so the next typed
                // character is kept.
                atMaxValue = StringUtils.parseNumber(s.toString()) >= rangeSlider.maxValue;
            } catch (NumberFormatException exception) {
                atMaxValue = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            maxEditText.removeTextChangedListener(this);
            int parsedMin;
            // Serves as the upper cap for the typed value.
            int parsedMax = rangeSlider.maxValue;
            // Already at the maximum: drop the character that was just typed
            if (atMaxValue && !s.toString().isEmpty()) {
                s = s.replace(s.length() - 1, s.length(), "");
            }

            int parsedMaxDisplay;

            if (s != null) {
                try {
                    if (hasSavedRange) {
                        parsedMin = StringUtils.parseNumber(minEditText.getText().toString());
                    } else {
                        parsedMin = rangeSlider.minValue;
                    }
                } catch (NumberFormatException exception) {
                    parsedMin = rangeSlider.minValue;
                }

                try {
                    // Text that cannot be parsed, such as an emptied field, falls back to the
                    // current minimum.
                    parsedMaxDisplay = StringUtils.parseNumber(s.toString());
                } catch (NumberFormatException exception) {
                    parsedMaxDisplay = parsedMin;
                }
                // Clamps the value to the range from min to slider max. With a min of 1000 and a
                // slider max of 5000, typing 500 shows 1000 and typing 9000 shows 5000.
                if (parsedMaxDisplay < parsedMin) {
                    parsedMaxDisplay = parsedMin;
                }
                if (parsedMaxDisplay > parsedMax) {
                    parsedMaxDisplay = parsedMax;
                }

                try {
                    if (filterDataType == FilterDataType.RENT) {
                        maxEditText.setText(StringUtils.formatDollarWithPlus(parsedMaxDisplay, parsedMaxDisplay == rangeSlider.maxValue));
                    } else {
                        maxEditText.setText(StringUtils.formatCountWithPlus(parsedMaxDisplay, parsedMaxDisplay == rangeSlider.maxValue));
                    }
                } catch (NumberFormatException exception) {
                    if (filterDataType == FilterDataType.RENT) {
                        maxEditText.setText(StringUtils.formatDollarWithPlus(0, false));
                    } else {
                        maxEditText.setText(StringUtils.formatCountWithPlus(0, false));
                    }
                }

                rangeSeekBar.setMinStartValue(parsedMin);
                rangeSeekBar.setMaxStartValue(parsedMaxDisplay);
                rangeSeekBar.apply();
            } else {
                parsedMaxDisplay = rangeSlider.maxValue;
                parsedMin = rangeSlider.minValue;
            }

            // The caret is restored and the watcher attached again only after the reformatted text
            // is in place.
            maxEditText.setSelection(maxEditText.getText().length());
            maxEditText.addTextChangedListener(this);
            isUpdatingText = false;
            if (hasSavedRange) {
                int rangeMin = parsedMin;
                int rangeMax = parsedMaxDisplay;
                // Same delayed write as in the min watcher, made with the clamped display value as
                // the upper end.
                maxEditText.postDelayed(() -> {
                    if (rangeSlider == FilterRangeSlider.RENT) {
                        filterManager.setRentRange(StringUtils.formatIntRange(rangeMin, rangeMax, rangeMax == rangeSlider.maxValue));
                    } else if (rangeSlider == FilterRangeSlider.SIZE) {
                        filterManager.setSizeRange(StringUtils.formatIntRange(rangeMin, rangeMax, rangeMax == rangeSlider.maxValue));
                    }
                }, 500);
            }
        }
    };

    public FilterSliderSelectorViewHolder(Context context, View view) {
        super(view);
        // FilterManager is a shared instance, so the range written here is the one that
        // loadSavedRange reads back on the next bind.
        filterManager = FilterManager.getInstance();
        bindViews(view);
    }

    private void bindViews(View view) {
        headerTextView = view.findViewById(R.id.headerTextView);
        minEditText = view.findViewById(R.id.minTextView);
        maxEditText = view.findViewById(R.id.maxTextView);
        // The watchers are attached once, when the holder is created, and are kept across rebinds.
        setupTextListeners();

        rangeSeekBar = view.findViewById(R.id.minMaxRangeSeekBar);
    }

    public void bind(FilterDataType filterDataType) {
        // Cleared on each rebind, so a recycled holder does not write the previous row's range
        // while the new one loads.
        hasSavedRange = false;
        this.filterDataType = filterDataType;

        // Only RENT and SIZE are configured. For any other type only filterDataType changes, and
        // the views keep what the previous bind left.
        if (filterDataType == FilterDataType.RENT || filterDataType == FilterDataType.SIZE) {
            if (filterDataType == FilterDataType.RENT) {
                rangeSlider = FilterRangeSlider.RENT;
            } else if (filterDataType == FilterDataType.SIZE) {
                rangeSlider = FilterRangeSlider.SIZE;
            }
            headerTextView.setText(rangeSlider.name);
            configureSlider();
            // Called on every bind, so each call replaces the bar's listeners.
            setupSeekBarListeners();
            loadSavedRange();
        }
    }

    /**
     * Loads the range stored for the chosen slider, then allows writes back.
     */
    private void loadSavedRange() {
        if (rangeSlider == FilterRangeSlider.RENT) {
            applyRangeText(filterManager.getRentRange());
        } else if (rangeSlider == FilterRangeSlider.SIZE) {
            applyRangeText(filterManager.getSizeRange());
        }
        hasSavedRange = true;
    }

    private void configureSlider() {
        rangeSeekBar.setMinValue(rangeSlider.minValue);
        rangeSeekBar.setMaxValue(rangeSlider.maxValue);
        // Bounds and step size come from the FilterRangeSlider entry that bind picked.
        rangeSeekBar.setSteps(rangeSlider.sliderSteps);
    }

    private void setupTextListeners() {
        minEditText.setOnFocusChangeListener(focusCursorListener);
        minEditText.addTextChangedListener(minTextWatcher);
        maxEditText.setOnFocusChangeListener(focusCursorListener);
        maxEditText.addTextChangedListener(maxTextWatcher);
    }

    private void setupSeekBarListeners() {
        rangeSeekBar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> {
            // Skipped while a watcher is running, so the bar moving to match typed text does not
            // rewrite that text.
            if (!isUpdatingText) {
                if (rangeSlider == FilterRangeSlider.RENT) {
                    minEditText.setText(StringUtils.formatDollarWithPlus(minValue.intValue(), false));
                    // The min field always gets false for the flag. The max field gets true only
                    // when its thumb is at the slider maximum.
                    maxEditText.setText(StringUtils.formatDollarWithPlus(maxValue.intValue(), maxValue.intValue() == rangeSlider.maxValue));
                } else if (rangeSlider == FilterRangeSlider.SIZE) {
                    minEditText.setText(StringUtils.formatCountWithPlus(minValue.intValue(), false));
                    maxEditText.setText(StringUtils.formatCountWithPlus(maxValue.intValue(), maxValue.intValue() == rangeSlider.maxValue));
                }
            }
        });

        // Stores the range each time the bar reports a final value, once loading is done. The flag
        // is true when the max thumb is at the slider maximum.
        rangeSeekBar.setOnRangeSeekbarFinalValueListener((min, max) -> {
            if (hasSavedRange) {
                if (rangeSlider == FilterRangeSlider.RENT) {
                    filterManager.setRentRange(StringUtils.formatIntRange(min.intValue(), max.intValue(), max.intValue() == rangeSlider.maxValue));
                } else if (rangeSlider == FilterRangeSlider.SIZE) {
                    filterManager.setSizeRange(StringUtils.formatIntRange(min.intValue(), max.intValue(), max.intValue() == rangeSlider.maxValue));
                }
            }
        });
    }

    private void applyRangeText(String range) {
        // Watchers are detached while loading, so setting the text does not clamp it or queue
        // writes to FilterManager.
        minEditText.removeTextChangedListener(minTextWatcher);
        maxEditText.removeTextChangedListener(maxTextWatcher);
        // The thumbs start at the full span. The cases below override this.
        rangeSeekBar.setMinStartValue(rangeSlider.minValue);
        rangeSeekBar.setMaxStartValue(rangeSlider.maxValue);
        // An empty string shows the raw slider bounds with the thumbs at full span. The string
        // "0-0" shows 0 in both fields with both thumbs at 0.
        if (range.isEmpty() || range.equals("0-0")) {
            if (range.equals("0-0")) {
                minEditText.setText("0");
                maxEditText.setText("0");
                rangeSeekBar.setMinStartValue(0.0f);
                rangeSeekBar.setMaxStartValue(0.0f);
            } else {
                minEditText.setText(String.valueOf(rangeSlider.minValue));
                maxEditText.setText(String.valueOf(rangeSlider.maxValue));
            }
        } else {
            // A stored string such as "1000-2500" gives a min of 1000 and a max of 2500.
            String[] rangeValues = range.split("-");
            // The min is only set when split returns at least one part.
            if (!(rangeValues.length <= 0)) {
                rangeSeekBar.setMinStartValue(StringUtils.parseNumber(rangeValues[0]));
                if (rangeSlider == FilterRangeSlider.RENT) {
                    minEditText.setText(StringUtils.formatDollarWithPlus(StringUtils.parseNumber(rangeValues[0]), StringUtils.parseNumber(rangeValues[0]) == rangeSlider.maxValue));
                } else {
                    minEditText.setText(StringUtils.formatCountWithPlus(StringUtils.parseNumber(rangeValues[0]), StringUtils.parseNumber(rangeValues[0]) == rangeSlider.maxValue));
                }
            }
            // With only one part, the max thumb stays at the slider maximum set above.
            if (rangeValues.length > 1) {
                rangeSeekBar.setMaxStartValue(StringUtils.parseNumber(rangeValues[1]));
                if (rangeSlider == FilterRangeSlider.RENT) {
                    maxEditText.setText(StringUtils.formatDollarWithPlus(StringUtils.parseNumber(rangeValues[1]), StringUtils.parseNumber(rangeValues[1]) == rangeSlider.maxValue));
                } else {
                    maxEditText.setText(StringUtils.formatCountWithPlus(StringUtils.parseNumber(rangeValues[1]), StringUtils.parseNumber(rangeValues[1]) == rangeSlider.maxValue));
                }
            }
        }

        // Commits the start values set above, then reattaches the watchers so user edits are
        // handled again.
        rangeSeekBar.apply();
        minEditText.addTextChangedListener(minTextWatcher);
        maxEditText.addTextChangedListener(maxTextWatcher);
    }
}
