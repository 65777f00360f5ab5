package richtext

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat

/** A picture in a RichTxtView's text (a badge before or after a name), drawn at the size set (its own size when unset). */
class DrawableSpan(private val context: Context, private val resId: Int) : RichTag {
    private var width = -1
    private var height = -1

    fun setWidth(width: Int) {
        this.width = width
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    /** One character that the picture stands on. */
    override fun getContent(): String = " "

    override fun applyTo(text: SpannableString, offset: Int) {
        val drawable = ContextCompat.getDrawable(context, resId) ?: return
        drawable.setBounds(0, 0, if (width > 0) width else drawable.intrinsicWidth, if (height > 0) height else drawable.intrinsicHeight)
        text.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), offset, offset + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
