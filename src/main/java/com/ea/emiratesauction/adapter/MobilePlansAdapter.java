/*
 * Shows icon-and-text rows from two parallel lists, with text from details and drawable resource
 * ids from images at the same position. The row count comes from the text list, so the image list
 * needs at least as many entries. The locale is set again on every getView call from
 * CURRENTLANGUAGE.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class MobilePlansAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<String> detailArr;
    private ArrayList<Integer> imgArr;

    public MobilePlansAdapter(Context context, ArrayList<String> details, ArrayList<Integer> images) {

        // 1. get a reference to context and data
        this.context = context;
        this.detailArr = details;
        this.imgArr = images;

    }

    @Override
    public int getCount() {
        // return the number of records
        return detailArr.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, and not a list entry.
        return position;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        public ImageView image;
        public TextView packitem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (Consts.CURRENTLANGUAGE == 1) {
            // The locale is applied before inflating, so newly inflated rows pick up resources for
            // the current language.
            Util.setLocale(context, "ar");
        } else {
            Util.setLocale(context, "en");
        }

        ViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.list_item, parent, false);
            holder = new ViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.packitem = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the same position as the text. An image list shorter than the text list throws
        // here.
        holder.image.setImageResource(imgArr.get(position));
        holder.packitem.setText(detailArr.get(position));
        return convertView;
    }
}
