/*
 * Shows a row of supported-card logos. When the adapter is built, the phrase "supportedCardsIcon"
 * from the shared phrases manager is turned into a list of image sources by a utility. Each bound
 * row loads one entry into its image with Glide. The list is built only once, so a later phrase
 * change needs a new adapter.
 */
package com.ea.emiratesauction.cardpayments.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class SupportedCardsAdapter extends RecyclerView.Adapter<SupportedCardsAdapter.ViewHolder> {
    private final ArrayList<String> supportedCardsList;

    public SupportedCardsAdapter() {
        // Needs the phrases manager to be usable when the adapter is constructed. The size of the
        // resulting list becomes the item count.
        supportedCardsList = Util.getSupportedPaymentCards(PhrasesManager.getInstance().getPhrase("supportedCardsIcon"));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supported_cards, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SupportedCardsAdapter.ViewHolder holder, int position) {
        String url = supportedCardsList.get(position);
        // Glide gets the item view's context, so the request is tied to the screen showing the
        // row. Each entry is loaded exactly as it appears in the list.
        Glide.with(holder.itemView.getContext()).load(url).into(holder.iconCards);
    }

    @Override
    public int getItemCount() {
        return supportedCardsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconCards;

        public ViewHolder(View itemView) {
            super(itemView);
            iconCards = itemView.findViewById(R.id.iconCards);
        }
    }
}
