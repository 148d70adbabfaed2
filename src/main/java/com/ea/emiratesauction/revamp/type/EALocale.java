/*
 * Tracks whether the app runs in English or Arabic. The choice is kept in a static field and its
 * int code is saved under the "KEY_DEFAULT_LANGUAGE" preference through EASP. One of the loading
 * or setting methods must run before the query methods are relied on: until then the locale is
 * null, isEnglish and isArabic both return false, and getLocaleString returns "ar".
 * updateLayoutDirection applies the choice to an activity's window.
 */
package com.ea.emiratesauction.revamp.type;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ea.emiratesauction.revamp.util.EASP;

import java.util.Locale;

public enum EALocale {
    ENGLISH(1),
    ARABIC(2);

    private int value;
    /**
     * Shared by all callers and null until loadCurrentLocale, switchLocale or setNewLocale runs.
     */
    private static EALocale currentLocale;

    EALocale(int value) {
        this.value = value;
    }

    public static void loadCurrentLocale(Context context) {
        // -1 serves as the "never saved" marker. Any stored value other than 1 is then treated as
        // Arabic.
        if (EASP.get(context, "KEY_DEFAULT_LANGUAGE", -1) != -1) {
            setAppLocale(
                    EASP.get(
                            context,
                            "KEY_DEFAULT_LANGUAGE",
                            ENGLISH.value()) == ENGLISH.value() ? ENGLISH : ARABIC);
        } else {
            // On first run the device's default locale decides, and the result is saved so that
            // later loads skip this detection.
            EALocale locale = isRTLArabicLocale() ? ARABIC : ENGLISH;
            setAppLocale(locale);
            EASP.set(context, "KEY_DEFAULT_LANGUAGE", locale.value);
        }
    }

    public static void switchLocale(Context context) {
        // While currentLocale is still null, isEnglish is false, so the switch picks English.
        EALocale locale = isEnglish() ? ARABIC : ENGLISH;
        setAppLocale(locale);
        EASP.set(context, "KEY_DEFAULT_LANGUAGE", locale.value);
    }

    public static void setNewLocale(Context context, boolean toEnglish) {
        EALocale locale = toEnglish ? ENGLISH : ARABIC;
        setAppLocale(locale);
        EASP.set(context, "KEY_DEFAULT_LANGUAGE", locale.value);
    }

    private static void setAppLocale(EALocale locale) {
        currentLocale = locale;
    }

    public static boolean isEnglish() {
        return currentLocale == ENGLISH;
    }

    public static boolean isArabic() {
        return currentLocale == ARABIC;
    }

    private static boolean isRTLArabicLocale() {
        // Checks only the first character of the default locale's display name. An Arabic display
        // name begins with an Arabic letter, which gives right-to-left Arabic directionality.
        int directionality = Character.getDirectionality(Locale.getDefault().getDisplayName().charAt(0));
        if (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
            return true;
        } else {
            return false;
        }
    }

    public static void updateLayoutDirection(Activity activity) {
        // Every state other than English, including null, gets right-to-left.
        if (isEnglish())
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        else
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    public int value() {
        return value;
    }

    public static EALocale getCurrentLocale() {
        return currentLocale;
    }

    public static String getLocaleString() {
        return isEnglish() ? "en" : "ar";
    }
}
