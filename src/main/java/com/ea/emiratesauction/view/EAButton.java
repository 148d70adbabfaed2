/*
 * Button whose font is picked by a BaseEAView helper. The constructors hand XML attributes to the
 * helper and apply a font. The overriding setTypeface sends the requested style and the current
 * typeface to the helper too. Each helper callback applies the result through the superclass
 * setter, so it does not loop back into the override.
 */
package com.ea.emiratesauction.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button with built-in font support for EA applications
 */
public class EAButton extends AppCompatButton {

    private BaseEAView baseEAView;

    public EAButton(Context context) {
        super(context);
        init();
    }

    public EAButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        getBaseEAView().parseAttributes(context, attrs);
        init();
    }

    public EAButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getBaseEAView().parseAttributes(context, attrs);
        init();
    }

    /**
     * Lazy creation lets setTypeface work even when a superclass constructor calls it before this
     * class's constructor body runs. The field has no initializer, so a helper made then survives.
     */
    private BaseEAView getBaseEAView() {
        if (baseEAView == null) {
            baseEAView = new BaseEAView() {
            };
        }
        return baseEAView;
    }

    private void init() {
        applyCustomFont();
    }

    private void applyCustomFont() {
        // Typeface.NORMAL is passed as the style, together with whatever typeface the superclass
        // constructor left on the view.
        getBaseEAView().applyCustomFontWithStyle(getContext(), Typeface.NORMAL, getTypeface(),
                (font, style) -> super.setTypeface(font, style));
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // Prevent infinite recursion
        if (getBaseEAView().isApplyingCustomFont()) {
            super.setTypeface(tf, style);
            return;
        }
        getBaseEAView().applyCustomFontWithStyle(getContext(), style, getTypeface(),
                (font, styleValue) -> super.setTypeface(font, styleValue));
    }

    /**
     * Method to programmatically set different fonts for English and Arabic
     */
    public void setFontResources(int englishFontRes, int arabicFontRes) {
        getBaseEAView().applyCustomFontResources(getContext(), englishFontRes, arabicFontRes,
                (font, style) -> super.setTypeface(font, style));
    }
}
