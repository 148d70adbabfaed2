/*
 * Stores saved filters with Gson as one JSON array under a single key in a private
 * SharedPreferences file. Each write path reads the whole list, changes it in memory, then
 * rewrites the whole string through saveFilterList, whose apply() commits the change to disk
 * asynchronously. Because of this, two writers that read the same old list can overwrite each
 * other's changes. loadFilterList returns every filter when given -1, and otherwise only those
 * with a matching auction type.
 */
package com.ea.emiratesauction.search_filters.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FilterPrefsUtil {
    private static final String PREFS_NAME = "filter_prefs";
    private static final String KEY_SAVED_FILTERS = "saved_filters";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveFilterList(Context context, List<com.ea.emiratesauction.search_filters.model.SavedFilter> list) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        // The new JSON replaces the whole stored value, so the list passed in must be complete;
        // any filter left out of it is dropped.
        editor.putString(KEY_SAVED_FILTERS, json);
        editor.apply();
    }

    public static ArrayList<com.ea.emiratesauction.search_filters.model.SavedFilter> loadFilterList(Context context, int auctionTypeFilter) {
        SharedPreferences prefs = getPrefs(context);
        String json = prefs.getString(KEY_SAVED_FILTERS, null);
        // When nothing has been saved yet, the result is an empty mutable list rather than null,
        // so callers can add to it directly.
        if (json == null) return new ArrayList<>();
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<com.ea.emiratesauction.search_filters.model.SavedFilter>>(){}.getType();
        ArrayList<com.ea.emiratesauction.search_filters.model.SavedFilter> allFilters = gson.fromJson(json, type);
        
        // -1 is the "no filtering" sentinel; removeSavedFilterByID depends on it to load every
        // auction type before rewriting the list.
        if (auctionTypeFilter == -1) {
            return allFilters;
        }
        
        ArrayList<com.ea.emiratesauction.search_filters.model.SavedFilter> filteredList = new ArrayList<>();
        for (com.ea.emiratesauction.search_filters.model.SavedFilter filter : allFilters) {
            if (filter.getAuctionTypeFilter() == auctionTypeFilter) {
                filteredList.add(filter);
            }
        }
        return filteredList;
    }

    public static void saveFilter(Context context, com.ea.emiratesauction.search_filters.model.SavedFilter newFilter) {
        // Ensure END_DATE filter is never saved
        if (newFilter != null && newFilter.getSelectedFilters() != null) {
            // This mutates the caller's own selected-filter list, not a copy, so END_DATE entries
            // also disappear from the object the caller still holds.
            newFilter.getSelectedFilters().removeIf(f -> f != null && f.filterCategoryType == com.ea.emiratesauction.search_filters.model.FilterCategoryType.END_DATE);
        }
        SharedPreferences prefs = getPrefs(context);
        String json = prefs.getString(KEY_SAVED_FILTERS, null);
        ArrayList<com.ea.emiratesauction.search_filters.model.SavedFilter> list = new ArrayList<>();
        if (json != null) {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<com.ea.emiratesauction.search_filters.model.SavedFilter>>(){}.getType());
        }
        boolean updated = false;
        // Filters are matched by ID: the first match is replaced in place and keeps its position,
        // and a filter with no match is appended to the end.
        for (int i = 0; i < list.size(); i++) {
            if (newFilter != null && list.get(i).getFilterID() == newFilter.getFilterID()) {
                list.set(i, newFilter);
                updated = true;
                break;
            }
        }
        if (!updated) {
            list.add(newFilter);
        }
        saveFilterList(context, list);
    }

    public static void renameSavedFilter(Context context, int filterID, String newName) {
        SharedPreferences prefs = getPrefs(context);
        String json = prefs.getString(KEY_SAVED_FILTERS, null);
        // With no stored list there is nothing to rename, and nothing is written. An ID that
        // matches no filter still rewrites the list unchanged.
        if (json == null) return;
        Gson gson = new Gson();
        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<java.util.ArrayList<com.ea.emiratesauction.search_filters.model.SavedFilter>>() {}.getType();
        java.util.ArrayList<com.ea.emiratesauction.search_filters.model.SavedFilter> list = gson.fromJson(json, type);
        for (int i = 0; i < list.size(); i++) {
            com.ea.emiratesauction.search_filters.model.SavedFilter filter = list.get(i);
            if (filter.getFilterID() == filterID) {
                // Create a new instance with updated name, preserving other fields
                com.ea.emiratesauction.search_filters.model.SavedFilter updatedFilter = new com.ea.emiratesauction.search_filters.model.SavedFilter(
                    newName,
                    filter.getAuctionTypeFilter(),
                    filter.getAuctionTitlePhraseKey(),
                    filter.getSavedFilterDate(),
                    filter.getSelectedFilters()
                );
                list.set(i, updatedFilter);
                break;
            }
        }
        saveFilterList(context, list);
    }

    public static void removeSavedFilterByID(Context context, int filterID) {
        ArrayList<com.ea.emiratesauction.search_filters.model.SavedFilter> list = loadFilterList(context, -1); // Load all saved filters
        // Every entry with this ID is removed, not just the first one. The list is written back
        // even if nothing matched.
        list.removeIf(filter -> filter.getFilterID() == filterID);
        saveFilterList(context, list);
    }

    public static void clearSavedFilters(Context context) {
        // Deleting the key, rather than storing an empty array, makes later loads take the json ==
        // null path.
        getPrefs(context).edit().remove(KEY_SAVED_FILTERS).apply();
    }
}
