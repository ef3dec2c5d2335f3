/*
 * Date picker dialog that reports the chosen date to its target fragment. newInstance stores
 * optional lower and upper limits as arguments. onCreateDialog opens the picker on today's date
 * and applies any positive limit, and onDateSet passes the date on with a 1-based month before
 * closing.
 */
package com.melmefen.fragments.dialog_fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import org.threeten.bp.LocalDate;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {
    /**
     * Resolved from the target fragment in onCreate; stays null when no target is set or the
     * target isn't a DatePickerListener.
     */
    private DatePickerListener listener;

    public interface DatePickerListener {
        public void onDateChosen(int year, int month, int day);
    }

    /**
     * Limits are epoch milliseconds, as DatePicker expects; pass 0 to leave a side open, e.g.
     * newInstance(0, max) sets only the upper limit.
     */
    public static DatePickerFragment newInstance(long minDate, long maxDate) {
        Bundle args = new Bundle();
        args.putLong("extra_min_date", minDate);
        args.putLong("extra_max_date", maxDate);

        DatePickerFragment dialog = new DatePickerFragment();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            listener = (DatePickerListener) getTargetFragment();
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        listener.onDateChosen(year, month + 1, day);  // month are index based in android (Jan = 0, Feb = 1, ...)
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        LocalDate now = LocalDate.now();
        int year = now.getYear();
        // getMonthValue runs from 1 to 12, so the constructor call below takes month - 1.
        int month = now.getMonthValue();
        int day = now.getDayOfMonth();

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dp = new DatePickerDialog(getActivity(), this, year, month - 1, day); // month are index based (Jan=0, Feb=1, ..) in java

        if (getArguments() != null) {
            long minDate = getArguments().getLong("extra_min_date");
            long maxDate = getArguments().getLong("extra_max_date");

            // Only positive values are applied, since 0 marks an unset limit.
            if (minDate > 0)
                dp.getDatePicker().setMinDate(minDate);


            if (maxDate > 0)
                dp.getDatePicker().setMaxDate(maxDate);
        }

        return dp;
    }

}
