/*
 * A RecyclerView adapter that shows a list of strings, one per row, in the tvSubTitle text view.
 * The constructor flag picks one of two row layouts, and every row uses it.
 */
package com.ea.emiratesauction.revamp.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;

import java.util.ArrayList;

public class GeneralPointAdapter extends RecyclerView.Adapter<GeneralPointAdapter.ViewHolder> {
    private final ArrayList<String> arrayList;
    /**
     * The flag is fixed at construction, so every row inflates the same layout.
     */
    private boolean isFromParticipateRequirement;

    public GeneralPointAdapter(ArrayList<String> arrayList, boolean isFromParticipateRequirement) {
        this.arrayList = arrayList;
        this.isFromParticipateRequirement = isFromParticipateRequirement;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (isFromParticipateRequirement) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_how_to_place_bid,
                    parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_previous_auction_end,
                    parent, false);
        }
        return new GeneralPointAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GeneralPointAdapter.ViewHolder holder, int position) {
        // A null list gives a count of zero, so this is never reached with a null list.
        String item = arrayList.get(position);
        // Null or empty items show empty text; other items have surrounding whitespace trimmed.
        if (item != null && !item.isEmpty()) {
            holder.tvSubTitle.setText(item.trim());
        } else {
            holder.tvSubTitle.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (arrayList == null || arrayList.isEmpty()) {
            return 0;
        }
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Both layouts must contain a view with id tvSubTitle; otherwise this field is null
            // and binding fails.
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);

        }
    }
}
