package com.ea.emiratesauction.property_visit_appointment.utils;

import android.widget.TextView;

import com.ea.emiratesauction.property_visit_appointment.model.PropertyAppointmentInfo;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarUtils {
    /**
     * Returns the same day at 00:00:00.000 in the default time zone, so two dates compare equal
     * when they fall on the same day.
     */
    public static Date normalizeDate(Date date) {
        Calendar normalizedCalendar = Calendar.getInstance();
        normalizedCalendar.setTime(date);

        normalizedCalendar.set(Calendar.HOUR_OF_DAY, 0);
        normalizedCalendar.set(Calendar.MINUTE, 0);
        normalizedCalendar.set(Calendar.SECOND, 0);
        normalizedCalendar.set(Calendar.MILLISECOND, 0);

        return normalizedCalendar.getTime();
    }

    /**
     * CalendarDay months run 1-12, while Calendar months start at 0, hence month - 1. For example,
     * month 3 becomes Calendar month 2.
     */
    public static Date normalizeDate(CalendarDay calendarDay) {
        int year = calendarDay.getYear();
        int month = calendarDay.getMonth();
        int day = calendarDay.getDay();

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);

        // set(year, month, day) keeps the current time of day, so the time fields must be cleared
        // here.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    /**
     * Extracts the hour from a time range string.
     *
     * @param timeRange  The time range string (e.g., "09:00 - 10:00" or "12:00 - 13:00").
     * @param isFromTime True to extract the "from" time (before the dash), false for the "to" time (after the dash).
     * @return The extracted hour as an integer, or 0 if parsing fails.
     */
    public static int extractHour(String timeRange, boolean isFromTime) {
        try {
            // Splits on every dash. Only exactly two parts are parsed. No dash, several dashes or
            // a null string all end up as 0.
            String[] split = timeRange.split("-");
            if (split.length == 2) {
                String timeString = isFromTime ? split[0] : split[1];
                timeString = timeString.trim();
                // Only the hour is read, so "09:30" gives 9. A non-numeric hour throws and becomes
                // 0, which cannot be told apart from "00:00".
                return Integer.parseInt(timeString.split(":")[0]);
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Does nothing when the TextView is null. Otherwise info must not be null.
     */
    public static void updateAppointmentCount(TextView appointmentCountTV, PropertyAppointmentInfo info) {
        if (appointmentCountTV != null) {
            appointmentCountTV.setText(formatAppointmentCount(info.getMaxAppointmentsPerBidder(), info.getBidderTotalRequestCount()));
        }
    }

    /**
     * Formats the appointment count as a string: "maxRequestCount / consumedRequest".
     *
     * @param maxRequestCount  The maximum number of appointments allowed.
     * @param consumedRequest  The number of used/consumed appointments.
     * @return The formatted string.
     */
    public static String formatAppointmentCount(int maxRequestCount, int consumedRequest) {
        // Maximum first, then consumed: (5, 12) gives "05 / 12". Both values are already Strings,
        // so MessageFormat adds no number grouping.
        return MessageFormat.format("{0} / {1}", formatNumberWithLeadingZero(maxRequestCount), formatNumberWithLeadingZero(consumedRequest));
    }

    /**
     * Formats a number with a leading zero if it's less than 10.
     *
     * @param number The number to format (e.g., 5, 9).
     * @return The formatted number (e.g., "05", "09").
     */
    public static String formatNumberWithLeadingZero(int number) {
        // Locale.ENGLISH keeps the padded digits ASCII whatever the default locale is. Negative
        // values are not padded: -5 gives "-5".
        return number < 10 ? String.format(Locale.ENGLISH, "%02d", number) : String.valueOf(number);
    }

    /**
     * Formats a {@link Date} object into a human-readable string (e.g., "Jan 31, 2025").
     *
     * @param date The {@link Date} object to format.
     * @return A string representing the date in the specified format.
     */
    public static String getFormattedDate(Date date) {
        // Uses the default zone, so the same instant can show a different day elsewhere. The month
        // name follows the default locale.
        LocalDate localDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        return localDate.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.getDefault()));
    }

    /**
     * Replaces placeholders (like ~, @) in a string with provided values.
     *
     * @param input           The input string containing placeholders.
     * @param replacementValues The values to replace the placeholders with.
     *                        The number of replacement values passed should match the number of placeholders in the input string.
     * @return The string with placeholders replaced by the values.
     */
    public static String replaceMultiplePlaceholders(String input, String... replacementValues) {
        // A null input or a null value array returns input unchanged.
        if (input == null || replacementValues == null) return input;

        // Each ~ or @ takes the next value in order, whichever symbol it is. "~ at @" with ("3",
        // "5pm") gives "3 at 5pm". Extra values are ignored.
        Pattern pattern = Pattern.compile("[~@]");
        Matcher matcher = pattern.matcher(input);
        StringBuffer result = new StringBuffer();
        int index = 0;

        while (matcher.find()) {
            if (index < replacementValues.length) {
                // Values must not be null or contain $ or \, which appendReplacement reads as
                // group references and escapes.
                matcher.appendReplacement(result, replacementValues[index]);
                index++;
            } else {
                // Once the values run out, the matched symbol is written back, so later
                // placeholders stay in the text.
                matcher.appendReplacement(result, matcher.group());
            }
        }

        matcher.appendTail(result);
        return result.toString();
    }

}
