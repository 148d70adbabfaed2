/*
 * Fills a RecyclerView with placeholder rows while real items load. Only the size of skeletonItems
 * matters, because the strings are never read and binding does nothing. isFromMyCart picks the
 * cart placeholder layout over the property one.
 */
package com.ea.emiratesauction.revamp.auctions.listing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;

import java.util.ArrayList;

public class ListingSkeltonAdapter extends RecyclerView.Adapter<ListingSkeltonAdapter.SkeltonView> {

    private final ArrayList<String> skeletonItems;
    private final boolean isFromMyCart;

    public ListingSkeltonAdapter(ArrayList<String> skeletonItems, boolean isFromMyCart) {
        this.skeletonItems = skeletonItems;
        this.isFromMyCart = isFromMyCart;
    }

    @NonNull
    @Override
    public SkeltonView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SkeltonView(LayoutInflater.from(parent.getContext()).inflate(isFromMyCart ? R.layout.mycartplate_item_skeleton : R.layout.listitem_property_large_skeleton, parent, false));
    }

    @Override
    public int getItemCount() {
        // Passing a list of five strings yields five placeholder rows, whatever the strings hold.
        return skeletonItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SkeltonView holder, int position) {

    }

    public static class SkeltonView extends RecyclerView.ViewHolder {
        public SkeltonView(@NonNull View itemView) {
            super(itemView);
        }
    }
}
