/*
 * Feeds a RecyclerView of countries, grouped by default under first-letter headers, with a click
 * callback and shading for a matching row. setData flattens the countries into one items list
 * where a String is a header and a Country is a row. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all branch on that same distinction. setSelectedCountry and highlightCountry
 * store a match key and rebind every row, and onBindViewHolder shades any country matching either
 * key.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COUNTRY = 1;

    /**
     * Header letters and Country objects in display order; adapter positions index this list
     * directly.
     */
    private List<Object> items = new ArrayList<>();
    private Context context;
    private OnCountryClickListener listener;
    private String selectedCountryCode;
    private String highlightedCountryName;

    public interface OnCountryClickListener {
        void onCountryClick(Country country);
    }

    public CountryAdapter(Context context, List<Country> countries, OnCountryClickListener listener) {
        this.context = context;
        this.listener = listener;
        // A null list is treated as empty, giving zero items.
        setData(countries == null ? new ArrayList<>() : countries);
    }

    public void setData(List<Country> countryList) {
        setData(countryList, false);
    }

    public void setData(List<Country> countryList, boolean disableGrouping) {
        // Replaces all previous items. With disableGrouping, every country is added as given, with
        // no headers and without the name and code checks below.
        items.clear();
        if(disableGrouping){
            items.addAll(countryList);
        }else {
            // Group by first letter only if grouping is enabled
            Map<String, List<Country>> groupMap = new TreeMap<>();
            for (Country country : countryList) {
                String name = country.getName();
                String stdCode = country.getStdCode();

                // Countries with no name or a blank dial code are left out of the grouped list.
                if (name == null || name.isEmpty() || stdCode == null || stdCode.trim().isEmpty()) {
                    continue;
                }

                // Takes the whole first code point, so a character outside the basic plane isn't
                // split, then uppercases it. Input Oman, egypt, Eritrea becomes "E", egypt,
                // Eritrea, "O", Oman.
                String firstLetter = name.substring(0, name.offsetByCodePoints(0, 1)).toUpperCase();

                groupMap.computeIfAbsent(firstLetter, k -> new ArrayList<>()).add(country);
            }

            for (Map.Entry<String, List<Country>> entry : groupMap.entrySet()) {
                String letter = entry.getKey();
                List<Country> countries = entry.getValue();
                if (!countries.isEmpty()) {
                    items.add(letter); // Add header
                    items.addAll(countries); // Add countries
                }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Headers are the only String entries, so the item's class decides the row type.
        return items.get(position) instanceof String ? TYPE_HEADER : TYPE_COUNTRY;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.item_header, parent, false);

            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.country_item_new, parent, false);
            return new CountryViewHolder(view);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerTitle = itemView.findViewById(R.id.headerTitle);
        }
    }

    static class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView textCountry, textCode;
        ImageView imageFlag;

        CountryViewHolder(View itemView) {
            super(itemView);
            textCountry = itemView.findViewById(R.id.textCountry);
            textCode = itemView.findViewById(R.id.textCode);
            imageFlag = itemView.findViewById(R.id.imageFlag);
        }
    }

    public void highlightCountry(String name) {
        highlightedCountryName = name != null ? name.toLowerCase() : null;
        notifyDataSetChanged(); // Refresh UI
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).headerTitle.setText((String) items.get(position));
        } else {
            Country country = (Country) items.get(position);
            CountryViewHolder countryHolder = (CountryViewHolder) holder;

            // Language value 1 shows the Arabic name and other values the English one, while the
            // grouping in setData used getName.
            countryHolder.textCountry.setText(Consts.CURRENTLANGUAGE == 1 ? country.getAr() : country.getEn());
            countryHolder.textCode.setText(country.getStdCode());

            // A code without a matching drawable yields 0 and falls back to a flag from the hbb20
            // library.
            int flagResId = getFlagResId(context, country.getCountryCode());
            countryHolder.imageFlag.setImageResource(flagResId != 0 ? flagResId : com.hbb20.R.drawable.flag_uae); // fallback

            // Only the row whose code matches the selected one, or whose name matches the
            // highlighted one, gets the shaded background; all others are reset for recycling.
            if ((selectedCountryCode != null && selectedCountryCode.equalsIgnoreCase(country.getCountryCode()))
                    || (highlightedCountryName != null && highlightedCountryName.equalsIgnoreCase(country.getName()))) {
                countryHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white_shade));
            } else {
                countryHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
            // The listener receives the Country bound at this position when the row was bound.
            countryHolder.itemView.setOnClickListener(v -> listener.onCountryClick(country));
        }
    }
    /**
     * Returns the flag drawable resource ID for the given country code.
     * @param context The Android context.
     * @param countryCode The country code.
     * @return The resource ID of the flag drawable, or 0 if not found.
     */
    public static int getFlagResId(Context context, String countryCode) {
        // Resource names are lowercase, so "AE" looks up flag_ae in this app's drawables;
        // getIdentifier returns 0 when no such resource exists.
        String flagResourceName = "flag_" + countryCode.toLowerCase();
        return context.getResources().getIdentifier(flagResourceName, "drawable", context.getPackageName());
    }
    public void setSelectedCountry(String code) {
        // Stored lowercase, though onBindViewHolder ignores case when matching; null clears the
        // selection. Every row is rebound so the shading moves.
        this.selectedCountryCode = code != null ? code.toLowerCase() : null;
        notifyDataSetChanged();
    }
}
