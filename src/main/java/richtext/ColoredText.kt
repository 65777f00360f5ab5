package richtext

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** A piece of rich text in one colour; with no colour set it keeps the view's own. */
class ColoredText(private val text: String) : RichTag {
    private var color: Int? = null

    fun setColor(color: Int) {
        this.color = color
    }

    fun setTextColor(color: Int) = setColor(color)

    override fun getContent(): String = text

    override fun applyTo(text: SpannableString, offset: Int) {
        val c = color ?: return
        if (this.text.isEmpty()) return
        text.setSpan(ForegroundColorSpan(c), offset, offset + this.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
