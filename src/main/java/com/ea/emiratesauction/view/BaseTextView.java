package com.ea.emiratesauction.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.util.EALog;

/**
 * Base TextView that automatically selects fonts based on language
 */
public abstract class BaseTextView extends AppCompatTextView {

    // Font resource handling
    private int englishFontRes = -1;
    /**
     * -1 means no font was set for that language, so the BaseEAView default for the language is
     * used instead.
     */
    private int arabicFontRes = -1;

    public BaseTextView(Context context) {
        super(context);
        initFonts(context, null);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFonts(context, attrs);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFonts(context, attrs);
    }

    /**
     * Initializes font resources from XML attributes
     */
    protected void initFonts(Context context, AttributeSet attrs) {

        try {
            // Parse custom font attributes from XML
            if (attrs != null) {
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LanguageBasedTextView);
                try {
                    englishFontRes = ta.getResourceId(R.styleable.LanguageBasedTextView_englishFont, -1);
                    arabicFontRes = ta.getResourceId(R.styleable.LanguageBasedTextView_arabicFont, -1);

                    // Debug logging

                    EALog.info(getText() + " :: englishFontRes="+englishFontRes+", arabicFontRes="+arabicFontRes);

                } finally {
                    // Recycled in finally so the TypedArray is released even when reading an
                    // attribute throws.
                    ta.recycle();
                }
            }

            // Apply the appropriate font
            applyLanguageBasedFont();
        } catch (Exception e) {
            // Any failure is only logged, and the view keeps the typeface the superclass set.
            EALog.error(getClass().getSimpleName() + " font initialization error: " + e.getMessage());
        }
    }


    /**
     * Applies the appropriate font based on language
     */
    protected void applyLanguageBasedFont() {
        // Get the language based font, falling back to the default one
        int fontRes;

        if (isEnglish()) {
            fontRes = (englishFontRes != -1) ? englishFontRes : BaseEAView.DEFAULT_ENGLISH_FONT;
        } else { //arabic
            fontRes = (arabicFontRes != -1) ? arabicFontRes : BaseEAView.DEFAULT_ARABIC_FONT;
        }

        // Apply the font
        try {
            Typeface typeface = ResourcesCompat.getFont(getContext(), fontRes);
            if (typeface != null) {
                // Keeps the style of the current typeface, so bold or italic from XML survives the
                // font swap.
                int existingStyle = (getTypeface() != null) ? getTypeface().getStyle() : Typeface.NORMAL;
                setTypeface(typeface, existingStyle);
            } else {
                EALog.error(getClass().getSimpleName() + ": Typeface is null for font: " + fontRes);
                return;
            }
        } catch (Exception e) {
            EALog.error(getClass().getSimpleName() + ": Failed to load font: " + fontRes + " - " + e.getMessage());
            return;
        }

        // Debug logging
        try {
            // getResourceEntryName throws for ids without a resource entry; the catch below keeps
            // logging from breaking font setup.
            String fontResName = (getId() != View.NO_ID) ? getResources().getResourceEntryName(getId()) : "unknown";

            String language = isEnglish() ? "English" : "Arabic";
            String fontType = (isEnglish() && englishFontRes != -1) || (!isEnglish() && arabicFontRes != -1) ? "custom" : "default";

            EALog.info(getClass().getSimpleName() + ": Applied " + fontType + " font " + fontRes +
                    " to " + fontResName + " (Language: " + language + ")");
        } catch (Exception ignored) {}
    }

    /**
     * Checks if current language is English
     */
    private boolean isEnglish() {
        // 0 means English; every other value is treated as Arabic.
        return Consts.CURRENTLANGUAGE == 0;
    }

    /**
     * Public method to refresh the font based on current language
     */
    public void refreshFont() {
        // Views do not watch Consts.CURRENTLANGUAGE; call this after it changes.
        applyLanguageBasedFont();
    }

    /**
     * Public method to change fonts programmatically
     */
    public void setFontResources(int englishFont, int arabicFont) {
        this.englishFontRes = englishFont;
        this.arabicFontRes = arabicFont;
        // Pass -1 for a language to use its default font.
        applyLanguageBasedFont();
    }

    /**
     * Get the current font resource that's being used for this view
     */
    public int getCurrentFontRes() {
        // Returns -1, not the default font's id, when the current language has no custom font.
        return isEnglish() ? englishFontRes : arabicFontRes;
    }

    /**
     * Check if this view has custom fonts defined
     */
    public boolean hasCustomFonts() {
        return englishFontRes != -1 || arabicFontRes != -1;
    }

    /**
     * Get default font resource based on language
     */
    public static int getDefaultFontRes(boolean isEnglish) {
        return isEnglish ?
                BaseEAView.DEFAULT_ENGLISH_FONT :
                BaseEAView.DEFAULT_ARABIC_FONT;
    }

}
