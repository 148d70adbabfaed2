/*
 * Backs a list view of support tickets, all read from one TicketNew object. The first row is a
 * horizontal strip of the currently selected status filters, and the other rows are single
 * tickets. Positions are offset by one: getCount adds the status row, getItem and getView subtract
 * it, and getItemViewType keeps the two row layouts from being recycled into each other. Removing
 * a status chip changes the shared selected-status list, rebinds through updateData and then calls
 * onStatusRemoved. Tapping a ticket row reports its id through onTicketClick.
 */
package com.ea.emiratesauction.ticketing.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.ticketing.model.TicketNew;
import com.ea.emiratesauction.ticketing.model.Tickets;
import com.ea.emiratesauction.util.Util;

import java.text.MessageFormat;

public class AllTicketCategoryAdapter extends BaseAdapter {

    /**
     * getViewTypeCount returns 2, so these constants must stay 0 and 1, the range the list view
     * uses for its recycle bins.
     */
    private static final int VIEW_TYPE_STATUS = 0;
    private static final int VIEW_TYPE_TICKET = 1;

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Not final because updateData swaps in a new snapshot; every position lookup reads through
     * this field, so it must be non-null.
     */
    private TicketNew ticketNewData;
    private final OnTicketItemClickListener onTicketItemClickListener;

    public AllTicketCategoryAdapter(Context context, TicketNew data, OnTicketItemClickListener onTicketItemClickListener) {
        this.context = context;
        this.ticketNewData = data;
        this.onTicketItemClickListener = onTicketItemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Even with no tickets the count is 1, so the status strip is still shown.
        return ticketNewData.getTicketsArrayList().size() + 1; // +1 for status recycler at position 0
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return ticketNewData.getSelectedStatuses(); // for status
        } else {
            // Ticket rows are shifted by one: position 1 maps to list index 0, and position 5 maps
            // to index 4.
            return ticketNewData.getTicketsArrayList().get(position - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_STATUS : VIEW_TYPE_TICKET;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_STATUS) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_horizontal_status, parent, false);
            }

            // A new horizontal layout manager and status adapter are attached on each bind, so a
            // recycled status row always shows the current selected-status list.
            RecyclerView recyclerView = convertView.findViewById(R.id.recyclerStatus);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

            SelectedStatusAdapter statusAdapter = new SelectedStatusAdapter(
                    ticketNewData.getSelectedStatuses(),
                    status -> {
                        // The lambda edits the same list instance the chip adapter shows.
                        // updateData(ticketNewData) then calls notifyDataSetChanged, so every row,
                        // this strip included, is rebound before the listener hears of the
                        // removal.
                        ticketNewData.getSelectedStatuses().remove(status);
                        updateData(ticketNewData);
                        if (onTicketItemClickListener != null)
                            onTicketItemClickListener.onStatusRemoved();
                    });

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(statusAdapter);

            return convertView;
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_tickets, parent, false);
            }

            // Set ticket data here
                    final Tickets ticket = (Tickets) getItem(position);
                    // The cast in getItem holds because only positions above zero reach this
                    // branch, and for those getItem returns an entry of the ticket list.
                    final TextView tvTicketID = convertView.findViewById(R.id.tvTicketID);
                    final TextView tvCategory = convertView.findViewById(R.id.tvCategory);
                    final TextView tvDate = convertView.findViewById(R.id.tvDateAndTime);
                    final TextView tvTime = convertView.findViewById(R.id.tvTicketTimeStatus);
                    final TextView statusTicket = convertView.findViewById(R.id.statusTicket);
                    final LinearLayout layoutMain = convertView.findViewById(R.id.layoutMain);


                    // The id is turned into a String first, so MessageFormat inserts it as plain
                    // text instead of applying locale number grouping: id 1234 gives "#1234", not
                    // "#1,234".
                    tvTicketID.setText(MessageFormat.format("#{0}", String.valueOf(ticket.getId())));
                    tvCategory.setText(ticket.getTicketSubject());
                    tvDate.setText(ticket.getLastUpdated());
                    tvTime.setText(Util.getTimeSeconds(ticket.getLastUpdatedTime()));
                    statusTicket.setText(ticket.getStatus());
                    Util.setBold(tvTicketID);
                    // The ticket's status colour value is used as a phrase key, and the phrase it
                    // finds drives the tag styling of the status label.
                    Util.updateTicketTag(statusTicket, PhrasesManager.getInstance().getPhrase(ticket.getStatusColor()));

                    // The click handler is replaced on every bind, so a recycled row reports the
                    // id of the ticket it now shows.
                    layoutMain.setOnClickListener(view -> {
                        if (onTicketItemClickListener != null)
                            onTicketItemClickListener.onTicketClick(String.valueOf(ticket.getId()));
                    });


            return convertView;
        }
    }

    /**
     * Replaces the backing snapshot and asks the list view to rebuild every visible row; the
     * status strip's remove callback also uses it to refresh after a chip is removed.
     */
    public void updateData(TicketNew newData) {
        this.ticketNewData = newData;
        notifyDataSetChanged();
    }

    public interface OnTicketItemClickListener {
        void onTicketClick(String itemId);
        void onStatusRemoved();
    }
}
