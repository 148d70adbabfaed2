// Stand-in for the Places SDK (com.google.android.libraries.places, its closure not served by any registry): starts the place search screen and reads its answer.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;
import android.location.Address;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the mode, the requested field names and the hint to AutocompleteActivity as string
 * extras, then rebuilds a Place from the name, Address and field names that the result intent
 * carries.
 */
public final class Autocomplete {

    static final String EXTRA_MODE = "places.mode";
    static final String EXTRA_FIELDS = "places.fields";
    static final String EXTRA_HINT = "places.hint";
    static final String EXTRA_NAME = "places.name";
    static final String EXTRA_ADDRESS = "places.address";

    private Autocomplete() {
    }

    /** The place chosen in {@link AutocompleteActivity}, from its result intent. */
    public static Place getPlaceFromIntent(Intent intent) {
        List<Place.Field> fields = new ArrayList<>();
        ArrayList<String> names = intent.getStringArrayListExtra(EXTRA_FIELDS);
        if (names != null) {
            for (String name : names) {
                fields.add(Place.Field.valueOf(name));
            }
        }
        Address address = intent.getParcelableExtra(EXTRA_ADDRESS);
        return Place.of(intent.getStringExtra(EXTRA_NAME), address, fields);
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private String hint;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public IntentBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Intent build(Context context) {
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field field : fields) {
                names.add(field.name());
            }
            return new Intent(context, AutocompleteActivity.class)
                    .putExtra(EXTRA_MODE, mode.name())
                    .putStringArrayListExtra(EXTRA_FIELDS, names)
                    .putExtra(EXTRA_HINT, hint);
        }
    }
}
