package widget

import android.widget.TextView
import richtext.RichTextFormatter

/** The today-experience row's text: the server's text with its {name} placeholders filled. */
object HistoryGiftAnimView {

    @JvmStatic
    fun buildParamText(textView: TextView, text: String, params: Map<String, String>?): CharSequence =
        RichTextFormatter.format(textView, text, params)
}
