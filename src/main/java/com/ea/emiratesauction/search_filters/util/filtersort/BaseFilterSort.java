package com.ea.emiratesauction.search_filters.util.filtersort;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.search_filters.model.Option;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Base class for filter and sort implementations
 * Contains common functionality shared between implementations
 */
public abstract class BaseFilterSort<T> implements FilterSortInterface<T> {
    
    // Month mappings for date sorting (supports both English and Arabic)
    protected static final String[][] MONTH_MAPPINGS = {
            {"Jan", "يناير"}, {"Feb", "فبراير"}, {"Mar", "مارس"}, {"Apr", "أبريل"},
            {"May", "مايو"}, {"Jun", "يونيو"}, {"Jul", "يوليو"}, {"Aug", "أغسطس"},
            {"Sep", "سبتمبر"}, {"Oct", "أكتوبر"}, {"Nov", "نوفمبر"}, {"Dec", "ديسمبر"}
    };

    /**
     * Filled only by buildMonthMappingFromData and never cleared, so it must be built before
     * sortEndDateOptions; until then every dated option falls back to string comparison.
     */
    protected HashMap<String, Integer> monthIndexMap = new HashMap<>();

    /**
     * Checks if list has at least the specified threshold of distinct values to determine if helper filter should be shown
     */
    protected boolean hasMoreThanTenBars(ArrayList<Long> priceList) {
        if (priceList == null || priceList.isEmpty())
            return false;

        // Counts distinct values only, so a list of ten equal prices counts as one.
        HashSet<Long> uniquePrices = new HashSet<>(priceList);
        int threshold = 10; // Default threshold
        
        // Use PhrasesManager to get the threshold value
        if (PhrasesManager.getInstance().contains("numberOfDistinctValue")) {
            // The phrase must hold a plain integer, since parseInt throws here and nothing catches
            // it.
            threshold = Integer.parseInt(PhrasesManager.getInstance().getPhrase("numberOfDistinctValue"));
        }
        
        // Uses >=, so with the default threshold exactly 10 distinct prices already return true.
        return uniquePrices.size() >= threshold;
    }

    /**
     * Gets the month number from month name
     */
    protected int getMonthNumber(String month) {
        // The row index is zero-based like Calendar.MONTH (Jan is 0), and English or Arabic names
        // match exactly, case included.
        for (int i = 0; i < MONTH_MAPPINGS.length; i++) {
            for (String name : MONTH_MAPPINGS[i]) {
                if (name.equals(month)) {
                    return i;
                }
            }
        }
        // -1 never equals a Calendar month, so unknown names make isToday and isTomorrow return
        // false.
        return -1;
    }

    /**
     * Gets today phrase from PhrasesManager
     */
    protected String getTodayText() {
        return PhrasesManager.getInstance().getPhrase("lblFilterOptionTodayTitle");
    }

    /**
     * Gets tomorrow phrase from PhrasesManager
     */
    protected String getTomorrowText() {
        return PhrasesManager.getInstance().getPhrase("lblFilterOptionTomorrowTitle");
    }

    /**
     * Checks if the given date is today
     */
    protected boolean isToday(String dayStr, String monthStr) {
        try {
            Calendar today = Calendar.getInstance();
            int todayDay = today.get(Calendar.DAY_OF_MONTH);
            int todayMonth = today.get(Calendar.MONTH);

            int day = Integer.parseInt(dayStr);
            int month = getMonthNumber(monthStr);

            // The year is not compared; "5 Jan" matches 5 January of any year.
            return (todayDay == day && todayMonth == month);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks if the given date is tomorrow
     */
    protected boolean isTomorrow(String dayStr, String monthStr) {
        try {
            Calendar tomorrow = Calendar.getInstance();
            // add rolls over month and year, so on 31 Dec tomorrow is day 1, month 0.
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            int tomorrowDay = tomorrow.get(Calendar.DAY_OF_MONTH);
            int tomorrowMonth = tomorrow.get(Calendar.MONTH);

            int day = Integer.parseInt(dayStr);
            int month = getMonthNumber(monthStr);

            return (tomorrowDay == day && tomorrowMonth == month);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Build month mapping based on unique month names
     */
    protected void buildMonthMappingFromData(Set<String> endDates) {
        // Extract unique month names from endDates
        Set<String> uniqueMonths = new HashSet<>();
        // Only entries shaped "day month" are used; any other shape is skipped.
        for (String endDate : endDates) {
            String[] parts = endDate.split("\\s+");
            if (parts.length == 2) {
                String month = parts[1].trim();
                uniqueMonths.add(month);
            }
        }

        ArrayList<String> sortedMonths = new ArrayList<>(uniqueMonths);
        sortedMonths.sort((m1, m2) -> {
            int idx1 = -1, idx2 = -1;
            for (int i = 0; i < MONTH_MAPPINGS.length; i++) {
                for (String name : MONTH_MAPPINGS[i]) {
                    if (name.equals(m1)) idx1 = i;
                    if (name.equals(m2)) idx2 = i;
                }
            }
            // Orders by calendar position only; a name missing from MONTH_MAPPINGS gets -1 and
            // sorts first.
            return Integer.compare(idx1, idx2);
        });

        // Ranks are dense over the months present, e.g. {"Mar", "Jan"} gives Jan 0 and Mar 1.
        for (int i = 0; i < sortedMonths.size(); i++) {
            monthIndexMap.put(sortedMonths.get(i), i);
        }
    }

    /**
     * Gets month index from API response data
     */
    protected int getMonthIndexFromAPI(String month) {
        if (month == null || month.trim().isEmpty()) {
            return -1;
        }
        return monthIndexMap.getOrDefault(month.trim(), -1);
    }

    /**
     * Sorts end date options with special handling for Today, Tomorrow, and API ordering
     */
    protected void sortEndDateOptions(ArrayList<Option> optionsList) {
        optionsList.sort((o1, o2) -> {
            String optionId1 = o1.getOptionId();
            String optionId2 = o2.getOptionId();
            
            // A null id compares equal to anything, so its place is left to the sort.
            if (optionId1 == null || optionId2 == null) {
                return 0;
            }
            
            // Special handling for Today and Tomorrow - they should be at the beginning
            String todayText = getTodayText();
            String tomorrowText = getTomorrowText();
            
            // Today is checked before Tomorrow, so Today sorts ahead of Tomorrow and both ahead of
            // dated options.
            if (todayText.equals(optionId1)) return -1;  // o1 = Today, comes first
            if (todayText.equals(optionId2)) return 1;   // o2 = Today, comes first
            if (tomorrowText.equals(optionId1)) return -1; // o1 = Tomorrow, comes first  
            if (tomorrowText.equals(optionId2)) return 1;  // o2 = Tomorrow, comes first
            
            // For regular dates, sort by month then by day (based on API order)
            try {
                String[] parts1 = optionId1.split("\\s+");
                String[] parts2 = optionId2.split("\\s+");
                
                if (parts1.length == 2 && parts2.length == 2) {
                    int day1 = Integer.parseInt(parts1[0].trim());
                    int day2 = Integer.parseInt(parts2[0].trim());
                    
                    String month1 = parts1[1].trim();
                    String month2 = parts2[1].trim();
                    
                    int idx1 = getMonthIndexFromAPI(month1);
                    int idx2 = getMonthIndexFromAPI(month2);
                    
                    // A month not in monthIndexMap on either side skips the month and day ordering
                    // and uses string comparison.
                    if (idx1 != -1 && idx2 != -1) {
                        // Compare by month first
                        if (idx1 != idx2) {
                            return Integer.compare(idx1, idx2);
                        }
                        // Same month, compare by day
                        return Integer.compare(day1, day2);
                    }
                }
            } catch (Exception e) {
                // If parsing fails, fall back to string comparison
            }
            
            // Fallback to string comparison
            return optionId1.compareTo(optionId2);
        });
    }
}
