/*
 * A RecyclerView adapter that shows SpecsRow items in one of seven layouts, chosen by the
 * SpecsType given at construction. The ViewHolder looks up every candidate view id, and those
 * missing from the inflated layout stay null. onBindViewHolder fills only the views that exist, so
 * one bind routine serves all layouts. FAQ rows change their expanded state on tap and rebind
 * themselves. Document rows pass taps on their view button, with the row's data object, to the
 * SpecsCallbackListener. setSpecsRows swaps in a new list and redraws every row.
 */
package com.ea.emiratesauction.revamp.general;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.listener.SpecsCallbackListener;
import com.ea.emiratesauction.revamp.model.SpecsRow;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class SpecsAdapter extends RecyclerView.Adapter<SpecsAdapter.ViewHolder>{
    private final Context context;
    /**
     * Must not be null, because getItemCount calls size() on it; rows are read directly by adapter
     * position.
     */
    private ArrayList<SpecsRow> specsRows;
    /**
     * Set only in the constructor. It picks the layout for every row and decides which bind steps
     * run.
     */
    private SpecsType type;

    /**
     * May be null; the document-row click checks it before calling.
     */
    SpecsCallbackListener specsCallbackListener;

    /**
     * Keeps the given list reference rather than a copy, then redraws all rows.
     */
    public void setSpecsRows(ArrayList<SpecsRow> specsRows){
        this.specsRows = specsRows;
        notifyDataSetChanged();
    }

    public void setSpecsCallbackListener(SpecsCallbackListener specsCallbackListener) {
        this.specsCallbackListener = specsCallbackListener;
    }

    public SpecsAdapter(Context context, ArrayList<SpecsRow> specsRows, SpecsType type) {
        this.context = context;
        this.specsRows = specsRows;
        this.type = type;
    }

    public enum SpecsType{
        GRID, LIST, LIST_DOC, LIST_OPTIONS, FAQ, ALL_LIST, PHY_REQUIREMENTS
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the layout of the adapter's type; LIST shares the
        // fallback list layout.
        int layoutId=0;
        switch (type) {
            case GRID:
                layoutId= R.layout.specs_grid_item;
                break;
            case LIST:
            default:
                layoutId=R.layout.specs_list_item;
                break;
            case LIST_DOC:
                layoutId=R.layout.docs_list_item;
                break;
            case LIST_OPTIONS:
                layoutId=R.layout.options_list_item;
                break;
            case FAQ:
                layoutId=R.layout.faq_expand_view;
                break;
            case ALL_LIST:
                layoutId=R.layout.all_specs_list_item;
                break;
            case PHY_REQUIREMENTS:
                layoutId=R.layout.requirment_item;
                break;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        SpecsRow specsRow = specsRows.get(position);

        // GRID puts the details in the main label and the title in labelTextViewKey below; other
        // types show the title here.
        if (holder.labelTextView != null)
            holder.labelTextView.setText(type==SpecsType.GRID ? specsRow.getDetails() : specsRow.getTitle());

        if (holder.htmlLabelTextView != null)
            holder.htmlLabelTextView.setHtml(specsRow.getTitle());

        // With no icon URL the drawable is cleared, so a recycled holder does not keep the
        // previous row's image.
        if (holder.specsImageView != null && specsRow.getIconUrl() != null)
            Util.loadCdnImage(context, specsRow.getIconUrl(), holder.specsImageView, null, null);
        else if (holder.specsImageView != null)
            holder.specsImageView.setImageDrawable(null);


        if (holder.labelTextViewKey != null && type==SpecsType.GRID && specsRow.getTitle() != null)
            holder.labelTextViewKey.setText(specsRow.getTitle());

        if (holder.specsImageView != null && (type==SpecsType.ALL_LIST)
        ) {
            holder.specsImageView.setVisibility(View.GONE);
        }

        // This runs after the icon load above, so document rows always show the fixed document
        // drawable and are made visible again.
        if (holder.specsImageView != null && (type==SpecsType.LIST_DOC)
        ) {
            holder.specsImageView.setVisibility(View.VISIBLE);
            holder.specsImageView.setImageResource(R.drawable.ic_docs_revamp);
        }

        if (holder.detailsTextView != null && specsRow.getDetails() != null)
            holder.detailsTextView.setText(specsRow.getDetails());

        // The view button's label is the row's details text.
        if (holder.viewButton != null) {
            holder.viewButton.setText(specsRow.getDetails());
        }

        // Any exception in the FAQ steps is logged, and the remaining FAQ binding for that row is
        // skipped.
        if (type==SpecsType.FAQ){
            try{
                holder.faqParentTextView.setText(specsRow.getTitle());
                // If setHtml throws on the details, the raw details are shown as plain text.
                try {
                    holder.faqChildHtmlTextView.setHtml(specsRow.getDetails());
                } catch (Exception htmlEx) {
                    holder.faqChildHtmlTextView.setText(specsRow.getDetails());
                }

                // Visibility, arrow icon and title weight are all reset on every bind, so a
                // recycled holder matches the current row's expanded state.
                int isExpanded = specsRow.isExpanded() ? View.VISIBLE : View.GONE;
                holder.faqChildHtmlTextView.setVisibility(isExpanded);
                holder.arrowImageView.setImageResource(specsRow.isExpanded()?R.drawable.expand_arrow_up:R.drawable.down_arrow_black);
                holder.faqParentTextView.setTypeface(null, specsRow.isExpanded() ? Typeface.BOLD : Typeface.NORMAL);
                holder.faqParentTextView.setTextColor(Color.BLACK);

                // setExpanded updates the row, then only that row is rebound to reapply the state
                // above; NO_POSITION is skipped because the holder may no longer be bound.
                holder.parentLLyt.setOnClickListener(view -> {
                    specsRow.setExpanded();
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(adapterPosition);
                    }
                });
                // Link handling makes links in the HTML tappable; an exception thrown while
                // handling a touch returns false, leaving the event unconsumed.
                holder.faqChildHtmlTextView.setMovementMethod(new LinkMovementMethod(){
                    @Override
                    public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
                        try {
                            return super.onTouchEvent(widget, text, event);
                        } catch (Exception ex) {
                            return false;
                        }
                    }
                });

            }catch (Exception e){
                Log.e("SpecsAdapter", "Failed to bind FAQ row", e);
            }
        }else if (type==SpecsType.LIST_DOC) {
            // viewButton is used without a null check here, so the document layout must contain
            // it.
            holder.viewButton.setOnClickListener(view -> {
                if (specsCallbackListener != null)
                    specsCallbackListener.onClickSpecsItem(type, specsRow.getDataObject());
            });
        }


    }

    @Override
    public int getItemCount() {
        return specsRows.size();
    }

    /**
     * Fields whose ids are absent from the inflated layout stay null, and binding tests them
     * before use.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView labelTextView;
        ImageView specsImageView;
        private final TextView detailsTextView;
        TextView viewButton;
        TextView faqParentTextView;
        HtmlTextView faqChildHtmlTextView;
        ImageView arrowImageView;
        LinearLayout parentLLyt;
        HtmlTextView htmlLabelTextView;
        TextView labelTextViewKey;

        public ViewHolder(View itemView) {
            super(itemView);
            labelTextView = itemView.findViewById(R.id.labelTextView);
            specsImageView = itemView.findViewById(R.id.specsImageView);
            detailsTextView = itemView.findViewById(R.id.detailsTextView);
            viewButton = itemView.findViewById(R.id.viewButton);
            faqParentTextView = itemView.findViewById(R.id.faqParentTextView);
            faqChildHtmlTextView = itemView.findViewById(R.id.faqChildHtmlTextView);
            arrowImageView = itemView.findViewById(R.id.arrowImageView);
            parentLLyt = itemView.findViewById(R.id.parentLLyt);
            htmlLabelTextView = itemView.findViewById(R.id.htmlLabelTextView);
            labelTextViewKey = itemView.findViewById(R.id.labelTextViewKey);
        }

    }


}
