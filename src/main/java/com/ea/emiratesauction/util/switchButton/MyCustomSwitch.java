/*
 * The inner button's checked-change callback is the only path to the outside listener. The
 * settingFromCode flag, raised only around the setChecked call in toggleSwitch, decides whether a
 * change is passed on.
 */
package com.ea.emiratesauction.util.switchButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Holds a SwitchButton and reports the user's changes of it to one listener. toggleSwitch sets
 * the state from code without reporting it.
 */
public class MyCustomSwitch extends FrameLayout {

    public interface SwitchChangeListener {
        void onSwitchChanged(boolean isChecked, SwitchButton switchButton);
    }

    private final SwitchButton switchButton;
    private SwitchChangeListener switchChangeListener;
    private boolean settingFromCode;

    public MyCustomSwitch(Context context) {
        this(context, null);
    }

    public MyCustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchButton = new SwitchButton(context);
        addView(switchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A null listener drops the change. setChecked runs this callback synchronously, so a
            // change made inside toggleSwitch still sees the flag raised.
            if (!settingFromCode && switchChangeListener != null)
                switchChangeListener.onSwitchChanged(isChecked, switchButton);
        });
    }

    public void setSwitchChangeListener(SwitchChangeListener switchChangeListener) {
        this.switchChangeListener = switchChangeListener;
    }

    public void toggleSwitch(boolean isChecked) {
        // The flag is lowered right after setChecked, so the next change the user makes is
        // reported. Setting the state it already has fires no callback at all.
        settingFromCode = true;
        switchButton.setChecked(isChecked);
        settingFromCode = false;
    }
}
