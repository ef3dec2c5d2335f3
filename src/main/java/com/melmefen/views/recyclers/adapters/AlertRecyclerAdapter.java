/*
 * Shows alerts in a RecyclerView list. setAlerts swaps in a new list and redraws everything,
 * onCreateViewHolder inflates one alert row layout, and onBindViewHolder hands each row its
 * position and Alert. The context and listener given at construction go to every AlertViewHolder,
 * so row actions all report to that one listener.
 */
package com.melmefen.views.recyclers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.R;
import com.melmefen.listeners.AlertListener;
import com.melmefen.models.responses.alerts.Alert;
import com.melmefen.views.recyclers.viewholders.AlertViewHolder;

import java.util.ArrayList;

public class AlertRecyclerAdapter extends RecyclerView.Adapter<AlertViewHolder> {
    private Context context;
    private AlertListener listener;
    private ArrayList<Alert> alerts;

    public AlertRecyclerAdapter(Context context, AlertListener listener) {
        this.context = context;
        this.listener = listener;
        // Starts empty, so the count is zero until setAlerts is called.
        this.alerts = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.alerts.size();
    }

    @Override
    public long getItemId(int position) {
        return this.alerts.get(position).id;
    }

    public void setAlerts(ArrayList<Alert> alerts) {
        // Keeps the caller's list reference rather than copying it, then signals a full data-set
        // change so every visible row rebinds.
        this.alerts = alerts;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AlertViewHolder holder, int position) {
        holder.bind(position, this.alerts.get(position));
    }

    @NonNull
    @Override
    public AlertViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.viewholder_alert, parent, false);

        return new AlertViewHolder(this.context, view, this.listener);
    }
}
