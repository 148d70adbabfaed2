package com.ea.emiratesauction.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.util.EALog;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Custom MaterialEditText with unified font handling
 * Automatically applies appropriate font based on current language
 * Provides consistent fallback font behavior for both English and Arabic
 */
public class EAMaterialEditText extends MaterialEditText {

    private BaseEAView baseEAView;

    /**
     * Created lazily because the superclass constructor may call the overridden setTypeface before
     * this class is set up. The field has no initializer, so an instance made that early is kept.
     */
    private BaseEAView getBaseEAView() {
        if (baseEAView == null) {
            baseEAView = new BaseEAView() {};
        }
        return baseEAView;
    }

    // Font resource that should be applied based on language
    private int englishFontRes = -1;
    private int arabicFontRes = -1;

    public EAMaterialEditText(Context context) {
        super(context);
        initFonts(context, null);
    }

    public EAMaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFonts(context, attrs);
    }

    public EAMaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFonts(context, attrs);
    }

    /**
     * Initializes fonts based on language settings
     */
    protected void initFonts(Context context, AttributeSet attrs) {
        // Any failure is logged and swallowed, so the view is still built with whatever typeface
        // it already has.
        try {
            // Parse custom font attributes if provided
            if (attrs != null) {
                // Recycled in finally, so the array is returned even if a lookup throws.
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LanguageBasedTextView);
                try {
                    // Get font resources from XML attributes, -1 when not set
                    englishFontRes = ta.getResourceId(R.styleable.LanguageBasedTextView_englishFont, -1);
                    arabicFontRes = ta.getResourceId(R.styleable.LanguageBasedTextView_arabicFont, -1);

                } finally {
                    ta.recycle();
                }
            }

            // Apply appropriate font based on current language
            applyLanguageBasedFont();

        } catch (Exception e) {
            EALog.error(getClass().getSimpleName() + " font initialization error: " + e.getMessage());
        }
    }

    /**
     * Applies the appropriate font based on current language
     */
    protected void applyLanguageBasedFont() {
        int fontRes;

        // Determine which font to use
        if (isEnglish()) {
            // English: Use custom font if provided, otherwise default
            fontRes = (englishFontRes != -1) ? englishFontRes : BaseEAView.DEFAULT_ENGLISH_FONT;
        } else {
            // Arabic: Use custom font if provided, otherwise default
            fontRes = (arabicFontRes != -1) ? arabicFontRes : BaseEAView.DEFAULT_ARABIC_FONT;
        }

        // Apply the font
        try {
            Typeface font = ResourcesCompat.getFont(getContext(), fontRes);
            if (font != null) {
                setTypeface(font);
            } else {
                EALog.error(getClass().getSimpleName() + ": Typeface is null for font: " + fontRes);
            }
        } catch (Exception e) {
            EALog.error(getClass().getSimpleName() + ": Failed to load font: " + fontRes + " - " + e.getMessage());
        }

        // Debug logging
        try {
            // getId() is -1 when the view has no id, so "unknown" is logged. Lookup failures for
            // other ids are caught below.
            String viewId = getId() != -1 ? getResources().getResourceEntryName(getId()) : "unknown";
            String fontType = (isEnglish() && englishFontRes != -1) || (!isEnglish() && arabicFontRes != -1) ? "custom" : "default";
            EALog.info(getClass().getSimpleName() + ": Applied " + fontType + " font " + fontRes +
                    " to " + viewId + " (Language: " + (isEnglish() ? "English" : "Arabic") + ")");
        } catch (Exception e) {
            // Ignore logging errors
        }
    }


    @Override
    public void setTypeface(Typeface tf, int style) {
        // While BaseEAView reports a custom font in progress, the typeface passes straight
        // through. Otherwise the request is routed through applyCustomFontWithStyle with the
        // requested style. The callback calls super directly, so it never re-enters this override.
        if (getBaseEAView().isApplyingCustomFont()) {
            super.setTypeface(tf, style);
        } else {
            getBaseEAView().applyCustomFontWithStyle(getContext(), style, getTypeface(), (typeface, newStyle) -> {
                super.setTypeface(typeface, newStyle);
            });
        }
    }

    /**
     * Check if current language is English
     */
    private boolean isEnglish() {
        // 0 is English. Any other value is treated as Arabic.
        return Consts.CURRENTLANGUAGE == 0;
    }

    /**
     * Public method to refresh font when language changes
     */
    public void refreshFont() {
        applyLanguageBasedFont();
    }

    /**
     * Public method to set custom font resources
     */
    public void setFontResources(int englishFont, int arabicFont) {
        // Passing -1 for a language returns that language to the default font.
        this.englishFontRes = englishFont;
        this.arabicFontRes = arabicFont;
        applyLanguageBasedFont();
    }

    /**
     * Get current font resource for the language
     */
    public int getCurrentFontRes() {
        // Returns only the custom resource. It is -1 when none is set, even though a default font
        // is applied.
        return isEnglish() ? englishFontRes : arabicFontRes;
    }

    /**
     * Check if custom fonts are set
     */
    public boolean hasCustomFonts() {
        return englishFontRes != -1 || arabicFontRes != -1;
    }

    /**
     * Get the default font resource for a given language (static utility method)
     */
    public static int getDefaultFontRes(boolean isEnglish) {
        return isEnglish ? BaseEAView.DEFAULT_ENGLISH_FONT : BaseEAView.DEFAULT_ARABIC_FONT;
    }
}
