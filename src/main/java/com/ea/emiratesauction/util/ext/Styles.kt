/*
 * Extension functions that set TextView text color and ImageView tint from color resources or
 * color ints, and paint a three-color gradient across a TextView's text. The gradient function is
 * posted to the view's message queue and redraws the view once the shader is set.
 */
package com.ea.emiratesauction.util.ext

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.ea.emiratesauction.R

fun TextView.setTextColorRes(@ColorRes colorRes: Int) =
  setTextColor(ContextCompat.getColor(context, colorRes))

/**
 * Takes color ints that are already resolved, not resource ids.
 */
fun TextView.setTextColorIf(isSelected: Boolean, selectedColor: Int, unselectedColor: Int) {
  setTextColor(if (isSelected) selectedColor else unselectedColor)
}

fun ImageView.setTintColorRes(@ColorRes colorRes: Int) {
  ImageViewCompat.setImageTintList(this, ContextCompat.getColorStateList(context, colorRes))
}

fun TextView.setGradientTextView(
  @ColorRes color1: Int = R.color.deposit_grad1,
  @ColorRes color2: Int = R.color.deposit_grad2,
  @ColorRes color3: Int = R.color.deposit_grad3
) {
  // Posting defers measuring until queued work has run, so the measured text is the text set
  // before this call.
  post {
    val textWidth = paint.measureText(text.toString())
    // The gradient runs diagonally from (0,0) to (text width, text size). With null positions the
    // three colors are spaced evenly, and CLAMP extends the end colors past that span.
    val textShader: Shader = LinearGradient(
      0f,
      0f,
      textWidth,
      textSize,
      intArrayOf(
        ContextCompat.getColor(context, color1),
        ContextCompat.getColor(context, color2),
        ContextCompat.getColor(context, color3),
      ),
      null,
      Shader.TileMode.CLAMP
    )
    // The shader overrides the paint's solid text color.
    paint.shader = textShader
    invalidate()
  }
}
