/*
 * Maps Skywards category ids 1 to 4 to enum values, drawable icons and two-colour gradients, and
 * paints a TextView's text with that gradient. Every lookup treats an unknown id as SILVER, or as
 * SILVER's icon and colours, so callers never get an error for a bad id.
 */
package com.ea.emiratesauction.revamp.type

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView
import com.ea.emiratesauction.R

enum class SkywardsCategory(val categoryId: Int) {
    BLUE(1),
    SILVER(2),
    GOLD(3),
    PLATINUM(4);

    companion object {
        fun SkywardsCategoryFromId(value: Int): SkywardsCategory {
            // Any id outside 1 to 4, including 0 or a negative value, returns SILVER and not null.
            return entries.firstOrNull { it.categoryId == value } ?: SILVER
        }

        fun getSkywardCategoryDrawable(id: Int): Int {
            return when (id) {
                1 -> R.drawable.icon_sw_blue
                2 -> R.drawable.icon_sw_silver
                3 -> R.drawable.icon_sw_gold
                4 -> R.drawable.icon_sw_platinium
                else -> R.drawable.icon_sw_silver
            }
        }

        fun TextView.applySkywardsGradient(categoryId: Int) {
            val paint = paint
            // Width is measured from the current text, so call this after setting the text; empty
            // text measures 0 and leaves the paint unchanged.
            val textWidth = paint.measureText(text.toString())
            if (textWidth <= 0f) return
            // The gradient runs from the text's right end at the top to its left edge at text-size
            // height, with the two colours spread evenly and clamped beyond the ends.
            paint.shader = LinearGradient(
                textWidth, 0f, 0f, textSize,
                getColorsArray(categoryId),
                null, Shader.TileMode.CLAMP
            )
            // Changing the paint's shader does not redraw by itself, so the view is invalidated to
            // show the gradient.
            invalidate()
        }

        fun getColorsArray(categoryId: Int): IntArray {
            return when (categoryId) {
                1 -> intArrayOf(Color.parseColor("#5876B4"), Color.parseColor("#1D397B"))
                2 -> intArrayOf(Color.parseColor("#79797C"), Color.parseColor("#4B4B4C"))
                3 -> intArrayOf(Color.parseColor("#8A6629"), Color.parseColor("#A98952"))
                4 -> intArrayOf(Color.parseColor("#787878"), Color.parseColor("#1A1A1A"))
                else -> intArrayOf(Color.parseColor("#79797C"), Color.parseColor("#4B4B4C"))
            }
        }
    }
}
