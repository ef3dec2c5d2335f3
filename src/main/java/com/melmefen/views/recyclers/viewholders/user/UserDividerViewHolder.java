/*
 * A holder with no fields and no binding that only wraps the divider row's view for the
 * RecyclerView.
 */
package com.melmefen.views.recyclers.viewholders.user;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class UserDividerViewHolder extends RecyclerView.ViewHolder {

    public UserDividerViewHolder(Context context, View view) {
        super(view);
    }
}
