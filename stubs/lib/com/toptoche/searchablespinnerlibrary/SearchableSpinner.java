// Stand-in for SearchableSpinner (com.toptoche.searchablespinnerlibrary, not served by any registry): a Spinner whose choices open in a dialog with a search field.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A tap opens a dialog listing the adapter's items (their text), filtered as the user types; picking
 * one selects it in the spinner. The dialog's one button closes it without a change.
 */
public class SearchableSpinner extends Spinner {

    private String title;
    private String positiveButton = "Close";

    public SearchableSpinner(Context context) {
        // Only a Context constructor here; the library also has one taking an AttributeSet, so
        // this stub cannot be inflated from XML.
        super(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        positiveButton = text;
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return super.performClick();
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(String.valueOf(adapter.getItem(i)));
        }
        List<Integer> shown = new ArrayList<>();
        ArrayAdapter<String> list = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        EditText search = new EditText(getContext());
        search.setSingleLine(true);
        ListView listView = new ListView(getContext());
        listView.setAdapter(list);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(listView);
        Runnable filter = () -> {
            String query = search.getText().toString().toLowerCase(Locale.ROOT);
            shown.clear();
            list.clear();
            for (int i = 0; i < texts.size(); i++) {
                // Matches the query anywhere in an item, ignoring case; the library uses
                // ArrayAdapter's filter, which matches only at the start of the text or of one of
                // its words.
                if (texts.get(i).toLowerCase(Locale.ROOT).contains(query)) {
                    shown.add(i);
                    list.add(texts.get(i));
                }
            }
        };
        filter.run();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter.run();
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(positiveButton, null)
                .show();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setSelection(shown.get(position));
            dialog.dismiss();
        });
        return true;
    }
}
