/*
 * Shows one account action button whose text, colour and background come from a UserDataType
 * entry, and sends its clicks to a UserButtonListener.
 */
package com.melmefen.views.recyclers.viewholders.user;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.UserDataType;
import com.melmefen.listeners.user.UserButtonListener;

public class UserButtonViewHolder extends RecyclerView.ViewHolder {

    private UserButtonListener listener;

    private Button accountButton;

    public UserButtonViewHolder(Context context, View view, UserButtonListener listener) {
        super(view);
        this.listener = listener;

        findViews(view);
    }

    private void findViews(View view) {
        accountButton = view.findViewById(R.id.accountButton);
    }

    public void bind(UserDataType data) {
        accountButton.setText(data.title);
        accountButton.setTextColor(data.textColor);
        accountButton.setBackgroundResource(data.icon);

        bindClick(data);
    }

    /**
     * The click listener is replaced on every bind, so a recycled holder acts for the entry it now
     * shows.
     */
    public void bindClick(UserDataType data) {
        accountButton.setOnClickListener(v -> {
            // Only LOGIN_BUTTON and CREATE_ACCOUNT_BUTTON are handled; for any other entry bound
            // here, the button's clicks do nothing.
            switch (data) {
                case LOGIN_BUTTON:
                    listener.onUserLogin();
                    break;
                case CREATE_ACCOUNT_BUTTON:
                    listener.onCreateAccountClicked();
                    break;
            }
        } );
    }
}
