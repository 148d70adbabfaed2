/*
 * Builds an expandable list from question strings and a map from each question to its answer
 * strings. Each question is a group row with an arrow, and each answer is a child row rendered
 * from HTML. Answers are looked up by the question text, so questions with the same text share one
 * list. Rows are inflated from layouts and reused when recycled.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;

import java.util.HashMap;
import java.util.List;

/**
 * FAQ questions as groups, each with its answer (HTML) as the child rows, keyed by the question.
 */
public class FaqExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> listDataHeader;
    private final HashMap<String, List<String>> listChildData;

    public FaqExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listChildData = listChildData;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each question needs its own list in the map, even an empty one, because the count is
        // read straight from it.
        return listChildData.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listChildData.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are only positions, and hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.faq_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.faq_group_txt)).setText((String) getGroup(groupPosition));
        // Collapsed rows point to the reading direction, the open row points down.
        ImageView indicator = convertView.findViewById(R.id.faq_group_indicator);
        indicator.setImageResource(isExpanded ? R.drawable.arrow_down : Consts.CURRENTLANGUAGE == 0 ? R.drawable.arrow_right : R.drawable.arrow_left);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.faq_child_item, parent, false);
        }
        // A null answer becomes an empty string before parsing, so its row shows blank text.
        String answer = (String) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.faq_child_txt)).setText(Html.fromHtml(answer == null ? "" : answer, Html.FROM_HTML_MODE_LEGACY));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows are for display only, so tapping one does nothing.
        return false;
    }
}
