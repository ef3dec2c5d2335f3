/*
 * Shows one tappable text row for a miscellaneous account entry: website, app store, contact,
 * sign-out or account deletion. The link entries read their URL string from app resources at click
 * time and pass it to the UserOtherListener, while the app store entry is handled directly by
 * IntentUtils.
 */
package com.melmefen.views.recyclers.viewholders.user;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.enumerators.UserDataType;
import com.melmefen.listeners.user.UserOtherListener;
import com.melmefen.utils.IntentUtils;

public class UserOtherViewHolder extends RecyclerView.ViewHolder {

    private UserOtherListener listener;

    private TextView otherText;

    public UserOtherViewHolder(Context context, View view, UserOtherListener listener) {
        super(view);
        this.listener = listener;

        findViews(view);
    }

    private void findViews(View view) {
        otherText = view.findViewById(R.id.otherTextView);
    }

    public void bind(UserDataType data) {
        otherText.setText(data.title);

        // The delete entry is recognised by its title resource id, not by the enum constant, and
        // only this branch sets a text colour.
        if (data.title == R.string.delete_account) {
            otherText.setTextColor(MelmeFen.getAppContext().getColor(R.color.red));
        }

        bindClick(data);
    }

    public void bindClick(UserDataType data) {
        otherText.setOnClickListener(v -> {
            // For entries outside the five handled cases, a tap on the text has no effect.
            switch (data) {
                case WEBSITE:
                    listener.onUserLinkOpened(MelmeFen.getAppContext().getResources().getString(R.string.website_url));
                    break;
                case APP_STORE:
                    IntentUtils.openAppStore();
                    break;
                case CONTACT_US:
                    listener.onUserLinkOpened(MelmeFen.getAppContext().getResources().getString(R.string.contact_us_url));
                    break;
                case SIGN_OUT:
                    listener.onSignOutClicked();
                    break;
                case DELETE_ACCOUNT:
                    listener.onDeleteAccountClicked();
                    break;
            }
        });
    }
}
