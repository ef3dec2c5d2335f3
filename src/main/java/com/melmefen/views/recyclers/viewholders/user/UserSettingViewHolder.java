/*
 * Binds one toggle row, either for the push-notification setting or for an email subscription.
 * bind fills the texts, detaches the old switch listener, sets the switch from the current state
 * and then attaches a listener for this entry. Push state is read and requested through a
 * UserFragment instance, while email subscriptions are read and changed through UserManagerKotlin
 * and reported to the UserSettingListener.
 */
package com.melmefen.views.recyclers.viewholders.user;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.UserDataType;
import com.melmefen.fragments.tabs.UserFragment;
import com.melmefen.listeners.user.UserSettingListener;
import com.melmefen.managers.UserManagerKotlin;

public class UserSettingViewHolder extends RecyclerView.ViewHolder {

    private UserManagerKotlin userManager;
    private UserFragment userFragment;

    private TextView headerText;
    private TextView bodyText;
    private SwitchCompat settingsSwitch;

    private UserSettingListener listener;

    public UserSettingViewHolder(Context context, View view, UserSettingListener listener) {
        super(view);
        this.listener = listener;

        userManager = UserManagerKotlin.INSTANCE;
        // A detached instance per holder; its state checks read no view or presenter.
        userFragment = UserFragment.Companion.newInstance();

        findViews(view);
    }

    private void findViews(View view) {
        headerText = view.findViewById(R.id.headerTextView);
        bodyText = view.findViewById(R.id.bodyTextView);
        settingsSwitch = view.findViewById(R.id.settingsSwitch);
    }

    public void bind(UserDataType data) {
        headerText.setText(data.title);
        bodyText.setText(data.subtitle);

        // Without this, setChecked in refreshState would fire the listener left from a previous
        // entry, changing that entry's subscription or asking for notification permission during a
        // simple rebind.
        settingsSwitch.setOnCheckedChangeListener(null);
        refreshState(data);
        setupSwitchListener(data);
    }

    public void refreshState(UserDataType data) {
        if (data == UserDataType.PUSH_NOTIFICATIONS_SWITCH) {
            if (userFragment.areNotificationsEnabled())
                showOn();
            else
                showOff();
        }
        else {
            // Every entry other than PUSH_NOTIFICATIONS_SWITCH is treated as an email subscription
            // keyed by its argument.
            if (userManager.getEmailSubscriptions().contains(data.argument))
                showOn();
            else
                showOff();
        }
    }

    void showOff() {
        headerText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.grayDark3));
        settingsSwitch.setChecked(false);
    }

    void showOn() {
        headerText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.blueDark3));
        settingsSwitch.setChecked(true);
    }

    void setupSwitchListener(UserDataType data) {
        settingsSwitch.setOnCheckedChangeListener((v, onOff) -> {

            if (data == UserDataType.PUSH_NOTIFICATIONS_SWITCH) {
                // The permission check runs only when the switch differs from the actual
                // notification state. The switch itself is not reset here.
                if (userFragment.areNotificationsEnabled() != onOff)
                    userFragment.checkNotificationPermission();
            }
            else {
                if (onOff)
                    userManager.addEmailSubscription(data.argument);
                else
                    userManager.removeEmailSubscription(data.argument);

                // Only email subscription changes reach the listener; push toggles are not
                // reported.
                listener.onUserSettingsChanged();
            }
        });
    }
}
