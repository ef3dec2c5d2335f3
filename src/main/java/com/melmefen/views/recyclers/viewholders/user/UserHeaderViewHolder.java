/*
 * Shows a section header. For the EMAIL entry it shows the current user's email, and for any other
 * entry it shows the entry's own title resource.
 */
package com.melmefen.views.recyclers.viewholders.user;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.UserDataType;
import com.melmefen.managers.UserManagerKotlin;

public class UserHeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView headerText;
    private UserManagerKotlin userManager;

    public UserHeaderViewHolder(Context context, View view) {
        super(view);

        userManager = UserManagerKotlin.INSTANCE;
        // Called so that a user exists before the first bind; the return value is not kept.
        userManager.getOrCreateUser();

        findViews(view);
    }

    private void findViews(View view) {
        headerText = view.findViewById(R.id.headerTextView);
    }

    public void bind(UserDataType data) {
        if (data == UserDataType.EMAIL) {
            // A null user and a null email both give an empty header, so a recycled EMAIL row
            // never keeps text from an earlier bind.
            if (userManager.getOrCreateUser() != null  && userManager.getOrCreateUser().email != null)
                headerText.setText(userManager.getOrCreateUser().email);
            else
                headerText.setText("");
        }
        else
            headerText.setText(data.title);
    }
}
