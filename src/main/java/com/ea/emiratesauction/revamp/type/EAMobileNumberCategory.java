/*
 * Maps server integer codes to mobile number categories, and maps a category to its icon,
 * background drawable, two-colour gradient and localized name. The category and label lookups take
 * raw Integer codes, while the drawable and gradient helpers take a category constant.
 */
package com.ea.emiratesauction.revamp.type;

import android.graphics.Color;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;

public enum EAMobileNumberCategory {
    GOLD(1), PLATINUM(2), DIAMOND(3), DIAMOND_PLUS(4), SILVER(5);

    private int value;

    EAMobileNumberCategory(int value) {
        this.value = value;
    }

    /**
     * Codes 1 to 4 map directly. Any other value, such as 5, 0 or a negative number, falls to
     * SILVER. A null Integer throws NullPointerException when it is unboxed for the switch.
     */
    public static EAMobileNumberCategory getMobileNumberCategory(Integer category) {
        switch (category) {
            case 1: return GOLD;
            case 2: return PLATINUM;
            case 3: return DIAMOND;
            case 4: return DIAMOND_PLUS;
            default: return SILVER;
        }
    }

    /**
     * SILVER shares its branch with default, so any category without its own case gets the silver
     * icon.
     */
    public static int getDrawableId(EAMobileNumberCategory planType) {
        switch (planType) {
            case GOLD: return R.drawable.icon_gold;
            case PLATINUM: return R.drawable.icon_platinum;
            case DIAMOND: return R.drawable.icon_diamond;
            case DIAMOND_PLUS: return R.drawable.icon_diamond_plus;
            case SILVER: default: return R.drawable.icon_silver;
        }
    }

    /**
     * Every category returns bg_silver_plan.
     */
    public static int getDrawableBg(EAMobileNumberCategory planType) {
        switch (planType) {
            case GOLD: return R.drawable.bg_silver_plan;
            case PLATINUM: return R.drawable.bg_silver_plan;
            case DIAMOND: return R.drawable.bg_silver_plan;
            case DIAMOND_PLUS: return R.drawable.bg_silver_plan;
            case SILVER: default: return R.drawable.bg_silver_plan;
        }
    }

    /**
     * Builds a new two-element array on each call, so a caller may change it without affecting
     * others. The explicit SILVER and default branches give the same pair.
     */
    public static int[] getGradient(EAMobileNumberCategory planType) {
        switch (planType) {
            case GOLD: return new int[] {Color.parseColor("#CFA12A"), Color.parseColor("#A17D20")};
            case PLATINUM: return new int[] { Color.parseColor("#1A1A1A"), Color.parseColor("#808080") };
            case DIAMOND: return new int[] {Color.parseColor("#4AA7B2"), Color.parseColor("#2C646B") };
            case DIAMOND_PLUS: return new int[] { Color.parseColor("#0591B0"), Color.parseColor("#103F85") };
            case SILVER: default: return new int[] { Color.parseColor("#46565E"), Color.parseColor("#82898C")};
        }
    }

    /**
     * Uses the same code mapping as getMobileNumberCategory, so unknown codes get the silver
     * label. A null category throws when unboxed.
     */
    public static String getMobileNumberTypeLabel(Integer category) {
        switch (category) {
            case 1: return PhrasesManager.getInstance().getPhrase("lblGold");
            case 2: return PhrasesManager.getInstance().getPhrase("lblPlatinum");
            case 3: return PhrasesManager.getInstance().getPhrase("lblDiamond");
            case 4: return PhrasesManager.getInstance().getPhrase("lblDiamondPlus");
            default: return PhrasesManager.getInstance().getPhrase("lblSilver");
        }
    }

    public int value() {
        return value;
    }
}
