/*
 * Lists attachments already sent in a ticket conversation, showing each file's name, formatted
 * size and an icon chosen from its MIME type. Tapping a row opens the attachment's URL in an
 * outside viewer through an ACTION_VIEW intent. Whether it is handled as a PDF or an image depends
 * on the file name's extension, not on the MIME type. Unknown extensions and a missing PDF viewer
 * are reported with short toasts.
 */
package com.ea.emiratesauction.ticketing.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.ticketing.model.Attachments;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class ChatAttachedDocTicketsAdapter extends RecyclerView.Adapter<ChatAttachedDocTicketsAdapter.AttachedDocTicketsViewHolder> {

    /**
     * Shared with the caller by reference; this adapter only reads it.
     */
    private final ArrayList<Attachments> attachedDocList;

    public ChatAttachedDocTicketsAdapter(ArrayList<Attachments> attachedDocList) {
        this.attachedDocList = attachedDocList;
    }

    @NonNull
    @Override
    public ChatAttachedDocTicketsAdapter.AttachedDocTicketsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatAttachedDocTicketsAdapter.AttachedDocTicketsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_attachment_ticket, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatAttachedDocTicketsAdapter.AttachedDocTicketsViewHolder holder, int position) {
        int index = holder.getAdapterPosition();

        Attachments attachments = attachedDocList.get(index);

        holder.tvCategoryName.setText(attachments.getFileName());

        // The size arrives as a string: "2048" is parsed to 2048 and formatted by
        // Util.formatFileSize. A blank, missing or non-numeric value shows an empty size instead
        // of failing the bind.
        if (attachments.getFileSize() != null && !attachments.getFileSize().trim().isEmpty()) {
            try {
                long fileSize = Long.parseLong(attachments.getFileSize());
                holder.tvFileSize.setText(Util.formatFileSize(fileSize));
            } catch (NumberFormatException e) {
                holder.tvFileSize.setText("");
            }
        }else{
            holder.tvFileSize.setText("");
        }

            // Matching uses contains, so any MIME type with "image" in it, such as "image/png",
            // picks the image icon; image is checked before pdf.
            if(attachments.getMimeType().contains("image")){
                holder.iconNewTicket.setImageResource(R.drawable.icon_image_format_white);
            }else if(attachments.getMimeType().contains("pdf")){
                holder.iconNewTicket.setImageResource(R.drawable.icon_license_copy);
            }

        holder.openAttachmentLLyt.setOnClickListener(view -> {
            String url = attachments.getUrl();
            if (url != null && !url.trim().isEmpty()) {
                // Get file extension
                String fileName = attachments.getFileName();
                // The extension is everything after the last dot, lower-cased: "Scan.Final.PDF"
                // gives "pdf". With no dot, lastIndexOf returns -1, so the whole name becomes the
                // extension and usually falls to the unsupported branch.
                String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();

                // Decide based on extension
                if (extension.equals("pdf")) {
                    openPdf(view.getContext(), url);
                } else if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png")) {
                    openImage(view.getContext(), url);
                } else {
                    Toast.makeText(view.getContext(), "Unsupported file type", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Asks the system to view the URL as a PDF; if no installed app handles that type, the
     * ActivityNotFoundException is caught and a toast is shown instead.
     */
    private void openPdf(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No PDF viewer found", Toast.LENGTH_SHORT).show();
        }
    }

    private void openImage(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        if (attachedDocList != null && !attachedDocList.isEmpty()) {
            return attachedDocList.size();
        }
        return 0;
    }

    public static class AttachedDocTicketsViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvCategoryName;
        private final TextView tvFileSize;
        private final ImageView iconNewTicket;

        private final View openAttachmentLLyt;


        public AttachedDocTicketsViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            tvFileSize = itemView.findViewById(R.id.tvFileSize);
            openAttachmentLLyt = itemView.findViewById(R.id.openAttachmentLLyt);
            iconNewTicket = itemView.findViewById(R.id.iconNewTicket);
            Util.setBold(tvCategoryName);
        }
    }
}
