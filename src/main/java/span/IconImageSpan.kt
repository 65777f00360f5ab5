package span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An icon in text, centred on the line, on a plate of [backgroundColor] the size of the
 * drawable's bounds (the caller sets them).
 */
class IconImageSpan(drawable: Drawable, private val backgroundColor: Int) : ImageSpan(drawable, ALIGN_CENTER) {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val bounds = drawable.bounds
        val dy = top + (bottom - top - bounds.height()) / 2f
        val oldColor = paint.color
        paint.color = backgroundColor
        canvas.drawRect(x, dy, x + bounds.width(), dy + bounds.height(), paint)
        paint.color = oldColor
        canvas.save()
        canvas.translate(x, dy)
        drawable.draw(canvas)
        canvas.restore()
    }
}
