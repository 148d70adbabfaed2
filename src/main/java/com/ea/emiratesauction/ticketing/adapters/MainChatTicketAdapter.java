/*
 * Shows a ticket conversation as groups of messages, one row per Data entry. Each row has the
 * entry's date heading above a nested vertical list of its messages. Each bind builds a new
 * TicketChatAdapter over the entry's message list, while each holder sets up its nested list's
 * layout manager once, when it is created.
 */
package com.ea.emiratesauction.ticketing.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.ticketing.model.Data;

import java.util.ArrayList;

public class MainChatTicketAdapter extends RecyclerView.Adapter<MainChatTicketAdapter.MainViewHolder> {
    /**
     * Held by reference; getItemCount treats a null list as empty.
     */
    ArrayList<Data> chatDataArraylist;

    public MainChatTicketAdapter(ArrayList<Data> chatDataArraylist) {
        this.chatDataArraylist = chatDataArraylist;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainChatTicketAdapter.MainViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_main_receiver, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        int index = holder.getAdapterPosition();
        Data data = chatDataArraylist.get(index);
        holder.tvDateAndTime.setText(data.getDate());

        // A fresh child adapter per bind means a recycled row never shows messages from the group
        // it showed before.
        TicketChatAdapter ticketChatAdapter = new TicketChatAdapter(data.getMessagesArrayList());
        holder.rvTicketsChat.setAdapter(ticketChatAdapter);
    }

    @Override
    public int getItemCount() {
        if (chatDataArraylist != null && !chatDataArraylist.isEmpty()) {
            return chatDataArraylist.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so a holder is
        // only reused at the same position; onCreateViewHolder ignores the type and inflates the
        // same layout for all rows.
        return position;
    }

    public static class MainViewHolder extends RecyclerView.ViewHolder {
        TextView tvDateAndTime;
        RecyclerView rvTicketsChat;
        View openAttachmentLLyt;
        public MainViewHolder(View itemView) {
            super(itemView);
            tvDateAndTime = itemView.findViewById(R.id.tvDateAndTime);
            rvTicketsChat = itemView.findViewById(R.id.rvTicketsChat);
            openAttachmentLLyt = itemView.findViewById(R.id.openAttachmentLLyt);

            // The layout manager is set once per holder because it does not change between binds;
            // setHasFixedSize tells the nested list its size does not depend on its adapter's
            // contents.
            rvTicketsChat.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            rvTicketsChat.setHasFixedSize(true);
        }
    }
}
