/*
 * Backs the help grid with the FAQ sections, one inflated tile per section showing its title. The
 * list is kept by reference and read on every call.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.FaqSection;

import java.util.ArrayList;

/**
 * The FAQ sections as tiles of the help grid, each showing its title.
 */
public class FAQAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<FaqSection> faqSections;

    public FAQAdapter(Context context, ArrayList<FaqSection> faqSections) {
        this.context = context;
        this.faqSections = faqSections;
    }

    @Override
    public int getCount() {
        return faqSections.size();
    }

    @Override
    public Object getItem(int position) {
        return faqSections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The section's own id is the item id, so the grid's click callback receives it directly.
        return faqSections.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A tile is inflated only when none is recycled; a reused tile just gets its title
        // replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.faq_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.faq_item_title)).setText(faqSections.get(position).getFaqTitle());
        return convertView;
    }
}
