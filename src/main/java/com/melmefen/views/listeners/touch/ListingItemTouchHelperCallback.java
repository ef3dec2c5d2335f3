package com.melmefen.views.listeners.touch;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Item touch callback for listings with no behavior defined here.
 */
public class ListingItemTouchHelperCallback extends ItemTouchHelper.Callback {
}
