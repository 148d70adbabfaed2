/*
 * Tracks a list row's flash over eight steps counting down. getColor gives fromColor on even
 * counts and toColor on odd ones, so the row starts on fromColor and blinks until the count
 * reaches zero.
 */
package com.ea.emiratesauction.revamp.model;

import java.io.Serializable;

public class BlinkingListItemInfo implements Serializable {

    int repeatCount = FLASH_REPEAT_COUNT;
    int fromColor, toColor;

    private static final int FLASH_REPEAT_COUNT = 8;

    public BlinkingListItemInfo(int fromColor, int toColor) {
        this.fromColor = fromColor;
        this.toColor = toColor;
    }

    public void decrementRepeatCount() {
        repeatCount--;
    }

    public int getColor(){
        if (repeatCount % 2 == 0)
            return fromColor;
        return toColor;
    }

    public boolean isBlinking() {
        return repeatCount > 0 ? true : false;
    }
}
