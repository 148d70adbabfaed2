/*
 * Renders a ticket conversation in which each message is drawn with one of three row layouts: sent
 * by the user, received, or a notice line. getItemViewType maps the message's sender flag to a
 * type constant, and onCreateViewHolder inflates the layout for that type. onBindViewHolder then
 * fills the row by checking which holder class it got. Sent and received messages with attachments
 * show a nested vertical list backed by ChatAttachedDocTicketsAdapter. The sender row shows
 * initials taken from the session user name.
 */
package com.ea.emiratesauction.ticketing.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.ticketing.model.Messages;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class TicketChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<Messages> ticketChatMsgList;
    private static final int VIEW_RECEIVER = 0;
    private static final int VIEW_SENDER = 1;
    /**
     * The value is 3, not 2. getItemViewType returns it for any sender flag other than 0 or 1.
     */
    private static final int VIEW_NOTIFICATION = 3;

    public TicketChatAdapter(ArrayList<Messages> ticketChatMsgList) {
        this.ticketChatMsgList = ticketChatMsgList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The literals 1 and 0 equal VIEW_SENDER and VIEW_RECEIVER. The else branch therefore
        // takes VIEW_NOTIFICATION and any other type.
        if(viewType == 1) {
            return new SenderContentViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_chat_sender, parent, false));
        } else if(viewType == 0) {
            return new ReceiverContentViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_chat_receiver, parent, false));
        } else {
            return new ChatNotificationViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_chat_notification, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        Messages chatMsg = ticketChatMsgList.get(adapterPosition);
        // The branch is chosen by holder class, not view type. Each class is only created for one
        // type, so the two always agree.
        if(holder instanceof SenderContentViewHolder){
            SenderContentViewHolder mainData = (SenderContentViewHolder) holder;
            // The message is treated as HTML and converted before display. Notice rows further
            // down set the raw text instead.
            mainData.tvChatContent.setText(Util.getHtmlFormateToString(chatMsg.getMessage()));
            mainData.tvCreatedTime.setText(chatMsg.getCreatedTime());
            // Initials are recomputed on every bind from the stored session name. A name of "john
            // smith" shows "JS".
            String shortName = getInitials(SessionManager.getSessionUserName(mainData.itemView.getContext()));
            mainData.senderName.setText(shortName);

            // A null or empty attachment list hides both the divider and the nested list. Both
            // branches set visibility because a recycled holder may still show an earlier
            // message's attachments.
            if(chatMsg.getAttachments()!=null && !chatMsg.getAttachments().isEmpty()){
                mainData.viewLine.setVisibility(View.VISIBLE);
                mainData.rvSenderAttachments.setVisibility(View.VISIBLE);
                // A new nested adapter and layout manager are built on every bind. The nested list
                // is never reused between messages.
                ChatAttachedDocTicketsAdapter chatAttachedDocTicketsAdapter =
                        new ChatAttachedDocTicketsAdapter(chatMsg.getAttachments());
                mainData.rvSenderAttachments
                        .setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(),
                                LinearLayoutManager.VERTICAL, false));
                mainData.rvSenderAttachments.setAdapter(chatAttachedDocTicketsAdapter);
            } else {
                mainData.viewLine.setVisibility(View.GONE);
                mainData.rvSenderAttachments.setVisibility(View.GONE);
            }
        } else if(holder instanceof ReceiverContentViewHolder){
            ReceiverContentViewHolder receiverData = (ReceiverContentViewHolder) holder;
            receiverData.tvChatContents.setText(Util.getHtmlFormateToString(chatMsg.getMessage()));
            // Every received message shows the same fixed logo as its avatar, whoever actually
            // sent it.
            receiverData.receiverIcon.setImageResource(R.drawable.ea_logo_new);
            if(chatMsg.getAttachments()!=null && !chatMsg.getAttachments().isEmpty()){
                receiverData.viewReceiverLine.setVisibility(View.VISIBLE);
                receiverData.rvReceiverAttachments.setVisibility(View.VISIBLE);
                ChatAttachedDocTicketsAdapter chatAttachedDocTicketsAdapter =
                        new ChatAttachedDocTicketsAdapter(chatMsg.getAttachments());
                receiverData.rvReceiverAttachments
                        .setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(),
                                LinearLayoutManager.VERTICAL, false));
                receiverData.rvReceiverAttachments.setAdapter(chatAttachedDocTicketsAdapter);

            } else {
                receiverData.viewReceiverLine.setVisibility(View.GONE);
                receiverData.rvReceiverAttachments.setVisibility(View.GONE);
            }
            // In the received row the time is set after the attachment handling; in the sent row
            // it is set before. Neither order affects the result.
            receiverData.tvCreatedTimeReceiver.setText(chatMsg.getCreatedTime());
        } else if(holder instanceof ChatNotificationViewHolder){
            ChatNotificationViewHolder chatNoti = (ChatNotificationViewHolder) holder;
            // Only the message text is shown for notices. Time and attachments are ignored for
            // this row type.
            chatNoti.tvTitleNoti.setText(chatMsg.getMessage());
        }
    }

    /**
     * Splits the trimmed name on runs of whitespace. One word gives its first letter in upper
     * case, so "sara" becomes "S". Two or more words give the first letters of the first two
     * words, so "ali hassan khan" becomes "AH". The name must be non-null and contain a
     * non-whitespace character; a blank name splits to a single empty string, and substring(0, 1)
     * then throws StringIndexOutOfBoundsException.
     */
    private static String getInitials(String name) {
        String[] parts = name.trim().split("\\s+");
        if (parts.length == 1) {
            return parts[0].substring(0, 1).toUpperCase();
        } else {
            // Adding a char to a String concatenates them, so the result is a two-letter String,
            // which is then upper-cased.
            return (parts[0].charAt(0) + parts[1].substring(0, 1)).toUpperCase();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so neither getItemViewType nor onBindViewHolder
        // is called.
        return (ticketChatMsgList != null && !ticketChatMsgList.isEmpty())? ticketChatMsgList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A flag of 1 means the user sent the message and 0 means it was received. Any other value
        // is drawn as a notice.
        if(ticketChatMsgList.get(position).getIsSender() == 1) {
            return VIEW_SENDER;
        } else if(ticketChatMsgList.get(position).getIsSender() == 0) {
            return VIEW_RECEIVER;
        } else {
            return VIEW_NOTIFICATION;
        }
    }

    public static class SenderContentViewHolder extends RecyclerView.ViewHolder{

        private final TextView tvCategoryName;
        private final RecyclerView rvSenderAttachments;
        private final TextView tvChatContent;
        private final View viewLine;
        private final TextView tvCreatedTime;
        private final TextView senderName;

        public SenderContentViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            rvSenderAttachments = itemView.findViewById(R.id.rvSenderAttachments);
            tvChatContent = itemView.findViewById(R.id.tvChatContent);
            viewLine = itemView.findViewById(R.id.viewLine);
            tvCreatedTime = itemView.findViewById(R.id.tvCreatedTime);
            senderName = itemView.findViewById(R.id.senderName);
            Util.setBold(tvChatContent);
        }
    }

    public static class ReceiverContentViewHolder extends RecyclerView.ViewHolder{

        private final TextView tvReceiverName;
        private final TextView tvChatContents;
        private final View viewReceiverLine;
        private final RecyclerView rvReceiverAttachments;
        private final TextView tvCreatedTimeReceiver;
        private final ImageView receiverIcon;

        public ReceiverContentViewHolder(@NonNull View itemView) {
            super(itemView);
            tvReceiverName = itemView.findViewById(R.id.tvReceiverName);
            // The received layout uses the same view id, R.id.tvChatContent, as the sent layout.
            // Each inflated layout resolves it inside its own row.
            tvChatContents = itemView.findViewById(R.id.tvChatContent);
            viewReceiverLine = itemView.findViewById(R.id.viewReceiverLine);
            rvReceiverAttachments = itemView.findViewById(R.id.rvReceiverAttachments);
            tvCreatedTimeReceiver = itemView.findViewById(R.id.tvCreatedTimeReceiver);
            receiverIcon = itemView.findViewById(R.id.receiverIcon);
            Util.setBold(tvReceiverName);
            Util.setBold(tvChatContents);
        }
    }

    public static class ChatNotificationViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitleNoti;

        public ChatNotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitleNoti = itemView.findViewById(R.id.tvTitleNoti);
        }
    }
}
