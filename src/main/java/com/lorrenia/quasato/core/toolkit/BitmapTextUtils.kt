package com.lorrenia.quasato.core.toolkit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity

/** Text drawn onto a bitmap (a template's song and singer name layers), and a drawable as a bitmap. */
object BitmapTextUtils {

    /**
     * Draws [text] in one line on [bitmap] (a new one [width] wide when there is none), [textSize] px in [color],
     * vertically centred and placed across [width] by [align] (a horizontal [Gravity]: left, centre or right), with
     * a shadow when [shadow]. Gives the bitmap drawn on.
     */
    @JvmStatic
    fun drawText(
        context: Context?, bitmap: Bitmap?, text: String, textSize: Int, color: Int, align: Int, shadow: Boolean, width: Int
    ): Bitmap {
        val target = bitmap ?: Bitmap.createBitmap(width.coerceAtLeast(1), textSize.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            this.textSize = textSize.toFloat()
            if (shadow) setShadowLayer(2f, 1f, 1f, Color.BLACK)
        }
        val x = when (align and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.CENTER_HORIZONTAL -> {
                paint.textAlign = Paint.Align.CENTER
                width / 2f
            }
            Gravity.RIGHT, Gravity.END -> {
                paint.textAlign = Paint.Align.RIGHT
                width.toFloat()
            }
            else -> {
                paint.textAlign = Paint.Align.LEFT
                0f
            }
        }
        val y = target.height / 2f - (paint.descent() + paint.ascent()) / 2f
        Canvas(target).drawText(text, x, y, paint)
        return target
    }

    /** [drawable] drawn on a bitmap of its size (1 px where it has none); null without a drawable. */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
