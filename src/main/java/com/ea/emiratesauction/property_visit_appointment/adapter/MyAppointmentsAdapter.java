/*
 * Binds a list of Appointments to rows showing the property's image, id, name, date and time, plus
 * Cancel, Reschedule and add-to-calendar controls. Taps on those controls go to an
 * OnlClickListener, which MyAppointmentsFragment supplies to run the cancel dialog, open the
 * reschedule screen or build a calendar event. Reschedule is dimmed and ignores taps unless the
 * appointment's reschedule flag is 1. Fixed labels are set once per holder; per-appointment values
 * are set on each bind.
 */
package com.ea.emiratesauction.property_visit_appointment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cardpayments.utils.CardUtils;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.property_visit_appointment.model.Appointments;
import com.ea.emiratesauction.util.Util;

import java.text.MessageFormat;
import java.util.ArrayList;

public class MyAppointmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and never modified here; the caller's list is what the rows show.
     */
    private final ArrayList<Appointments> list;
    private final OnlClickListener onlClickListener;
    private final PhrasesManager phrasesManager;

    /**
     * Each callback receives the whole Appointments object of the tapped row, not only its id.
     */
    public interface OnlClickListener {
        void onCancelAppointment(final Appointments appointments);

        void onRescheduleAppointment(final Appointments appointments);

        void onAddToCalendarAppointment(final Appointments appointments);
    }

    public MyAppointmentsAdapter(final ArrayList<Appointments> list, final OnlClickListener onlClickListener) {
        this.list = list;
        this.onlClickListener = onlClickListener;
        // Cached once so each bind does not look up the phrases singleton again.
        phrasesManager = PhrasesManager.getInstance();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_appointments, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Date and time come from nested detail objects, so each appointment needs non-null date
        // and time details to bind.
        final Appointments model = list.get(position);
        ((ViewHolder) holder).tvPropertyName.setText(model.getPropertyName());
        ((ViewHolder) holder).tvPropertyName.setText(model.getPropertyName());
        ((ViewHolder) holder).tvDateValue.setText(model.getDateDetails().getDate());
        ((ViewHolder) holder).tvTimeValue.setText(model.getTimeDetails().getTime());
        // The progress view is passed along with the image target so the loader can show it while
        // the CDN image loads.
        Util.loadCdnImage(holder.itemView.getContext(), model.getImage(), ((ViewHolder) holder).imageProperty, null, ((ViewHolder) holder).progressImageView);
        ((ViewHolder) holder).tvPropertyID.setText(MessageFormat.format("{0} {1}", phrasesManager.getPhrase("lblAppointmentPropertyId"), String.valueOf(model.getPropertyId())));
        /**
         * Added to change alpha based on reschedule
         */
        if (model.getIsRescheduleAvailable() == 1) {
            ((ViewHolder) holder).tvReschedule.setAlpha(1f);
        } else {
            ((ViewHolder) holder).tvReschedule.setAlpha(0.2f);
        }
        ((ViewHolder) holder).tvCancel.setOnClickListener(view -> {
            // A null listener makes Cancel taps do nothing.
            if (onlClickListener != null) onlClickListener.onCancelAppointment(model);
        });
        ((ViewHolder) holder).tvReschedule.setOnClickListener(view -> {
            // Re-checks the flag at tap time, so a dimmed Reschedule (alpha 0.2) never reaches the
            // listener; only a value of exactly 1 counts as available.
            if (model.getIsRescheduleAvailable() == 1) {
                if (onlClickListener != null) onlClickListener.onRescheduleAppointment(model);
            }
        });
        ((ViewHolder) holder).iconAddToCalender.setOnClickListener(view -> {
            // The model captured here is the one bound at this position, so the listener gets the
            // row's own appointment.
            if (onlClickListener != null) onlClickListener.onAddToCalendarAppointment(model);
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (list != null && !list.isEmpty()) {
            return list.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }


    /**
     * Inner rather than static because its constructor reads the adapter's phrasesManager field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvPropertyName;
        private final TextView tvDateValue;
        private final TextView tvTimeValue;
        private final TextView tvCancel;
        private final TextView tvReschedule;
        private final ImageView iconAddToCalender;
        private final ImageView imageProperty;
        private final TextView tvPropertyID;
        private final ImageView progressImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageProperty = itemView.findViewById(R.id.imageProperty);
            tvPropertyID = itemView.findViewById(R.id.tvPropertyID);
            tvPropertyName = itemView.findViewById(R.id.tvPropertyName);
            // The date, time and header labels are kept only as locals because their text and
            // style are set once here and never change per row.
            TextView tvDate = itemView.findViewById(R.id.tvDate);
            tvDateValue = itemView.findViewById(R.id.tvDateValue);
            TextView tvTime = itemView.findViewById(R.id.tvTime);
            tvTimeValue = itemView.findViewById(R.id.tvTimeValue);
            tvCancel = itemView.findViewById(R.id.tvCancel);
            iconAddToCalender = itemView.findViewById(R.id.iconAddToCalender);
            TextView tvMyAppointments = itemView.findViewById(R.id.tvMyAppointments);
            tvReschedule = itemView.findViewById(R.id.tvReshedule);
            progressImageView = itemView.findViewById(R.id.progressImageView);

            // Static labels are filled in once per holder from the phrases; per-row values are
            // left to onBindViewHolder.
            tvReschedule.setText(PhrasesManager.getInstance().getPhrase("lblReschedule"));
            tvDate.setText(phrasesManager.getPhrase("lblDate"));
            tvTime.setText(phrasesManager.getPhrase("lblTime"));
            Util.setBold(tvPropertyName);
            Util.setBold(tvDateValue);
            Util.setBold(tvTimeValue);
            Util.setBold(tvMyAppointments);
            // Cancel gets its phrase text drawn underlined through CardUtils.
            CardUtils.underLineView(PhrasesManager.getInstance().getPhrase("btnCancel"), tvCancel);
        }
    }
}
