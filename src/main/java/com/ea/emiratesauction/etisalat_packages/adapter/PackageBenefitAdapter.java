/*
 * Shows one row per MobilePackageBenefit: an icon fetched from its URL by Picasso, a bold title
 * and a name. Literal backslash-n sequences in the name become real line breaks, and the line
 * spacing depends on whether the result spans more than one line. EtisalatMainSlidingAdapter
 * builds a new instance whenever a card's tab changes.
 */
package com.ea.emiratesauction.etisalat_packages.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.MobilePackageBenefit;
import com.ea.emiratesauction.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PackageBenefitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Held by reference; its size is the row count.
     */
    private final ArrayList<MobilePackageBenefit> mobilePackageBenefitArrayList;

    public PackageBenefitAdapter(ArrayList<MobilePackageBenefit> mobilePackageBenefitArrayList) {
        this.mobilePackageBenefitArrayList = mobilePackageBenefitArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_etisalat_packages_detail, parent, false);
        return new PackageBenefitAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        MobilePackageBenefit currentItem = mobilePackageBenefitArrayList.get(position);
        // Picasso loads the image asynchronously, and when a holder is rebound it replaces the
        // earlier request for the same ImageView.
        Picasso.get().load(currentItem.getBenefitIconUrl()).into(customViewHolder.imageView);
        customViewHolder.tvBenefitTitle.setText(currentItem.getBenefitTitle());
        // A null name clears the text and skips the line-spacing update for this row.
        if (currentItem.getBenefitName() != null) {
            // The pattern "\\n" in Java source is a backslash followed by n, so a name such as
            // 5GB\nData sent with a literal backslash becomes two lines.
            String text = currentItem.getBenefitName().replace("\\n","\n");
            customViewHolder.tvBenefitName.setText(text);
            // Multi-line names get a 1.5 multiplier and no extra spacing, while single-line names
            // get 2 px extra at the normal multiplier. Setting the spacing in both branches keeps
            // a reused row from inheriting the previous row's spacing.
            if (text.contains("\n")) {
                customViewHolder.tvBenefitName.setLineSpacing(0, 1.5f);
            } else {
                customViewHolder.tvBenefitName.setLineSpacing(2, 1f);
            }
        } else {
            customViewHolder.tvBenefitName.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mobilePackageBenefitArrayList.size();
    }

    /**
     * Looks up the row's views once and makes the title bold once per holder.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder{
        TextView tvBenefitTitle, tvBenefitName;
        ImageView imageView;
        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBenefitTitle = itemView.findViewById(R.id.tvBenefitTitle);
            imageView = itemView.findViewById(R.id.imageView);
            tvBenefitName = itemView.findViewById(R.id.tvBenefitName);

            Util.setBold(tvBenefitTitle);
        }
    }
}
