/*
 * Renders search filter rows. Each string gets an icon matched against known phrase labels or a
 * caller-supplied icon map, plus an optional tick on the selected row and colouring that marks it
 * unavailable. The models row is tied to isMakerSelected: with no maker chosen, binding greys it
 * and stores its position as disabledPosition, which isEnabled then reports as not clickable. When
 * an active-item list is supplied, rows missing from it are greyed and their holder is flagged not
 * selectable. Callers change data through updateData or the setters and then refresh the view
 * themselves.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;
import java.util.List;

public class SearchListAdapter extends BaseAdapter {

    private final Context context;
    private List<String> itemsArrayList = null;
    /**
     * Optional subset of itemsArrayList; when null or empty, no availability greying is applied.
     */
    private List<String> activeItemsArrayList = null;
    private int selectedIndex;
    /**
     * The tick appears only when this is true and the row matches selectedIndex; the two-argument
     * constructor leaves it false.
     */
    private boolean showTickmark;
    /**
     * Static, so a map set through any instance replaces the icons for every SearchListAdapter,
     * including ones created later.
     */
    private static HashMap<String, Integer> iconMap = new HashMap<>();
    private boolean isMakerSelected;

    public SearchListAdapter(Context context, List<String> itemsArray) {
        this.context = context;
        this.itemsArrayList = itemsArray;
        // showTickmark stays false with this constructor, so no tick shows until updateData
        // enables it.
        this.selectedIndex = 0;
        this.disabledPosition = -1;
    }

    /**
     * Both constructors set -1, meaning no row is disabled.
     */
    private int disabledPosition;

    public int getDisabledPosition() {
        return disabledPosition;
    }

    /**
     * A later bind of the models row overwrites this with -1 or with that row's position,
     * depending on isMakerSelected.
     */
    public void setDisabledPosition(int disabledPosition) {
        this.disabledPosition = disabledPosition;
    }

    public boolean isMakerSelected() {
        return isMakerSelected;
    }

    /**
     * Takes effect on the next bind of the models row, which then enables or disables it.
     */
    public void setIsMakerSelected(boolean isMakerSelected) {
        this.isMakerSelected = isMakerSelected;
    }

    public SearchListAdapter(Context context, List<String> itemsArray, int selectedIndex,
                             boolean showTickmark, boolean isMakerSelected) {
        this.context = context;
        this.itemsArrayList = itemsArray;
        this.selectedIndex = selectedIndex;
        this.showTickmark = showTickmark;
        this.isMakerSelected = isMakerSelected;
        disabledPosition = -1;
    }

    /**
     * Leaves activeItemsArrayList as it was, so a previously supplied availability filter still
     * applies.
     */
    public void updateData(List<String> itemsArray, int selectedIndex,
                           boolean showTickmark) {
        this.itemsArrayList = itemsArray;
        this.selectedIndex = selectedIndex;
        this.showTickmark = showTickmark;
    }
    /**
     * Also sets the availability subset; passing null or an empty list turns greying off.
     */
    public void updateData(List<String> itemsArray, List<String> activeItmes, int selectedIndex,
                           boolean showTickmark) {
        this.itemsArrayList = itemsArray;
        this.activeItemsArrayList=activeItmes;
        this.selectedIndex = selectedIndex;
        this.showTickmark = showTickmark;

    }

    public void setIconMap(HashMap<String, Integer> iMap) {
        iconMap = iMap;
    }

    @Override
    public int getCount() {
        return itemsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public TextView itemName;
        public RelativeLayout layout;
        public boolean validSelectable = true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list consult isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int pos) {
        // Only one position can be disabled at a time, and -1 matches no row.
        return pos!=disabledPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PhrasesManager phrasesManager = PhrasesManager.getInstance();

        // holder pattern
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.types_item_layout, parent, false);
            holder = new ViewHolder();
            holder.itemName = (TextView) convertView
                    .findViewById(R.id.types_txt);
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.types_layout);

            // Shrinks the row height by 20dp once, at inflation; recycled rows keep the reduced
            // height, so it is never applied twice to the same view.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) holder.layout
                    .getLayoutParams();
            layoutParams.height = layoutParams.height - Util.dipToPixels(context, 20);
            holder.layout.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Tick, colour and icon visibility are reset on each bind because views are recycled
        // across rows of different kinds.
        holder.itemName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        holder.itemName.setTextColor(Color.parseColor("#000000"));
        holder.itemName.setText(itemsArrayList.get(position));
        ImageView icon = ((ImageView) convertView.findViewById(R.id.icon));

        icon.setVisibility(View.VISIBLE);
        // Rows are matched by comparing their text with localized phrases, so icons follow the
        // current language's phrase values. The first match wins, and the icon map is checked only
        // for rows that match no fixed label.
        if (itemsArrayList.get(position).equals(phrasesManager.getPhrase("lblPackageType"))) {
            ((ImageView) convertView.findViewById(R.id.icon))
                    .setImageResource(R.drawable.filter_package);
        } else if (itemsArrayList.get(position).equals(phrasesManager.getPhrase("lblMobileCodeType"))) {
            ((ImageView) convertView.findViewById(R.id.icon))
                    .setImageResource(R.drawable.filter_mobile_code);
        } else if (itemsArrayList.get(position).equals(phrasesManager.getPhrase("lblCarType"))) {
            ((ImageView) convertView.findViewById(R.id.icon))
                    .setImageResource(R.drawable.body);
        } else if (itemsArrayList.get(position).equals(phrasesManager.getPhrase("lblMakers"))) {
            ((ImageView) convertView.findViewById(R.id.icon))
                    .setImageResource(R.drawable.make);
        } else if (itemsArrayList.get(position).equals(phrasesManager.getPhrase("lblModels"))) {
            ((ImageView) convertView.findViewById(R.id.icon))
                    .setImageResource(R.drawable.model);
            // Binding this row is what sets disabledPosition, so isEnabled reflects the maker
            // state only after the models row has been drawn.
            if (isMakerSelected) {
                holder.itemName.setTextColor(Color.parseColor("#000000"));
                disabledPosition = -1;
            } else {
                holder.itemName.setTextColor(Color.parseColor("#FFA9A9A9"));
                disabledPosition = position;
            }
        } else if (itemsArrayList.get(position).equals(phrasesManager.getPhrase("lblYears"))) {
            ((ImageView) convertView.findViewById(R.id.icon))
                    .setImageResource(R.drawable.year);
        } else if (itemsArrayList.get(position).equals(phrasesManager.getPhrase("lblPrice"))) {
            ((ImageView) convertView.findViewById(R.id.icon))
                    .setImageResource(R.drawable.price);
        } else if (itemsArrayList.get(position).equals(phrasesManager.getPhrase("lblMileage"))) {
            ((ImageView) convertView.findViewById(R.id.icon))
                    .setImageResource(R.drawable.mileage);
        } else if (iconMap.containsKey(itemsArrayList.get(position))) {
            ((ImageView) convertView.findViewById(R.id.icon))
                    .setImageResource(iconMap.get(itemsArrayList.get(position)));

        } else {
            ((ImageView) convertView.findViewById(R.id.icon))
                    .setVisibility(View.GONE);
        }

        // Same placement rule as the other tick lists: language 0 ticks the end edge with left
        // gravity, and other values tick the start edge with right gravity.
        if (position == selectedIndex && showTickmark) {
            if (Consts.CURRENTLANGUAGE == 0) {
                holder.itemName.setGravity(Gravity.LEFT);
                holder.itemName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            } else {
                holder.itemName.setGravity(Gravity.RIGHT);
                holder.itemName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.tick, 0, 0, 0);
            }
        }

        // Runs last, so availability colouring overrides the models-row colour. With active list
        // [X], a row reading Y is greyed and flagged not selectable even if it is ticked. The flag
        // lives on the holder, so callers read it from the row view's tag.
        if (activeItemsArrayList != null && activeItemsArrayList.size() > 0) {
            if (activeItemsArrayList.contains(itemsArrayList.get(position))) {
                holder.itemName.setTextColor(Color.parseColor("#000000"));
                holder.validSelectable = true;
            } else {
                holder.itemName.setTextColor(Color.parseColor("#dcdcdc"));
                holder.validSelectable = false;
            }
        }
        return convertView;
    }

    /**
     * Only stores the index; the caller refreshes the list to move the tick.
     */
    public void setSelectedIndex(int idx) {
        this.selectedIndex = idx;
    }
}
