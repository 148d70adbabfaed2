// Stand-in for the Places SDK (com.google.android.libraries.places, its closure not served by any registry): how the autocomplete screen shows.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY, FULLSCREEN
}
