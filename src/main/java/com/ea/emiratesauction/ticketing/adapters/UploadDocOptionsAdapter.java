/*
 * Lists document upload choices, each as a row with a name and an icon. Clicking a row passes that
 * choice's integer id to a listener type declared by UploadDocumentOptionsDialog. The caller
 * builds the rows from UploadOptions value objects, and the adapter keeps no selection state.
 */
package com.ea.emiratesauction.ticketing.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.ticketing.dialog.UploadDocumentOptionsDialog;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class UploadDocOptionsAdapter extends RecyclerView.Adapter<UploadDocOptionsAdapter.ViewHolder> {

    private final ArrayList<UploadOptions> documentUploadOptions;
    private final UploadDocumentOptionsDialog.OnItemClickListener onItemClickListener;

    public UploadDocOptionsAdapter(ArrayList<UploadOptions> documentUploadOptions,
                                   UploadDocumentOptionsDialog.OnItemClickListener onItemClickListener) {
        this.documentUploadOptions = documentUploadOptions;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_options_files, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The adapter position is used directly. Each click handler is bound to the option drawn
        // in that row.
        UploadOptions actionUploadDocs = documentUploadOptions.get(position);
        holder.tvOptionName.setText(actionUploadDocs.getOptionName());
        // The drawable field holds a resource id and is passed straight to setImageResource.
        holder.imageCheckBox.setImageResource(actionUploadDocs.getDrawable());
        holder.itemView.setOnClickListener(v -> {
            // With a null listener the rows still draw, but clicks do nothing.
            if(onItemClickListener != null){
                onItemClickListener.onOptionsSelected(actionUploadDocs.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check here, unlike the other adapters, so the list given to the
        // constructor must be non-null.
        return documentUploadOptions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvOptionName;
        ImageView imageCheckBox;

        public ViewHolder(View view) {
            super(view);
            tvOptionName = view.findViewById(R.id.tvOptionName);
            imageCheckBox = view.findViewById(R.id.imageCheckBox);
            Util.setBold(tvOptionName);
        }
    }

    /**
     * This is an immutable option record. The id is the only value that reaches the listener; the
     * name and drawable are only for display.
     */
    public static class UploadOptions {

        private final String optionName;
        private final int id;
        private final int drawable;

        public UploadOptions(String optionName, int id, int drawable) {
            this.optionName = optionName;
            this.id = id;
            this.drawable = drawable;
        }

        public int getId() {
            return id;
        }

        public String getOptionName() {
            return optionName;
        }

        public int getDrawable() {
            return drawable;
        }
    }
}
