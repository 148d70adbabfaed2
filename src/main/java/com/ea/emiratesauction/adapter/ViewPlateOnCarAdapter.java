/*
 * Supplies spinner rows for a list of strings. Both the closed view and each drop-down entry are
 * built by one shared method, which inflates the platform's simple spinner drop-down item layout.
 * Text alignment follows the global language setting. Row text is filled only when the backing
 * list and the string at that position are both non-empty.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ea.emiratesauction.modal.Consts;

import java.util.ArrayList;

public class ViewPlateOnCarAdapter extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<String> objects;

    public ViewPlateOnCarAdapter(@NonNull Context context, int resource, @NonNull ArrayList<String> objects, String defaultText) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        notifyDataSetChanged();
        return getCustomView(position, convertView, parent);
    }


    /**
     * Inflates a new row on each call, and convertView is not reused. Any CURRENTLANGUAGE other
     * than 0 aligns the label to the right; 0 aligns it to the left.
     */
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        TextView label = (TextView) row.findViewById(android.R.id.text1);
        if(!(Consts.CURRENTLANGUAGE == 0))
            label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        else
            label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // When the list is empty, or the string at this position is empty, the label is left with
        // no text set, so the row shows blank.
        if(!objects.isEmpty()) {
            if (!objects.get(position).isEmpty()) {
                label.setText(objects.get(position));
            }
        }
        return row;
    }
}
