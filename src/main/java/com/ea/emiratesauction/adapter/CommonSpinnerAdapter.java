/*
 * String ArrayAdapter for spinners that inflates its own row layouts instead of using the base
 * adapter's views. The closed spinner goes through getCustomView, which picks a light or normal
 * layout and can show defaultText in gray as a placeholder. The dropdown goes through
 * getCustomDropDownView, which can show a separator. When isFromPhrases is set, items are phrase
 * keys translated through PhrasesManager. Language value 1 makes rows right-to-left.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonSpinnerAdapter extends ArrayAdapter<String> implements Serializable{
    private ArrayList<String> objects;
    private Context context;
    private boolean isShownSeparator;
    private boolean isFromPhrases;
    /**
     * Placeholder shown in gray in the closed spinner when no item counts as selected.
     */
    String defaultText;
    /**
     * Starts true. setItemSelected(false) allows the placeholder until an in-range position is
     * drawn again.
     */
    boolean isItemSelected=true;
    private boolean lightThemeTextView;

    /**
     * This constructor leaves lightThemeTextView false, so the normal text layout is used.
     */
    public CommonSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String>  objects , String defaultText,boolean isFromPhrases) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
        this.isFromPhrases = isFromPhrases;
        this.defaultText = defaultText;
    }

    public CommonSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String>  objects , String defaultText,boolean isFromPhrases,boolean lightThemeTextView) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
        this.isFromPhrases = isFromPhrases;
        this.lightThemeTextView = lightThemeTextView;
        this.defaultText = defaultText;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        return getCustomView(pos, convertView, parent);
    }

    public boolean isShownSeparator() {
        return isShownSeparator;
    }

    public void setShownSeparator(boolean shownSeparator) {
        isShownSeparator = shownSeparator;
    }

    /**
     * A new row is inflated on every call, and convertView is not reused.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // inflate the layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View spinnerRow = inflater.inflate(lightThemeTextView ? R.layout.layout_listitem_text_light_theme : R.layout.layout_listitem_text, parent, false);
        TextView textView = spinnerRow.findViewById(R.id.text1);
        if(Consts.CURRENTLANGUAGE == 1) {
            spinnerRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // Any in-range position sets the flag back to true. The placeholder therefore shows only
        // for a position at or beyond the list size after setItemSelected(false), e.g. position 3
        // in a list of 3.
        if(position<objects.size()){
            isItemSelected = true;
        }
        if(!isItemSelected){
            textView.setText(defaultText);
            textView.setTextColor(Color.GRAY);
        }
        else{
            try {
                // An empty list or empty item leaves the text as inflated. The catch absorbs any
                // exception from the lookup, leaving the text unset.
                if (objects.isEmpty() || objects.get(position).isEmpty()) {
                } else {
                    if (isFromPhrases) {
                        textView.setText(PhrasesManager.getInstance().getPhrase(objects.get(position)));
                    } else {
                        textView.setText(objects.get(position));
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(Consts.CURRENTLANGUAGE == 1) {
            spinnerRow.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        return spinnerRow;
    }

    public View getCustomDropDownView(int position, View convertView, ViewGroup parent) {
        // inflate the layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View spinnerRow = inflater.inflate(R.layout.textview_black_item, parent, false);
        if(Consts.CURRENTLANGUAGE == 1) {
            spinnerRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        TextView textView = spinnerRow.findViewById(R.id.item_textView);
        // The separator is made visible only after setShownSeparator(true). Otherwise the layout's
        // default applies.
        if(isShownSeparator){
            spinnerRow.findViewById(R.id.separatorView).setVisibility(View.VISIBLE);
        }
        // Unlike the closed view, this path has no placeholder and no catch, so position must lie
        // within the list.
        if (objects.isEmpty() || objects.get(position).isEmpty()) {
        } else {
            if(isFromPhrases) {
                textView.setText(PhrasesManager.getInstance().getPhrase(objects.get(position)));
            }else
                textView.setText(objects.get(position));
        }
        if(Consts.CURRENTLANGUAGE == 1) {
            spinnerRow.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        return spinnerRow;
    }

    /**
     * Passing false lets the closed spinner show defaultText for an out-of-range position.
     */
    public void setItemSelected(boolean itemSelected) {
        isItemSelected = itemSelected;
    }
}
