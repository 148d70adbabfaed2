/*
 * Drives a single-choice list of HyazaOrigin rows. getView inflates a row or reuses one, shows the
 * item's name, and checks the radio button only on the row at selectedPosition. A click on a row
 * unchecks the holder that was tracked before, checks its own radio, records its holder and
 * position, and passes the item to the listener if one was given. getView and the click handler
 * share selectedHolder and selectedPosition, so binding keeps selectedHolder on whichever holder
 * now shows the selected row.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.interfaces.ListOnSelectListener;
import com.ea.emiratesauction.modal.HyazaOrigin;

import java.util.ArrayList;

/**
 * Single-choice list of HyazaOrigin names. Each row has a radio button, and the selection is
 * tracked by position, with the holder of the selected row kept to uncheck it on the next click.
 */
public class AlertListAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<HyazaOrigin> hyazaOriginsArrayList;
    LayoutInflater inflater;
    ViewHolder selectedHolder = null;
    /**
     * -1 means nothing is selected. No position equals it, so every row binds unchecked until the
     * first click.
     */
    int selectedPosition = -1;
    /**
     * May be null. The click handler checks it before calling.
     */
    ListOnSelectListener listOnSelectListener;

    public AlertListAdapter(ArrayList<HyazaOrigin> hyazaOriginsArrayList, Context mContext, ListOnSelectListener listOnSelectListener) {
        this.hyazaOriginsArrayList = hyazaOriginsArrayList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.listOnSelectListener = listOnSelectListener;
    }

    @Override
    public int getCount() {
        return hyazaOriginsArrayList.size();
    }

    @Override
    public HyazaOrigin getItem(int position) {
        return hyazaOriginsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A reused row keeps its holder in the view tag, so findViewById runs only once for each
        // inflated row.
        if (view == null) {
            view = inflater.inflate(R.layout.alert_list_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The listener is set again on every bind so it captures this bind's position and holder,
        // not those of the row the view showed before.
        view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // This is null before the first click. Later it is the
                                        // holder last checked, so at most one radio on screen
                                        // stays checked.
                                        if (selectedHolder != null) {
                                            selectedHolder.radioButton.setChecked(false);
                                        }
                                        holder.radioButton.setChecked(true);
                                        selectedHolder = holder;
                                        selectedPosition = position;
                                        if (listOnSelectListener != null)
                                        listOnSelectListener.onSelectListener(hyazaOriginsArrayList.get(position));
                                    }
                                }
        );
        HyazaOrigin hyazaOrigin = getItem(position);
        holder.titleTextView.setText(hyazaOrigin.getName());
        // This is set on every bind because a reused view keeps the checked state of the row it
        // showed before.
        holder.radioButton.setChecked(position == selectedPosition);
        // Moves selectedHolder to the view that shows the selected row now, so the next click
        // unchecks the radio that is actually visible.
        if (position == selectedPosition) {
            selectedHolder = holder;
        }
        return view;
    }


    class ViewHolder {
        TextView titleTextView;
        RadioButton radioButton;

        ViewHolder(View parent) {
            titleTextView = parent.findViewById(R.id.titleTextView);
            radioButton = parent.findViewById(R.id.radioButton);

        }
    }

}
