/*
 * Holds the display values of one mobile package category: an icon resource, a background, text
 * colours, plan background colours and a locked-status colour. All are set once in the constructor
 * and exposed through getters only.
 */
package com.ea.emiratesauction.revamp.model;

public class MobilePackageCategoryStyle {

    private final int iconResId;
    private final int background;
    /**
     * The arrays are stored and returned as the same references, so a caller editing them changes
     * this object.
     */
    private final int[] textColor;
    private final int[] backgroundPlansColors;
    private final int lockedStatusColor;

    public MobilePackageCategoryStyle(int iconResId, int background, int[] textColor, int[] backgroundPlans, int lockedStatusColor) {
        this.iconResId = iconResId;
        this.background = background;
        this.textColor = textColor;
        this.backgroundPlansColors = backgroundPlans;
        this.lockedStatusColor = lockedStatusColor;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getBackground() {
        return background;
    }

    public int[] getTextColor() {
        return textColor;
    }

    public int[] getBackgroundPlansColors() {
        return backgroundPlansColors;
    }

    public int getLockedStatusColor() {
        return lockedStatusColor;
    }
}
