/*
 * Shows a read-only list of items, each row with its CDN image, a bold lot-number line and its
 * title in the current language. Rows have no click handling. The adapter reads the list it was
 * given by position, and the list's size sets the row count.
 */
package com.ea.emiratesauction.checkoutphasetwo.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutphasetwo.Models.AuctionBaseSOPNew;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class ViewItemRequestDetailsAdapter extends RecyclerView.Adapter<ViewItemRequestDetailsAdapter.ViewHolder> {
    /**
     * Used only to load images through Util.loadCdnImage.
     */
    private final Context context;
    private final ArrayList<AuctionBaseSOPNew> auctionBaseSOPArrayList;

    public ViewItemRequestDetailsAdapter(Context context, ArrayList<AuctionBaseSOPNew> auctionBaseSOPArrayList) {
        this.context = context;
        this.auctionBaseSOPArrayList = auctionBaseSOPArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // to inflate the layout for each item of recycler view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_details_recycler_list, parent, false);

        return new ViewHolder(view);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position must lie within the list. The list is read by reference at bind time, so
        // the caller must notify the adapter after changing it.
        AuctionBaseSOPNew auctionBaseSOP = auctionBaseSOPArrayList.get(position);

        loadCarImage(holder.itemImageView, holder.progressImageView, auctionBaseSOP.getImage());
        Util.setBold(holder.lotNumberTextView, PhrasesManager.getInstance().getPhrase("lblLotHash"),
                String.valueOf(auctionBaseSOP.getCarSOPAuctionInfo().getLot()), "", 0xff434343);
        // When Consts.isEnglish() is true the English title is shown; every other case gets the
        // Arabic title.
        holder.itemNameTextView.setText(Consts.isEnglish() ? auctionBaseSOP.getTitleEn() : auctionBaseSOP.getTitleAr());

    }

    /*  This method is to load car image from the CDN */
    private void loadCarImage(ImageView carImageView,
                              ImageView progressImageView, String imageUrl) {

        Util.loadCdnImage(context, imageUrl, carImageView, null, progressImageView);
    }

    @Override
    public int getItemCount() {
        return auctionBaseSOPArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemNameTextView, lotNumberTextView;
        ImageView itemImageView, progressImageView;
        View seperatorView;

        /**
         * Views are looked up once per holder, and the item name's bold typeface is set here, so
         * binds only change text and image.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lotNumberTextView = itemView.findViewById(R.id.lotNumberTextView);
            itemNameTextView = itemView.findViewById(R.id.itemNameTextView);
            itemImageView = itemView.findViewById(R.id.itemImageView);
            progressImageView = itemView.findViewById(R.id.progressImage);
            itemNameTextView.setTypeface(itemNameTextView.getTypeface(), Typeface.BOLD);

        }
    }
}
