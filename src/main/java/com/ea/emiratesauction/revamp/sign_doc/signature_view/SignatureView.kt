/*
 * Lets the user draw a signature with a finger and exports the inked area as a cropped bitmap or a
 * cache file. Touch events build the current path, and lifting the finger copies it into the
 * stroke list. Undo and redo move whole strokes between two lists. A running bounds rectangle
 * grows with each accepted point and sets the crop region; only clear() resets it.
 */
package com.ea.emiratesauction.revamp.sign_doc.signature_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.io.File

class SignatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    init {
        // Draws this view in software, so eraser strokes with the CLEAR transfer mode go through
        // the software pipeline.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Each stroke keeps its own paint, so an erased stroke stays an eraser after the brush is
     * switched back.
     */
    private data class Stroke(val path: Path, val paint: Paint)

    private val strokes = mutableListOf<Stroke>()
    /**
     * Holds the strokes removed by undo, most recent last; it is emptied on every touch-down and
     * on clear.
     */
    private val undoneStrokes = mutableListOf<Stroke>()


    private var currentPath = Path()
    /**
     * Starts as a black 8 px brush; enableEraser keeps this width when it swaps the paint.
     */
    private var currentPaint = createPaint(Color.BLACK, 8f, false)

    private var lastX = 0f
    private var lastY = 0f
    /**
     * A move is accepted if it covers at least 4 px on either axis: from (10,10), a move to
     * (12,13) is skipped, but (15,11) is accepted because dx is 5.
     */
    private val touchTolerance = 4f
    /**
     * False once the finger leaves the view, so the next move inside starts a new subpath instead
     * of joining the line across the gap.
     */
    private var isDrawingInside = false


    private var bounds = RectF()
    /**
     * The first accepted point sets the bounds instead of joining them, so the crop never
     * stretches to an empty rectangle at the origin.
     */
    private var isFirstPoint = true


    /** -----------------------------
     * Brush / eraser
     * ----------------------------- */
    private fun createPaint(color: Int, strokeWidth: Float, isEraser: Boolean): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            this.strokeWidth = strokeWidth
            // CLEAR removes pixels from the target layer rather than painting over them with a
            // transparent colour.
            xfermode = if (isEraser) PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null
        }
    }

    fun enableEraser(enable: Boolean) {
        currentPaint = if (enable) createPaint(Color.TRANSPARENT, currentPaint.strokeWidth, true)
        else createPaint(Color.BLACK, currentPaint.strokeWidth, false)

    }

    fun undo() {
        try {

            // Undo on an empty list does nothing.
            if (strokes.isNotEmpty()) {
                val stroke = strokes.removeAt(strokes.lastIndex)
                undoneStrokes.add(stroke)
                invalidate()
            }
        } catch (e: Exception) {
        }
    }

    fun redo() {
        try {
            if (undoneStrokes.isNotEmpty()) {
                val stroke = undoneStrokes.removeAt(undoneStrokes.lastIndex)
                strokes.add(stroke)
                invalidate()
            }
        } catch (_: Exception) {
        }
    }

    fun clear() {
        strokes.clear()
        undoneStrokes.clear()
        currentPath.reset()
        bounds.setEmpty()
        isFirstPoint = true
        invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draws into an offscreen layer, so eraser strokes remove only ink and leave the
        // background from super.onDraw.
        val save = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        for (stroke in strokes) canvas.drawPath(stroke.path, stroke.paint)
        // The path still being drawn goes on top, so ink shows before the finger lifts.
        canvas.drawPath(currentPath, currentPaint)
        canvas.restoreToCount(save)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        // Compares in view-local coordinates, with the edges counted as inside.
        val inside = x >= 0f && y >= 0f && x <= width && y <= height

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                undoneStrokes.clear()
                strokeHasPoints = false   // ⭐ reset

                if (inside) {
                    currentPath = Path().apply { moveTo(x, y) }
                    lastX = x
                    lastY = y
                    updateBounds(x, y)

                    isDrawingInside = true
                    strokeHasPoints = true  // ⭐ only set true if inside
                } else {
                    isDrawingInside = false
                }
                invalidate()
            }

            MotionEvent.ACTION_MOVE -> {
                // Moves outside the view are consumed but not drawn.
                if (!inside) {
                    isDrawingInside = false
                    return true
                }

                if (!isDrawingInside) {
                    currentPath.moveTo(x, y)
                    lastX = x
                    lastY = y
                    isDrawingInside = true
                }

                val dx = Math.abs(x - lastX)
                val dy = Math.abs(y - lastY)
                if (dx >= touchTolerance || dy >= touchTolerance) {
                    // The last point is the control point and the midpoint is the end. From (0,0)
                    // to (10,0), the curve ends at (5,0), and the next move or the lineTo on
                    // release draws the rest.
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                    lastX = x
                    lastY = y

                    updateBounds(x, y)
                    strokeHasPoints = true  // ⭐ set true when drawing inside
                }

                invalidate()
            }

            MotionEvent.ACTION_UP -> {
                // A stroke with no point inside the view is dropped.
                if (strokeHasPoints) {
                    currentPath.lineTo(lastX, lastY)
                    // Path and paint are copied, so the reset below and later eraser toggles leave
                    // the stored stroke unchanged.
                    strokes.add(Stroke(Path(currentPath), Paint(currentPaint)))
                }

                currentPath.reset()
                isDrawingInside = false
                strokeHasPoints = false
                invalidate()
            }
        }

        return true
    }

    private var strokeHasPoints = false

    private fun updateBounds(x: Float, y: Float) {
        if (isFirstPoint) {
            bounds.set(x, y, x, y)
            isFirstPoint = false
        } else {
            bounds.union(x, y)
        }
    }

    private fun getSignatureBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }

    fun isEmpty(): Boolean {
        // Strokes waiting in the redo list do not count.
        return strokes.isEmpty() && currentPath.isEmpty
    }

    fun getCroppedSignatureBitmap(): Bitmap? {
        if (bounds.isEmpty) return null // ✅ nothing drawn

        // The touch points are the middle of the stroke, so half its width is added on every side.
        val inkBounds = RectF(bounds).apply { inset(-currentPaint.strokeWidth / 2, -currentPaint.strokeWidth / 2) }

        // With bounds (10,20)-(110,60) and width 8, inkBounds is (6,16)-(114,64), which gives a
        // 108x48 bitmap. RectF.isEmpty above is also true when all points share an x or a y, such
        // as a lone tap.
        val width = inkBounds.width().toInt().coerceAtLeast(1)
        val height = inkBounds.height().toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Shifts the origin so inkBounds.left and inkBounds.top land at (0,0) in the cropped bitmap.
        canvas.translate(-inkBounds.left, -inkBounds.top)

        for (stroke in strokes) {
            val pathBounds = RectF()
            stroke.path.computeBounds(pathBounds, true)
            // Strokes whose path bounds miss the crop area are skipped. Eraser strokes drawn here
            // clear pixels directly in the bitmap.
            if (RectF.intersects(inkBounds, pathBounds)) {
                canvas.drawPath(stroke.path, stroke.paint)
            }
        }
        return bitmap
    }

    fun saveCroppedSignatureToFile(
        context: Context,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
        quality: Int = 100
    ): File? {
        val bitmap = getCroppedSignatureBitmap() ?: return null
        // The file gets a unique name in the app cache directory, and its suffix is .png whatever
        // the format.
        val file = File.createTempFile("signature_", ".png", context.cacheDir)
        return try {
            // use closes the stream. Any exception while writing prints its stack trace and makes
            // the method return null.
            file.outputStream().use { bitmap.compress(format, quality, it) }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
