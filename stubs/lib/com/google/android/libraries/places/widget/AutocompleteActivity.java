// Stand-in for the Places SDK (com.google.android.libraries.places, its closure not served by any registry): the screen where a place name is typed.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A search field and a button. The typed name is looked up with the platform Geocoder; the screen
 * ends with RESULT_OK carrying the name, its address and position once the geocoder finds it. Back cancels.
 */
public class AutocompleteActivity extends Activity {

    private EditText query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        boolean overlay = "OVERLAY".equals(getIntent().getStringExtra(Autocomplete.EXTRA_MODE));
        layout.setGravity(overlay ? Gravity.TOP : Gravity.CENTER_VERTICAL);
        query = new EditText(this);
        query.setSingleLine(true);
        query.setHint(getIntent().getStringExtra(Autocomplete.EXTRA_HINT));
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
        Button button = new Button(this);
        button.setText(android.R.string.search_go);
        button.setOnClickListener(v -> search());
        layout.addView(query);
        layout.addView(button);
        setContentView(layout);
    }

    private void search() {
        String name = query.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        Address address = null;
        try {
            List<Address> found = new Geocoder(this).getFromLocationName(name, 1);
            if (found != null && !found.isEmpty()) {
                address = found.get(0);
            }
        } catch (Exception e) {
            // no geocoder answer: treated as a place not found
        }
        if (address == null) {
            query.setError("No place found");
            return;
        }
        Intent data = new Intent()
                .putStringArrayListExtra(Autocomplete.EXTRA_FIELDS, getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS))
                .putExtra(Autocomplete.EXTRA_NAME, name)
                .putExtra(Autocomplete.EXTRA_ADDRESS, address);
        setResult(RESULT_OK, data);
        finish();
    }
}
