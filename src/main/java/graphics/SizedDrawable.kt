package graphics

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A drawable of fixed bounds that draws another one inside them: an inline image of a text keeps
 * its place while the placeholder is swapped for the loaded picture.
 */
class SizedDrawable(var innerDrawable: Drawable) : Drawable() {

    override fun draw(canvas: Canvas) {
        innerDrawable.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
        innerDrawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        innerDrawable.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
