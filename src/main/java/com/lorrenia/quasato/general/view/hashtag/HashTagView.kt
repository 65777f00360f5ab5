package com.lorrenia.quasato.general.view.hashtag

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.quasato.general.bean.Category

/**
 * A recording's or post's description: its `<at>` mentions and #topics# shown through
 * [HashtagSpanFactory], their spans tappable.
 */
class HashTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Whether the text is being laid out anew (the view stays hidden meanwhile); setting it asks for a new layout. */
    var isMeasuring: Boolean = false
        set(value) {
            field = value
            requestLayout()
        }

    /** Shows [content] with its mentions and topics. */
    fun setXMlText(content: String?) {
        HashtagSpanFactory.setSpanText(content, this)
    }

    /** Shows a recording's description; the categories it is filed under travel with it. */
    fun setData(desc: String?, categories: List<Category>?) {
        setDescription(desc, categories, 0)
    }

    /** Shows a recording's description; [mode] 1 is a page that takes the links' routes itself. */
    fun setDescription(desc: String?, categories: List<Category>?, mode: Int) {
        movementMethod = LinkMovementMethod.getInstance()
        text = HashtagSpanFactory.parseHashtags(desc, context, mode)
    }
}
