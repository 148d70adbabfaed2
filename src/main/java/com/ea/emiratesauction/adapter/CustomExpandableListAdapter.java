/*
 * Feeds the side menu's expandable list from a list of groups and a map from each group to its
 * entries. Each row is built in code as a plain TextView rather than from a layout. Group rows
 * carry an icon, and any row shows its update count in brackets when that count is above zero. A
 * group is drawn in the accent colour when it or one of its entries is selected.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ea.emiratesauction.modal.MenuChildItem;
import com.ea.emiratesauction.modal.MenuGroupItem;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;
import java.util.List;

/**
 * Side menu: one row per group with its icon and update count, its entries below it. A selected
 * group or entry is drawn in the accent colour.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<MenuGroupItem> groups;
    private final HashMap<MenuGroupItem, List<MenuChildItem>> children;

    public CustomExpandableListAdapter(Context context, List<MenuGroupItem> groups,
                                       HashMap<MenuGroupItem, List<MenuChildItem>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no list in the map has no entries, so it shows as a row on its own.
        List<MenuChildItem> items = children.get(groups.get(groupPosition));
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This is reached only for child positions below getChildrenCount, so the group has a list
        // here.
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groups.get(groupPosition).getGroupId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions within the group, so they repeat across groups;
        // hasStableIds returning false means the list does not rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MenuGroupItem item = groups.get(groupPosition);
        TextView row = row(convertView, 16);
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
        // A title "Wish List" with count 3 reads "Wish List (3)"; a count of 0 or less shows the
        // title alone.
        row.setText(item.getUpdateCount() > 0 ? item.getTitle() + " (" + item.getUpdateCount() + ")" : item.getTitle());
        row.setTextColor(item.isSelected() || item.isChildSelected() ? Color.rgb(200, 13, 13) : Color.DKGRAY);
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MenuChildItem item = (MenuChildItem) getChild(groupPosition, childPosition);
        // Entries start 48dp in, against 16dp for groups, which indents them under their group.
        TextView row = row(convertView, 48);
        row.setText(item.getUpdateCount() > 0 ? item.getTitle() + " (" + item.getUpdateCount() + ")" : item.getTitle());
        row.setTextColor(item.isSelected() ? Color.rgb(200, 13, 13) : Color.GRAY);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView row(View convertView, int startPaddingDp) {
        // A recycled view is reused only if it is a TextView. Padding and text size are set again
        // on every call, so reused rows look the same as new ones.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = Util.dipToPixels(context, 12);
        // Relative padding puts the indent on the start side, which follows the layout direction.
        row.setPaddingRelative(Util.dipToPixels(context, startPaddingDp), padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return row;
    }
}
