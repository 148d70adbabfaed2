package com.ea.emiratesauction.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;

/**
 * Base class that provides shared font handling functionality for EA views.
 */
public abstract class BaseEAView {
    // Default fonts
    public static final int DEFAULT_ENGLISH_FONT = R.font.gess_roboto;
    /**
     * Same resource as the English default, so without custom attributes both languages get the
     * same font.
     */
    public static final int DEFAULT_ARABIC_FONT = R.font.gess_roboto;
    // Bold fonts
    public static final int DEFAULT_ENGLISH_FONT_BOLD = R.font.gess_bold;
    /**
     * Bold defaults are likewise shared between languages.
     */
    public static final int DEFAULT_ARABIC_FONT_BOLD = R.font.gess_bold;

    // Custom fonts configured via attributes
    private int customEnglishFont = -1;
    /**
     * -1 means "not set"; it is also the default getResourceId returns when the attribute is
     * absent.
     */
    private int customArabicFont = -1;
    private boolean isCustomEnglishFontBold;

    /**
     * Parse XML attributes and read the language-based font settings.
     */
    protected void parseAttributes(Context context, AttributeSet attrs) {
        // With no attributes both custom fonts stay -1 and the defaults apply.
        if (context == null || attrs == null) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LanguageBasedTextView);
        try {
            customEnglishFont = a.getResourceId(R.styleable.LanguageBasedTextView_englishFont, -1);
            customArabicFont = a.getResourceId(R.styleable.LanguageBasedTextView_arabicFont, -1);
            // Must follow the read of customEnglishFont, since it looks up that id's name.
            isCustomEnglishFontBold = isCustomEnglishFontBold(context);
        } finally {
            // In finally so the TypedArray is recycled even when a read throws.
            a.recycle();
        }
    }

    protected void applyCustomFont(Context context, SetTypefaceCallback callback) {
        applyCustomFontWithStyle(context, Typeface.NORMAL, callback);
    }

    /**
     * Apply custom font based on current language.
     * This method prevents recursion by using an instance flag.
     * Callback receives the Typeface and style to apply.
     */
    protected void applyCustomFontWithStyle(Context context, int style, SetTypefaceCallback callback) {
        try {
            // A call made while another apply is in progress, such as from inside the callback,
            // returns without applying.
            if (context == null || isApplyingCustomFont) {
                return;
            }

            isApplyingCustomFont = true;

            // Consts.CURRENTLANGUAGE is read at call time, so a language change shows on the next
            // apply.
            Typeface typeface = ResourcesCompat.getFont(context, getDefaultFontResId());

            if (typeface != null && callback != null) {
                // Bold flag set: strip it from the style and report it separately if supported
                if ((style & Typeface.BOLD) != 0) {
                    // Removes only BOLD, e.g. BOLD_ITALIC (3) becomes ITALIC (2).
                    int cleanStyle = style & ~Typeface.BOLD;

                    // Use ExtendedSetTypefaceCallback if available to pass the bold flag
                    if (callback instanceof ExtendedSetTypefaceCallback) {
                        ((ExtendedSetTypefaceCallback) callback).setTypefaceWithCustomBold(typeface, cleanStyle, true);
                    } else {
                        // Fallback: just use regular setTypeface with clean style
                        callback.setTypeface(typeface, cleanStyle);
                    }
                } else {
                    callback.setTypeface(typeface, style);
                }
            }
        } catch (Exception e) {
            // Silent fallback - do not log
        } finally {
            isApplyingCustomFont = false;
        }
    }

    /**
     * Apply custom font with explicit style and original Typeface.
     * If originalTypeface is bold, ensures we preserve bold style after font application.
     */
    protected void applyCustomFontWithStyle(Context context, int style, Typeface originalTypeface, SetTypefaceCallback callback) {
        try {
            if (context == null || isApplyingCustomFont) {
                return;
            }

            isApplyingCustomFont = true;

            // Check if the bold flag is set in style
            boolean isMaterialBold = (style & Typeface.BOLD) != 0;

            // Check if original Typeface is bold (has BOLD style flag)
            boolean isOriginalBold = isMaterialBold ||
                    (originalTypeface != null && originalTypeface.isBold());

            Typeface typeface = ResourcesCompat.getFont(context, getDefaultFontResId());

            if (typeface != null && callback != null) {
                // For bold text, ensure we use a font that supports bold style
                if (isOriginalBold) {
                    // Check if a custom font is configured for the current language
                    boolean usingBoldFont = (Consts.CURRENTLANGUAGE == 0 && customEnglishFont != -1) ||
                            (Consts.CURRENTLANGUAGE != 0 && customArabicFont != -1);

                    // If using custom bold font or a custom font for the language, just apply BOLD style
                    if (isCustomEnglishFontBold ||
                            (usingBoldFont && (Consts.CURRENTLANGUAGE == 0 || customArabicFont != -1))) {
                        // The font file is taken to carry the weight; only BOLD is passed, so any
                        // ITALIC in style is dropped.
                        callback.setTypeface(typeface, Typeface.BOLD);

                    } else {
                        // Not using bold font variant - need to ensure bold style is set
                        // Use API 28+ method if available, otherwise just apply the style as is
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            // Weight 700 is bold; this overload needs API 28. BOLD is then cleared
                            // so the style does not ask for bold again.
                            Typeface boldTypeface = Typeface.create(typeface, 700, false);
                            callback.setTypeface(boldTypeface, style & ~Typeface.BOLD);

                        } else {
                            // BOLD is added to the style, so bold is kept even when only the
                            // original typeface was bold.
                            callback.setTypeface(typeface, style | Typeface.BOLD);

                        }
                    }
                } else {
                    // Not bold - apply style as is
                    int cleanStyle = style & ~Typeface.BOLD;
                    callback.setTypeface(typeface, cleanStyle);
                }
            }
        } catch (Exception e) {
            // Silent fallback - if something fails, do nothing
        } finally {
            isApplyingCustomFont = false;
        }
    }

    /**
     * Apply the language-based font with normal style.
     * Falls back to applyCustomFont if loading the font fails.
     */
    protected void applyCustomFontResources(Context context, int style, int langStyle, SetTypefaceCallback callback) {
        try {
            if (context == null || isApplyingCustomFont) {
                return;
            }

            isApplyingCustomFont = true;

            Typeface typeface = ResourcesCompat.getFont(context, getDefaultFontResId());

            if (typeface != null && callback != null) {
                callback.setTypeface(typeface, Typeface.NORMAL);
            }
        } catch (Exception e) {
            applyCustomFont(context, callback);
        } finally {
            isApplyingCustomFont = false;
        }
    }

    /**
     * Check if custom English font is bold based on resource name
     * Checks if font name contains "bold" or "medium" (case-insensitive)
     */
    private boolean isCustomEnglishFontBold(Context context) {
        try {
            // Entry names carry no package or extension, e.g. "roboto_medium"; an id of -1 throws
            // and yields false.
            String fontName = context.getResources().getResourceEntryName(customEnglishFont);
            return fontName != null && (fontName.toLowerCase().contains("bold") || fontName.toLowerCase().contains("medium"));
        } catch (Exception e) {
            // Font name not found or not available
            return false;
        }

    }

    /**
     * Get default font resource ID based on current language mode.
     * Uses custom fonts if configured via attributes, otherwise defaults.
     */
    private int getDefaultFontResId() {
        // 0 selects English; any other value selects Arabic.
        if (Consts.CURRENTLANGUAGE == 0) {
            if (customEnglishFont != -1) {
                return customEnglishFont;
            }
            // Use English bold font if English font is bold, otherwise normal
            return isCustomEnglishFontBold ? DEFAULT_ENGLISH_FONT_BOLD : DEFAULT_ENGLISH_FONT;
        } else {
            if (customArabicFont != -1) {
                return customArabicFont;
            }
            // Use Arabic bold font if English font is bold, otherwise normal
            return isCustomEnglishFontBold ? DEFAULT_ARABIC_FONT_BOLD : DEFAULT_ARABIC_FONT;
        }
    }

    /**
     * Per instance and unsynchronized, so it only guards re-entry on one thread.
     */
    private boolean isApplyingCustomFont = false;

    /**
     * Callback interface for setting Typeface on different view types
     */
    public interface SetTypefaceCallback {
        void setTypeface(Typeface typeface, int style);
    }

    /**
     * Extended callback interface that allows specifying if bold should be applied
     * for custom fonts.
     */
    public interface ExtendedSetTypefaceCallback extends SetTypefaceCallback {
        /**
         * The shown caller always passes applyCustomBold as true, with BOLD already cleared from
         * style.
         */
        void setTypefaceWithCustomBold(Typeface typeface, int style, boolean applyCustomBold);
    }

    /**
     * Check if currently applying custom font to prevent infinite recursion
     */
    protected boolean isApplyingCustomFont() {
        // Lets subclasses skip their own typeface work while an apply is running.
        return isApplyingCustomFont;
    }
}
