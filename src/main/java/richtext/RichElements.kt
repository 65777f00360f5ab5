package richtext

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/*
 * The rich text pieces under the names the visitor task row builds its rewards with: a piece is a RichTag, a text
 * piece is ColoredText, a picture piece an ImageElement, and a picture loaded from an address a UrlImageElement.
 */
typealias RichElement = RichTag

typealias TextElement = ColoredText

/** A picture in the text, drawn at the size set (its own size when unset), on one character. */
abstract class ImageElement : RichTag {
    protected var drawWidth = -1
    protected var drawHeight = -1

    fun setWidth(width: Int) {
        drawWidth = width
    }

    fun setHeight(height: Int) {
        drawHeight = height
    }

    override fun getContent(): String = " "
}

/**
 * A picture loaded from [url]: the [placeholder] shows until the load ends, then the picture takes its place (the
 * text is drawn again). [verticalAlignment] is ImageSpan's (0 bottom, 1 baseline).
 */
class UrlImageElement(
    private val context: Context,
    private val url: String?,
    private val placeholder: Int,
    private val verticalAlignment: Int,
) : ImageElement() {

    override fun applyTo(text: SpannableString, offset: Int) {
        val holder = HolderDrawable(ContextCompat.getDrawable(context, placeholder))
        holder.setBounds(0, 0, if (drawWidth > 0) drawWidth else holder.intrinsicWidth, if (drawHeight > 0) drawHeight else holder.intrinsicHeight)
        text.setSpan(ImageSpan(holder, verticalAlignment), offset, offset + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (url.isNullOrEmpty()) return
        Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                holder.inner = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** Draws the drawable it holds within its own bounds; a new one asks the text to draw again. */
    private class HolderDrawable(initial: Drawable?) : Drawable() {
        var inner: Drawable? = initial
            set(value) {
                field = value
                value?.bounds = bounds
                invalidateSelf()
            }

        override fun onBoundsChange(bounds: android.graphics.Rect) {
            inner?.bounds = bounds
        }

        override fun getIntrinsicWidth(): Int = inner?.intrinsicWidth ?: -1
        override fun getIntrinsicHeight(): Int = inner?.intrinsicHeight ?: -1
        override fun draw(canvas: Canvas) {
            inner?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {
            inner?.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            inner?.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
