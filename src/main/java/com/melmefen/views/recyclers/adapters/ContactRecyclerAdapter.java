/*
 * Lays out a contact form as rows driven by an ordered list of ContactDataType values. Each type's
 * numeric value is both the row's view type and its item id. onCreateViewHolder and
 * onBindViewHolder group the values the same way: PHONE_BUTTON gets a button row, NAME, EMAIL,
 * PHONE and MESSAGE share one editable-field row, and UNIT gets a drop-down row. Button and
 * drop-down rows also receive the listing, and each row kind reports to its own listener given at
 * construction.
 */
package com.melmefen.views.recyclers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.enumerators.ContactDataType;
import com.melmefen.listeners.contact.ContactButtonListener;
import com.melmefen.listeners.contact.ContactDropDownListener;
import com.melmefen.listeners.contact.ContactEditListener;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.views.recyclers.viewholders.contact.ContactButtonViewHolder;
import com.melmefen.views.recyclers.viewholders.contact.ContactDropDownViewHolder;
import com.melmefen.views.recyclers.viewholders.contact.ContactEditViewHolder;

import java.util.List;

public class ContactRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ContactButtonListener buttonListener;
    private ContactEditListener editListener;
    private ContactDropDownListener dropDownListener;
    private ListingKotlin listing;
    /**
     * The order of this list is the order of rows on screen; a type listed twice would give two
     * rows with the same id.
     */
    private List<ContactDataType> dataTypes;

    public ContactRecyclerAdapter (Context context, ContactButtonListener buttonListener, ContactEditListener editListener,
                                   ContactDropDownListener dropDownListener, ListingKotlin listing, List<ContactDataType> dataTypes) {
        this.context = context;
        this.buttonListener = buttonListener;
        this.editListener = editListener;
        this.dropDownListener = dropDownListener;
        this.listing = listing;
        this.dataTypes = dataTypes;
    }

    @Override
    public int getItemCount() {
        return this.dataTypes.size();
    }

    @Override
    public long getItemId(int position) {
        // Using the value as the id ties each id to a field type rather than to a position.
        return this.dataTypes.get(position).value;
    }

    @Override
    public int getItemViewType(int position) {
        return this.dataTypes.get(position).value;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's view type, which was set from the same value at creation, so
        // each cast matches the holder class built in the corresponding branch of
        // onCreateViewHolder.
        if (holder.getItemViewType() == ContactDataType.PHONE_BUTTON.value) {
            ((ContactButtonViewHolder) holder).bind(this.listing, this.dataTypes.get(position));
        } else if (holder.getItemViewType() == ContactDataType.NAME.value ||
                   holder.getItemViewType() == ContactDataType.EMAIL.value ||
                   holder.getItemViewType() == ContactDataType.PHONE.value ||
                   holder.getItemViewType() == ContactDataType.MESSAGE.value) {
            ((ContactEditViewHolder) holder).bind(this.dataTypes.get(position));
        } else if (holder.getItemViewType() == ContactDataType.UNIT.value) {
            ((ContactDropDownViewHolder) holder).bind(this.listing, this.dataTypes.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ContactDataType.PHONE_BUTTON.value) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.viewholder_contact_button, parent, false);

            return new ContactButtonViewHolder(this.context, view, this.buttonListener);
        } else if (viewType == ContactDataType.NAME.value ||
                   viewType == ContactDataType.EMAIL.value ||
                   viewType == ContactDataType.PHONE.value ||
                   viewType == ContactDataType.MESSAGE.value) {

            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.viewholder_edit, parent, false);

            return new ContactEditViewHolder(this.context, view, this.editListener);
        } else if (viewType == ContactDataType.UNIT.value) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.viewholder_contact_drop_down, parent, false);

            return new ContactDropDownViewHolder(this.context, view, this.dropDownListener);
        }

        return null;
    }

    /**
     * Gives the row position of a type so callers can find or refresh that row; List.indexOf
     * returns -1 when the type is absent and the first match when it is repeated.
     */
    public int indexOfType(ContactDataType type) {
        return this.dataTypes.indexOf(type);
    }
}
