package chat.topic.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * A topic group's online count ([text]), drawn after its name: as wide and high as [textBound], the
 * text in [paint] with its baseline [offset] below the top.
 */
class OnlineCountDrawable(textBound: Rect, private val text: String, private val offset: Float, private val paint: Paint) : Drawable() {
    init {
        setBounds(0, 0, textBound.width(), textBound.height())
    }

    override fun draw(canvas: Canvas) {
        canvas.drawText(text, bounds.left.toFloat(), bounds.top + offset, paint)
    }

    /** The text's alpha and colour filter are the paint's, which the name's text view shares. */
    override fun setAlpha(alpha: Int) = Unit
    override fun setColorFilter(colorFilter: ColorFilter?) = Unit
    @Deprecated("Deprecated in Drawable")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
