/*
 * Lists global search results. Each row shows the title in bold with the first case-insensitive
 * match of the current query coloured, an image loaded through Picasso, and a bike marker when the
 * item says so. updateItemList swaps in a new list and query together, and that one query drives
 * both the highlight and the word handed to the click listener. Tapping a row passes the item and
 * its first matching word to the OnClickListener given at construction.
 */
package com.ea.emiratesauction.global_search.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.global_search.model.Items;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class GlobalSearchAdapter extends RecyclerView.Adapter<GlobalSearchAdapter.ViewHolder> {

    private final OnClickListener onItemClickListener;
    /**
     * Starts empty, so titles are only bolded, with nothing coloured, until updateItemList
     * supplies a query.
     */
    private String searchQuery = "";
    private final PhrasesManager phrasesManager;
    private ArrayList<Items> globalSearchItemsList;

    public GlobalSearchAdapter(PhrasesManager phrasesManager, ArrayList<Items> globalSearchItemsList,
            @NonNull OnClickListener onItemClickListener) {
        this.globalSearchItemsList = globalSearchItemsList;
        this.onItemClickListener = onItemClickListener;
        this.phrasesManager = phrasesManager;
    }

    /**
     * The list reference is stored as given, and every row is rebound afterwards.
     */
    public void updateItemList(ArrayList<Items> globalSearchItemsList, String searchQuery) {
        this.globalSearchItemsList = globalSearchItemsList;
        this.searchQuery = searchQuery;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type
        return position;
    }

    @NonNull
    @Override
    public GlobalSearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View items = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_global_search, parent, false);
        return new GlobalSearchAdapter.ViewHolder(items);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Items item = globalSearchItemsList.get(position);
        holder.tvGlobalSearch.setText(getHighlightedText(item.getTitle(), searchQuery));

        // Attach the click listener to the item view
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                // Each row's listener captures its own item, but the matched word is computed at
                // tap time from the query held then.
                onItemClickListener.onItemClick(item, getFirstMatchingWord(item.getTitle()));
            }
        });

        if(item.getIsBike()){
            holder.imageViewBike.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewBike.setVisibility(View.GONE);
        }

        loadGlobalSearchImage(holder.iconGlobalSearch,holder.progresslayout_frames,item);

    }

    /**
     * The progress view is shown before any check, so it stays visible when loading is skipped. It
     * is hidden only on a successful load; a failed load leaves it showing.
     */
    public void loadGlobalSearchImage(ImageView imageView, ImageView progressBarLayout, Items item) {
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(View.VISIBLE);
        }

        if (imageView == null || progressBarLayout == null || item == null) return;

        int template = item.getAuctionTemplate();
        String imageUrl = item.getImageUrl();

        RequestCreator requestCreator;

        // Template 11 ignores the item's own URL and loads a logo URL read from the phrases
        // manager.
        if (template == 11) {
            String etisalatUrl = phrasesManager.getPhrase("etisalatLogoGlobalSearch");
            requestCreator = Picasso.get().load(etisalatUrl);
        } else {
            // Validate regular image URL
            if (imageUrl == null || imageUrl.isEmpty()) {
                // Cancelling and clearing keeps a request or image left from an earlier binding of
                // this reused view from appearing on this row.
                Picasso.get().cancelRequest(imageView);
                imageView.setImageDrawable(null);
                return;
            }
            requestCreator = Picasso.get().load(imageUrl);
        }

        requestCreator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                progressBarLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                progressBarLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Splits the title on whitespace and returns the first word containing the query, ignoring
     * case. For example, title "Toyota Land Cruiser" with query "land" gives "Land". Returns null
     * for a blank query, when no word matches, or on any exception such as a null title.
     */
    private String getFirstMatchingWord(String fullText) {
        try {
            if (searchQuery == null || searchQuery.trim().isEmpty()) return null;
            String[] words = fullText.split("\\s+");  // split by whitespace
            String lowerQuery = searchQuery.toLowerCase();

            for (String word : words) {
                if (word.toLowerCase().contains(lowerQuery)) {
                    return word; // return first matching word
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * Bolds the whole text and colours only the first occurrence of the query, searched in
     * lower-cased copies. For example, text "Toyota Camry" with query "cam" gives start 7 and end
     * 10, which colours "Cam".
     */
    private SpannableString getHighlightedText(String text, String query) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (query != null && !query.trim().isEmpty()) {
            int startIndex = text.toLowerCase().indexOf(query.toLowerCase());
            if (startIndex >= 0) {
                int endIndex = startIndex + query.length();
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#CE220D")), // highlight color
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }

    @Override
    public int getItemCount() {
        if (globalSearchItemsList == null || globalSearchItemsList.isEmpty()) {
            return 0;
        } else {
            return globalSearchItemsList.size();
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvGlobalSearch;
        ImageView iconGlobalSearch, progresslayout_frames,imageViewBike;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvGlobalSearch = itemView.findViewById(R.id.tvGlobalSearch);
            iconGlobalSearch = itemView.findViewById(R.id.iconGlobalSearch);
            progresslayout_frames = itemView.findViewById(R.id.progresslayout_frames);
            imageViewBike = itemView.findViewById(R.id.imageViewBike);
        }
    }

    /**
     * Receives the tapped item and the first title word containing the query, or null when no word
     * does.
     */
    public interface OnClickListener {
        void onItemClick(Items items, String matchedWord);
    }
}
