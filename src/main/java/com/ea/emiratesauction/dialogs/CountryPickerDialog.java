/*
 * A bottom sheet listing countries, with a search box that narrows the list as the user types. The
 * constructor builds the whole view, switches it to right-to-left for language 1, and wires a
 * CountryAdapter whose item clicks call the caller's listener and then close the sheet. Each query
 * change runs filter over the full list kept in allCountries and passes the result to the adapter.
 * onStart forces the sheet open at full height.
 */
package com.ea.emiratesauction.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.adapter.CountryAdapter;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Country;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Show the searchable list of countries to pick a country code from
 */
public class CountryPickerDialog extends BottomSheetDialog {

    private CountryAdapter adapter;
    /**
     * The full list as passed in; filter always starts from it, so clearing the query restores
     * every country.
     */
    private List<Country> allCountries;
    private PhrasesManager phrases;
    private TextView countryCodeText;
    FrameLayout searchLayout;
    private String selectedCountryCode;


    public CountryPickerDialog(Context context, List<Country> countries, CountryAdapter.OnCountryClickListener listener) {
        super(context, R.style.MyBottomSheetDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_country_selector, null);
        setContentView(view);

        SearchView searchView = view.findViewById(R.id.searchView);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        countryCodeText = view.findViewById(R.id.countryCodeText);
        searchLayout = view.findViewById(R.id.searchLayout);
        phrases = PhrasesManager.getInstance();

        // Language 1 mirrors the root, the search row and the title, and makes the search text
        // start from the locale's side.
        if (Consts.CURRENTLANGUAGE == 1) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            searchLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            countryCodeText.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            searchEditText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            searchEditText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
        countryCodeText.setText(phrases.getPhrase("lblSelectCountryCode"));
        Util.setBold(countryCodeText);
        // Replaces the search view's built-in magnifier image and lets it size to the new
        // drawable, with no padding.
        ImageView searchIcon = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        searchView.setQueryHint(phrases.getPhrase("lblSearch"));
        searchIcon.setImageResource(R.drawable.search_new_icon);
        searchIcon.setPadding(0, 0, 0, 0);
        ViewGroup.LayoutParams params = searchIcon.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        searchIcon.setLayoutParams(params);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Create Divider
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(context, R.drawable.custom_divider);
        // Keeps the default divider when the custom drawable can't be loaded.
        if (divider != null) {
            itemDecoration.setDrawable(divider);
        }
        recyclerView.addItemDecoration(itemDecoration);

        allCountries = countries;
        // Clicks go to the caller's listener first and then close the sheet.
        adapter = new CountryAdapter(context, countries, country ->
        {
            listener.onCountryClick(country);
            dismiss();
        });
        recyclerView.setAdapter(adapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false; // No need to handle submission
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true marks the change as handled; submit returns false, so the search
                // view keeps its default action.
                filter(newText); // Filter as the user types
                return true;
            }
        });
        // Swaps the border drawable to show whether the search field has focus.
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                searchView.setBackground(context.getDrawable(R.drawable.black_search_square_border)); // Selected state
            } else {
                searchView.setBackground(context.getDrawable(R.drawable.search_square_border)); // Default state
            }
        });
    }

    /**
     * Case-insensitive substring match on the English name or the dialing code, using the root
     * locale. For example, "97" keeps entries whose code contains 97, and "arab" keeps United Arab
     * Emirates. A null or blank query becomes the empty string, which every name contains, so all
     * countries are kept and isSearching false is passed to the adapter.
     */
    private void filter(String query) {
        List<Country> filteredList = new ArrayList<>();
        boolean isSearching = query != null && !query.trim().isEmpty(); // Check if query is empty
        String lowerCaseQuery = isSearching ? query.toLowerCase(Locale.ROOT) : "";

        for (Country country : allCountries) {
            // A null name or code becomes an empty string, so that field can match only an empty
            // query.
            String name = country.getEn() != null ? country.getEn().toLowerCase(Locale.ROOT) : "";
            String code = country.getStdCode() != null ? country.getStdCode().toLowerCase(Locale.ROOT) : "";
            if (name.contains(lowerCaseQuery) || code.contains(lowerCaseQuery)) {
                filteredList.add(country);
            }
        }

        adapter.setData(filteredList, isSearching);
    }


    /**
     * Forwards to the adapter, which exists once the constructor has run.
     */
    public void setSelectedCountry(String countryCode) {
        adapter.setSelectedCountry(countryCode);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set the bottom sheet behavior to always be expanded
        FrameLayout bottomSheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED); // Always expanded to full height

            behavior.setSkipCollapsed(true); // Skip collapsing
            behavior.setHideable(true); // Allow hiding by dragging down
            behavior.setPeekHeight(0); // Set peek height to 0 to prevent it from showing in peek state

            // Make sure the dialog takes the full height
            ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomSheet.setLayoutParams(params);
            }
        }
    }
}
