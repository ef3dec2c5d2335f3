/*
 * ArrayAdapter that hides its final item from the count the spinner's drop-down uses.
 */
package com.melmefen.views.spinners.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter whose last item is the hint: it is left out of the count, so the drop-down
 * list never offers it, while selecting at getCount() still shows it in the closed view.
 */
public class HintAdapter<T> extends ArrayAdapter<T> {

    public HintAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // One less than the backing list: items A, B and a hint give a count of 2. An empty list
        // stays 0 rather than -1, and a list holding only the hint gives 0.
        return count > 0 ? count - 1 : count;
    }
}
