/*
 * Reformats a date string written as day, full English month name and year into just the day and
 * month, with the month in English or Arabic.
 */
package com.ea.emiratesauction.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtilsCustom {

    /**
     * Each row pairs an English month name with its Arabic name, and the lookup matches column 0
     * ignoring case.
     */
    protected static final String[][] MONTH_MAPPINGS  = {
            {"January", "يناير"},
            {"February", "فبراير"},
            {"March", "مارس"},
            {"April", "أبريل"},
            {"May", "مايو"},
            {"June", "يونيو"},
            {"July", "يوليو"},
            {"August", "أغسطس"},
            {"September", "سبتمبر"},
            {"October", "أكتوبر"},
            {"November", "نوفمبر"},
            {"December", "ديسمبر"}
    };

    public static String getDayMonth(String strDate,boolean isArabicDate) {
        try {
            SimpleDateFormat englishSdf = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            Date date = englishSdf.parse(strDate);
            if (date == null) {
                return  "";
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Reading the day as an int drops a leading zero, so a day written 05 comes out as 5.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String month = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date);
            // Starts as the English name, so an unmatched month falls back to English.
            String arabicMonth = month;

            for (String[] pair : MONTH_MAPPINGS) {
                if (pair[0].equalsIgnoreCase(month)) {
                    arabicMonth = pair[1];
                    break;
                }
            }

            if (isArabicDate)
                return day + " " + arabicMonth;
            else
                return day + " " + month;
        } catch (Exception e) {
            // Text that does not fit the pattern makes parse throw, so bad input yields an empty
            // string rather than an error.
            return "";
        }
    }
}
