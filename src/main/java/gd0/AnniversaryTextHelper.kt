package gd0

import android.view.View
import android.widget.TextView

/** The anniversary card's number: one character a view, in order; views past the text are emptied and hidden. */
object AnniversaryTextHelper {
    @JvmStatic
    fun setNumberText(text: String, views: List<TextView>) {
        views.forEachIndexed { index, view ->
            view.text = text.getOrNull(index)?.toString() ?: ""
            view.visibility = if (index < text.length) View.VISIBLE else View.GONE
        }
    }
}
