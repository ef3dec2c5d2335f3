/*
 * Builds the account screen as rows, one for each UserDataType in dataTypes, and uses each value's
 * number as both view type and item id. onCreateViewHolder groups the values into holder families
 * and gives each family its own listener when the holder is created: buttons, edit rows, setting
 * switches and other actions. Headers and dividers get no listener. onBindViewHolder repeats the
 * grouping, casts the holder and calls bind with the row's data type. setDataTypes replaces the
 * whole list with a full redraw, and refreshEmailRow rebinds only the email row.
 */
package com.melmefen.views.recyclers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.UserDataType;
import com.melmefen.listeners.user.UserButtonListener;
import com.melmefen.listeners.user.UserEditListener;
import com.melmefen.listeners.user.UserOtherListener;
import com.melmefen.listeners.user.UserSettingListener;
import com.melmefen.views.recyclers.viewholders.user.UserButtonViewHolder;
import com.melmefen.views.recyclers.viewholders.user.UserDividerViewHolder;
import com.melmefen.views.recyclers.viewholders.user.UserEditViewHolder;
import com.melmefen.views.recyclers.viewholders.user.UserHeaderViewHolder;
import com.melmefen.views.recyclers.viewholders.user.UserOtherViewHolder;
import com.melmefen.views.recyclers.viewholders.user.UserSettingViewHolder;

import java.util.List;

public class UserRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Each listener goes to one holder family at creation, not at bind time.
     */
    private UserButtonListener buttonListener;
    private UserEditListener editListener;
    private UserSettingListener settingListener;
    private UserOtherListener otherListener;
    /**
     * Row order follows this list, and it is read on every count, type and bind call.
     */
    private List<UserDataType> dataTypes;

    public UserRecyclerAdapter(Context context, UserButtonListener buttonListener, UserEditListener editListener, UserSettingListener settingListener, UserOtherListener otherListener, List<UserDataType> dataTypes) {
        this.context = context;
        this.buttonListener = buttonListener;
        this.editListener = editListener;
        this.settingListener = settingListener;
        this.otherListener = otherListener;
        this.dataTypes = dataTypes;
    }

    @Override
    public int getItemCount() {
        return this.dataTypes.size();
    }

    @Override
    public long getItemId(int position) {
        // Because the id is the enum value, any type listed more than once gives rows with equal
        // ids.
        return this.dataTypes.get(position).value;
    }

    @Override
    public int getItemViewType(int position) {
        return this.dataTypes.get(position).value;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // EMAIL binds through UserHeaderViewHolder like the four section headers, because
        // onCreateViewHolder builds that class for it on the subheader layout. DIVIDER has no
        // branch here, so divider rows are created but never bound.
        if (holder.getItemViewType() == UserDataType.MY_INFORMATION_HEADER.value
                || holder.getItemViewType() == UserDataType.MY_ACCOUNT_HEADER.value
                || holder.getItemViewType() == UserDataType.COMMUNICATION_PREFERENCES_HEADER.value
                || holder.getItemViewType() == UserDataType.OTHER_HEADER.value) {
            ((UserHeaderViewHolder) holder).bind(this.dataTypes.get(position));
        } else if (holder.getItemViewType() == UserDataType.EMAIL.value) {
            ((UserHeaderViewHolder) holder).bind(this.dataTypes.get(position));
        } else if (holder.getItemViewType() == UserDataType.PROFILE_BUTTON.value
                || holder.getItemViewType() == UserDataType.SECURITY_BUTTON.value) {
            ((UserEditViewHolder) holder).bind(this.dataTypes.get(position));
        } else if (holder.getItemViewType() == UserDataType.LOGIN_BUTTON.value
                || holder.getItemViewType() == UserDataType.CREATE_ACCOUNT_BUTTON.value) {
            ((UserButtonViewHolder) holder).bind(this.dataTypes.get(position));
        } else if (holder.getItemViewType() == UserDataType.PUSH_NOTIFICATIONS_SWITCH.value
                || holder.getItemViewType() == UserDataType.ALERTS_SWITCH.value
                || holder.getItemViewType() == UserDataType.LISTING_LEADS_SWITCH.value
                || holder.getItemViewType() == UserDataType.LISTING_APPROVALS_SWITCH.value
                || holder.getItemViewType() == UserDataType.MONTHLY_REPORTS_SWITCH.value
                || holder.getItemViewType() == UserDataType.LISTING_EXPIRING_SWITCH.value) {
            ((UserSettingViewHolder) holder).bind(this.dataTypes.get(position));
        } else if (holder.getItemViewType() == UserDataType.WEBSITE.value
                || holder.getItemViewType() == UserDataType.APP_STORE.value
                || holder.getItemViewType() == UserDataType.CONTACT_US.value
                || holder.getItemViewType() == UserDataType.SIGN_OUT.value
                || holder.getItemViewType() == UserDataType.DELETE_ACCOUNT.value) {
            ((UserOtherViewHolder) holder).bind(this.dataTypes.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType matches none of the branches.
        RecyclerView.ViewHolder holder = null;

        if (viewType == UserDataType.MY_INFORMATION_HEADER.value
                || viewType == UserDataType.MY_ACCOUNT_HEADER.value
                || viewType == UserDataType.COMMUNICATION_PREFERENCES_HEADER.value
                || viewType == UserDataType.OTHER_HEADER.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_user_header, parent, false);
            holder = new UserHeaderViewHolder(this.context, view);
        } else if (viewType == UserDataType.EMAIL.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_user_subheader, parent, false);
            // Same holder class as the section headers; only the layout differs.
            holder = new UserHeaderViewHolder(this.context, view);
        } else if (viewType == UserDataType.LOGIN_BUTTON.value
                || viewType == UserDataType.CREATE_ACCOUNT_BUTTON.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_user_button, parent, false);
            // Login and create-account rows share one layout and differ only in the data type
            // later passed to bind.
            holder = new UserButtonViewHolder(this.context, view, this.buttonListener);
        } else if (viewType == UserDataType.PROFILE_BUTTON.value
                || viewType == UserDataType.SECURITY_BUTTON.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_user_edit, parent, false);
            // Profile and security rows share the edit layout and the edit listener.
            holder = new UserEditViewHolder(this.context, view, this.editListener);
        } else if (viewType == UserDataType.DIVIDER.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_divider, parent, false);
            // The divider holder gets no listener and never reaches a bind call.
            holder = new UserDividerViewHolder(this.context, view);
        } else if (viewType == UserDataType.PUSH_NOTIFICATIONS_SWITCH.value
                || viewType == UserDataType.ALERTS_SWITCH.value
                || viewType == UserDataType.LISTING_LEADS_SWITCH.value
                || viewType == UserDataType.LISTING_APPROVALS_SWITCH.value
                || viewType == UserDataType.MONTHLY_REPORTS_SWITCH.value
                || viewType == UserDataType.LISTING_EXPIRING_SWITCH.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_user_setting, parent, false);
            // All six notification switches share one layout and the setting listener. The data
            // type passed to bind is the only thing that tells them apart.
            holder = new UserSettingViewHolder(this.context, view, this.settingListener);
        } else if (viewType == UserDataType.WEBSITE.value
                || viewType == UserDataType.APP_STORE.value
                || viewType == UserDataType.CONTACT_US.value
                || viewType == UserDataType.SIGN_OUT.value
                || viewType == UserDataType.DELETE_ACCOUNT.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_user_other, parent, false);
            // Website, app store, contact, sign-out and delete-account rows share one layout and
            // the other-actions listener.
            holder = new UserOtherViewHolder(this.context, view, this.otherListener);
        }

        return holder;
    }

    public void setDataTypes(List<UserDataType> dataTypes) {
        // Redraws every row, because the new list may add, drop or reorder types.
        this.dataTypes = dataTypes;
        this.notifyDataSetChanged();
    }

    public void refreshEmailRow() {
        if (this.dataTypes.contains(UserDataType.EMAIL)) {
            // Only rebinds the EMAIL row, at its first index; nothing happens if EMAIL is absent.
            this.notifyItemChanged(this.dataTypes.indexOf(UserDataType.EMAIL));
        }
    }
}
