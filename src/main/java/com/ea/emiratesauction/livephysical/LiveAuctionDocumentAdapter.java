/*
 * Binds a list of documents to fixed-width cards that show a language-dependent title and an
 * optional icon. Tapping a card starts DocumentViewActivity with the shown title, the English
 * title and the document link. Card width is fixed when a holder is created, based on the list
 * size at that moment.
 */
package com.ea.emiratesauction.livephysical;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Document;
import com.ea.emiratesauction.util.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LiveAuctionDocumentAdapter extends RecyclerView.Adapter<LiveAuctionDocumentAdapter.ViewHolder> {

    List<Document> docList;
    Context context;

    public LiveAuctionDocumentAdapter(Context context, List<Document> docList) {
        this.context = context;
        this.docList = docList;
    }

    /**
     * Swaps the backing list without notifying; callers must trigger a refresh themselves. Holders
     * already created keep the width computed for the old list size.
     */
    public void setDocList(List<Document> docList) {
        this.docList = docList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_document_layout, parent, false);
        int paddingdp = 28;
        int paddingPx = Util.dipToPixels(context, paddingdp);
        // A lone document spans the full screen width; otherwise each card takes 80%. Multiplying
        // before dividing keeps integer precision: on a 1080px screen, 1080*80/100 = 864.
        int itemWidth = docList.size() == 1 ? Util.getScreenWidthInPixels(context) : Util.getScreenWidthInPixels(context) * 80 / 100;
        // Subtracting 28dp, which is 84px at density 3, gives 1080-84=996 for one card or
        // 864-84=780 for several.
        itemWidth = itemWidth - paddingPx;

        itemView.getLayoutParams().width = itemWidth;
        // Language 1 lays the card out right-to-left.
        if(Consts.CURRENTLANGUAGE==1){
            itemView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        return new LiveAuctionDocumentAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            Document doc = docList.get(position);
            // Language 0 shows the English title; any other value shows Arabic.
            String title = Consts.CURRENTLANGUAGE == 0 ? doc.getTitleEn() : doc.getTitleAr();
            holder.itemName.setText(title);
            // The English title is kept in the tag so the click handler can send it regardless of
            // display language.
            holder.itemName.setTag(doc.getTitleEn());
            String docUrl = doc.getLink();
            String finalDocUrl = "";
            if (docUrl != null && docUrl.length() > 0) {
                finalDocUrl = docUrl;
            } else {
                finalDocUrl = doc.getLink();
            }
            if (doc.getIcon() != null && doc.getIcon().length() > 0) {
                Util.loadCdnImage(context, doc.getIcon(), holder.icon, null, null);
            } else {
                // A load still pending for the row's previous document would land afterwards.
                Picasso.get().cancelRequest(holder.icon);
                holder.icon.setImageDrawable(null);
            }
            if(Consts.CURRENTLANGUAGE==1) {
                // The arrow flips to point left to match the right-to-left layout.
                holder.arrowImageView.setImageResource(R.drawable.left_arrow);
            }
            // Effectively final copy, needed for capture by the click lambda.
            String finalDocUrl1 = finalDocUrl;
            holder.rootView.setOnClickListener(view -> {
                String tag = "";
                try {
                    // If reading the tag fails, the extra falls back to an empty string.
                    tag = (String) holder.itemName.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent i = new Intent(context, DocumentViewActivity.class);
                i.putExtra("IS_DOCS_LIST", false);
                // documentid carries the displayed, possibly Arabic, title text rather than a
                // numeric id.
                i.putExtra("documentid", holder.itemName.getText().toString());
                i.putExtra("tag", tag);
                i.putExtra("data", finalDocUrl1);
                context.startActivity(i);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return docList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView itemName;
        private ImageView icon, arrowImageView;
        private View rootView;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemName = (TextView) itemView.findViewById(R.id.itemName);
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
            this.arrowImageView = (ImageView) itemView.findViewById(R.id.arrowImageView);
            this.rootView = itemView.findViewById(R.id.rootView);

        }

    }
}
