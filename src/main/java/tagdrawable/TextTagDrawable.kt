package tagdrawable

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

/**
 * A tag drawn as [text] in the colour [textColor], at [textSizeSp], over the background
 * [background] (none when 0), with a little padding around the text.
 */
open class TextTagDrawable(
    resources: Resources,
    private val text: String,
    textSizeSp: Float,
    @ColorRes textColor: Int,
    @DrawableRes background: Int = 0
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourcesCompat.getColor(resources, textColor, null)
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, resources.displayMetrics)
    }
    private val backgroundDrawable: Drawable? =
        if (background == 0) null else ResourcesCompat.getDrawable(resources, background, null)
    private val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()

    init {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }

    override fun getIntrinsicWidth(): Int = paint.measureText(text).toInt() + 2 * padding

    override fun getIntrinsicHeight(): Int = (paint.fontMetrics.descent - paint.fontMetrics.ascent).toInt() + padding

    override fun draw(canvas: Canvas) {
        backgroundDrawable?.let {
            it.bounds = bounds
            it.draw(canvas)
        }
        val baseline = bounds.exactCenterY() - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
        canvas.drawText(text, bounds.exactCenterX() - paint.measureText(text) / 2, baseline, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
