/*
 * A SwitchCompat with no behaviour of its own; both constructors pass straight to the parent
 * class.
 */
package com.ea.emiratesauction.util.switchButton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The on/off switch inside MyCustomSwitch.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
