/*
 * Builds the per-item rows of a delivery summary. Each row shows the item's image, lot number and
 * title in the current language, an optional registration line, a nested list of price-breakdown
 * charges and the delivery address. The nested list gets a fresh DeliveryChargesAdapter on every
 * bind, fed with the item's breakdown, its lot and the listener taken from SummaryDeliveryDialog,
 * so clicks on charge rows reach that listener directly. The ViewHolder is an inner class because
 * it uses the adapter's context to give each nested list its layout manager.
 */
package com.ea.emiratesauction.checkoutphasetwo.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutphasetwo.Models.AuctionBaseSOPNew;
import com.ea.emiratesauction.checkoutphasetwo.dialog.SummaryDeliveryDialog;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.text.MessageFormat;
import java.util.ArrayList;

public class SummaryDeliveryItemsAdapter extends RecyclerView.Adapter<SummaryDeliveryItemsAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<AuctionBaseSOPNew> auctionBaseSOPArrayList;
    /**
     * This adapter's own rows never call it; it is only handed on to each DeliveryChargesAdapter.
     */
    private final SummaryDeliveryDialog.OnItemClickListener onItemClickListener;

    public SummaryDeliveryItemsAdapter(Context context, ArrayList<AuctionBaseSOPNew> auctionBaseSOPArrayList, SummaryDeliveryDialog.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.auctionBaseSOPArrayList = auctionBaseSOPArrayList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_summary, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AuctionBaseSOPNew auctionBaseSOP = auctionBaseSOPArrayList.get(position);
        loadCarImage(holder.itemImageView, holder.progressImageView, auctionBaseSOP.getImage());
        Util.setBold(holder.lotNumberTextView, PhrasesManager.getInstance().getPhrase("lblLotHash"), String.valueOf(auctionBaseSOP.getCarSOPAuctionInfo().getLot()), "", 0xff434343);
        holder.itemNameTextView.setText(Consts.isEnglish() ? auctionBaseSOP.getTitleEn() : auctionBaseSOP.getTitleAr());

        // The registration layout is shown only when the require flag equals 1 and the bidder
        // hyaza origin is non-empty. Otherwise it is set to GONE, which also hides a layout left
        // visible by the row's previous item.
        if (auctionBaseSOP.getRequireSelectHyaza() == 1 && auctionBaseSOP.getBidderHyazaOrigin() != null && !auctionBaseSOP.getBidderHyazaOrigin().isEmpty()) {
            // Any exception while building the registration text is swallowed. The text view then
            // shows the registration phrase alone.
            try {
                // The lblRegistration text R and hayaza title T are joined as "R - T".
                holder.tvWhereToRegister.setText(MessageFormat.format("{0} - {1}", PhrasesManager.getInstance().getPhrase("lblRegistration"), auctionBaseSOP.getBidderHayazaDetails().getHayazaTitle()));
            } catch (Exception e) {
                holder.tvWhereToRegister.setText(PhrasesManager.getInstance().getPhrase("lblRegistration"));
            }
            holder.layoutHayaza.setVisibility(View.VISIBLE);

        } else {
            holder.layoutHayaza.setVisibility(View.GONE);
        }


        // A new charges adapter is built on each bind, but only when the breakdown has entries. An
        // empty breakdown clears the nested list's adapter.
        if (!auctionBaseSOP.getPriceBreakDown().isEmpty()) {
            // The item's breakdown list and lot are passed as they stand, together with the
            // dialog's listener.
            DeliveryChargesAdapter deliveryChargesAdapter = new DeliveryChargesAdapter(auctionBaseSOP.getPriceBreakDown(), auctionBaseSOP.getCarSOPAuctionInfo().getLot(), onItemClickListener);
            holder.rvChargesItem.setAdapter(deliveryChargesAdapter);
        } else {
            holder.rvChargesItem.setAdapter(null);
        }

        // Both branches set the text, so a reused row never keeps the previous item's address. A
        // null address shows the lblNoAddressesYet phrase.
        if (auctionBaseSOP.getDeliveryAddress() != null){
            holder.tvDeliveryAddress.setText(auctionBaseSOP.getDeliveryAddress().getReadableMainAddress());
        } else {
            holder.tvDeliveryAddress.setText(PhrasesManager.getInstance().getPhrase("lblNoAddressesYet"));
        }

    }

    /*  This method is to load car image from the CDN */
    private void loadCarImage(ImageView carImageView, ImageView progressImageView, String imageUrl) {
        Util.loadCdnImage(context, imageUrl, carImageView, null, progressImageView);
    }

    @Override
    public int getItemCount() {
        return auctionBaseSOPArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView itemNameTextView, lotNumberTextView, tvWhereToRegister, tvDeliveryAddress;
        private final ImageView itemImageView, progressImageView;
        private final RecyclerView rvChargesItem;
        private final LinearLayout layoutHayaza;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lotNumberTextView = itemView.findViewById(R.id.lotNumberTextView);
            itemNameTextView = itemView.findViewById(R.id.itemNameTextView);
            itemImageView = itemView.findViewById(R.id.itemImageView);
            progressImageView = itemView.findViewById(R.id.progressImage);
            tvWhereToRegister = itemView.findViewById(R.id.tvWhereToRegister);
            rvChargesItem = itemView.findViewById(R.id.rvChargesItem);
            tvDeliveryAddress = itemView.findViewById(R.id.tvDeliveryAddress);
            layoutHayaza = itemView.findViewById(R.id.layoutHayaza);

            // Each nested list gets its LinearLayoutManager once, when the holder is created; only
            // its adapter changes per bind. setHasFixedSize tells RecyclerView that changes to the
            // nested list's content do not change the nested list's own size.
            rvChargesItem.setLayoutManager(new LinearLayoutManager(context));
            rvChargesItem.setHasFixedSize(true);

            itemNameTextView.setTypeface(itemNameTextView.getTypeface(), Typeface.BOLD);
        }
    }
}
