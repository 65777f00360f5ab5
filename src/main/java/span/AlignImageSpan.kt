/*
 * Draws an image span either with the platform's own alignment or centred on the middle of the
 * text.
 */
package span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image in text aligned to the line: [align] 0 bottom, 1 baseline, 2 centred on the text.
 */
class AlignImageSpan(drawable: Drawable, private val align: Int) : ImageSpan(drawable) {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (align != 2) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint)
            return
        }
        val d = drawable
        val fm = paint.fontMetricsInt
        // The text's middle lies at y plus half of ascent plus descent, where ascent is negative.
        // For example, y 100, ascent -30 and descent 8 give 89, so a 20-pixel-high drawable is
        // drawn from 79.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
