/*
 * Shows the files a user has picked to attach to a new ticket, one row per content Uri, in a list
 * shared with the caller. submitList appends a Uri, and getAttachedDocList returns that same list
 * object, so additions and removals made here are seen by whoever passed it in. Each bind asks the
 * ContentResolver for the file's display name, size and type. The type picks an image or PDF icon,
 * and tapping the delete icon removes the entry and redraws the list.
 */
package com.ea.emiratesauction.ticketing.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class AttachedDocTicketsAdapter extends RecyclerView.Adapter<AttachedDocTicketsAdapter.AttachedDocTicketsViewHolder> {

    /**
     * Held by reference, not copied: the caller's list and this adapter's data are the same
     * object.
     */
    private final ArrayList<Uri> attachedDocList;

    public AttachedDocTicketsAdapter(ArrayList<Uri> attachedDocList) {
        this.attachedDocList = attachedDocList;
    }

    /**
     * Appends one Uri and redraws all rows; duplicates are not filtered, so the same file added
     * twice shows twice.
     */
    public void submitList(Uri url) {
        attachedDocList.add(url);
        notifyDataSetChanged();
    }

    public ArrayList<Uri> getAttachedDocList() {
        return attachedDocList;
    }

    @NonNull
    @Override
    public AttachedDocTicketsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AttachedDocTicketsAdapter.AttachedDocTicketsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attach_file_ticked, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AttachedDocTicketsAdapter.AttachedDocTicketsViewHolder holder, int position) {
        // The adapter position is read once and captured by the delete lambda below, so a click
        // removes the entry that was at this index when the row was bound.
        int index = holder.getAdapterPosition();

        Uri url = attachedDocList.get(index);

        String fileType = getFileType(url,holder.itemView.getContext());

        // For any other or unknown type no icon is set here, leaving whatever the layout or an
        // earlier bind put there.
        if(fileType!=null) {
            if (fileType.equals("image")) {
                holder.iconNewTicket.setImageResource(R.drawable.icon_image_format); // Show image icon
            } else if (fileType.equals("pdf")) {
                holder.iconNewTicket.setImageResource(R.drawable.icon_ticket_pdf); // Show PDF icon
            }
        }

        FileDetail fileDetail = getFileDetails(url, holder.itemView.getContext());
        holder.tvFileName.setText(fileDetail.fileName);
        holder.tvFileSize.setText(fileDetail.filesize);

        holder.iconDelete.setOnClickListener(view -> {
            // The int overload of remove is used, which shifts later entries down;
            // notifyDataSetChanged then rebinds all rows so their captured indexes match the new
            // positions.
            attachedDocList.remove(index);
            notifyDataSetChanged();
        });

    }

    /**
     * Queries the provider for this Uri and reads only the first row. A missing display-name
     * column gives "Unknown" and a missing size column leaves the size at 0. A null or empty
     * cursor returns empty strings for both fields. The finally block closes the cursor on every
     * path, the early return included.
     */
    private FileDetail getFileDetails(Uri uri, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        String name = null;
        long fileSize = 0;

        try {
        if (cursor != null && cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (nameIndex != -1) {
                name = cursor.getString(nameIndex);
            } else {
                name = "Unknown";
            }
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            if (sizeIndex != -1) {
                fileSize = cursor.getLong(sizeIndex);
            }
        } else {
            return new FileDetail("", "");
        }
        } finally {
            if (cursor != null) cursor.close();
        }
        // Size comes first, then name, matching the FileDetail constructor; Util.formatFileSize
        // turns the raw byte count into display text.
        return new FileDetail(Util.formatFileSize(fileSize),name);
    }

    /**
     * Returns "image", "pdf" or null. The resolver's MIME type is checked first. If it is missing
     * or is neither kind, the extension taken from the Uri string decides: ".../scan.PDF" yields
     * "pdf", and ".../photo.jpg" maps to an image MIME type and yields "image". Any exception
     * while resolving also yields null.
     */
    private String getFileType(Uri uri, Context context) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String mimeType = contentResolver.getType(uri);

            if (mimeType != null) {
                if (mimeType.startsWith("image/")) {
                    return "image";
                } else if (mimeType.equals("application/pdf")) {
                    return "pdf";
                }
            }

            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension != null) {
                if (extension.equalsIgnoreCase("pdf")) {
                    return "pdf";
                }
                String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                if (mimeTypeFromExtension != null && mimeTypeFromExtension.startsWith("image/")) {
                    return "image";
                }
            }

        } catch (Exception e) {
        }
        return null; // Unknown format
    }


    /**
     * Holds the formatted size and display name for one row; the constructor takes the size before
     * the name.
     */
    public static class FileDetail {
        String filesize;
        String fileName;
        public FileDetail(String filesize, String fileName) {
            this.filesize = filesize;
            this.fileName = fileName;
        }
        public String getFileName() {
            return fileName;
        }
        public String getFilesize() {
            return filesize;
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (attachedDocList != null && !attachedDocList.isEmpty()) {
            return attachedDocList.size();
        }
        return 0;
    }

    public static class AttachedDocTicketsViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvFileName;
        private final TextView tvFileSize;
        private final ImageView iconDelete;
        private final ImageView iconNewTicket;

        public AttachedDocTicketsViewHolder(View itemView) {
            super(itemView);
            tvFileName = itemView.findViewById(R.id.tvFileName);
            tvFileSize = itemView.findViewById(R.id.tvFileSize);
            iconDelete = itemView.findViewById(R.id.iconDelete);
            iconNewTicket = itemView.findViewById(R.id.iconNewTicket);
            Util.setBold(tvFileName);
        }
    }
}
