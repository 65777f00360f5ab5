package richtext

import android.text.SpannableString

/** One piece of a RichTxtView's text: its content, and the spans it puts on its own range. */
interface RichTag {
    fun getContent(): String

    fun getLength(): Int = getContent().length

    /** Puts this piece's spans on [text], where the piece starts at [offset]. */
    fun applyTo(text: SpannableString, offset: Int)
}
