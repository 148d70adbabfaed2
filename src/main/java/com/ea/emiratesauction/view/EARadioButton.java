/*
 * Radio button whose typeface is chosen by a BaseEAView helper. Constructors that receive
 * attributes let the helper parse them before init applies the font at normal style. Each later
 * setTypeface call is routed through the helper, which hands the chosen typeface back to the
 * superclass setter.
 */
package com.ea.emiratesauction.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class EARadioButton extends AppCompatRadioButton {

    private BaseEAView baseEAView;

    /**
     * Created on first use, so any method here can reach the helper regardless of call order.
     */
    private BaseEAView getBaseEAView() {
        if (baseEAView == null) {
            baseEAView = new BaseEAView() {};
        }
        return baseEAView;
    }

    public EARadioButton(Context context) {
        super(context);
        init();
    }

    public EARadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        getBaseEAView().parseAttributes(context, attrs);
        init();
    }

    public EARadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getBaseEAView().parseAttributes(context, attrs);
        init();
    }

    private void init() {
        applyCustomFont();
    }

    private void applyCustomFont() {
        getBaseEAView().applyCustomFontWithStyle(getContext(), Typeface.NORMAL, getTypeface(), (typeface, style) -> {
            super.setTypeface(typeface, style);
        });
    }


    @Override
    public void setTypeface(Typeface tf, int style) {
        // While the helper is itself applying a font, the call passes through unchanged; otherwise
        // the requested style is sent through the helper.
        if (getBaseEAView().isApplyingCustomFont()) {
            super.setTypeface(tf, style);
        } else {
            getBaseEAView().applyCustomFontWithStyle(getContext(), style, getTypeface(), (typeface, newStyle) -> {
                super.setTypeface(typeface, newStyle);
            });
        }
    }

    /**
     * Sets the helper's English and Arabic font pair and applies it through the same superclass
     * callback.
     */
    public void setFontResources(int englishFont, int arabicFont) {
        getBaseEAView().applyCustomFontResources(getContext(), englishFont, arabicFont, (typeface, style) -> {
            super.setTypeface(typeface, style);
        });
    }
}
