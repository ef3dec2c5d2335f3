/*
 * Shows one editable-settings card whose icon, title and subtitle come from a UserDataType entry.
 * Tapping the card calls the UserEditListener method that matches that entry.
 */
package com.melmefen.views.recyclers.viewholders.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.UserDataType;
import com.melmefen.listeners.user.UserEditListener;

public class UserEditViewHolder extends RecyclerView.ViewHolder {

    private UserEditListener listener;

    private CardView editCard;
    private ImageView iconImage;
    private TextView titleText;
    private TextView bodyText;

    public UserEditViewHolder(Context context, View view, UserEditListener listener) {
        super(view);
        this.listener = listener;

        findViews(view);
    }

    private void findViews(View view) {
        editCard = view.findViewById(R.id.editCardView);
        iconImage = view.findViewById(R.id.iconImageView);
        titleText = view.findViewById(R.id.titleTextView);
        bodyText = view.findViewById(R.id.bodyTextView);
    }

    public void bind(UserDataType data) {
        iconImage.setImageResource(data.icon);
        // title is an int string resource id, since it is compared with R.string values, so this
        // setText overload looks the text up.
        titleText.setText(data.title);
        bodyText.setText(data.subtitle);

        bindClick(data);
    }

    /**
     * The card's click listener is reassigned on each bind, so a recycled card fires for its
     * current entry.
     */
    public void bindClick(UserDataType data) {
        editCard.setOnClickListener(v -> {
            // Only two entries are handled; for any other entry, a tap on the card has no effect.
            switch (data) {
                case PROFILE_BUTTON:
                    listener.onEditProfileClicked();
                    break;
                case SECURITY_BUTTON:
                    listener.onEditPasswordClicked();
                    break;
            }
        });
    }
}
