package pq0

import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing

/** Sets up a chat row's message text once, when its holder is made. */
object ViewDecorator {

    /** No font padding and no fallback line spacing, so emoji and mixed scripts keep the row's line height. */
    @JvmStatic
    fun decorate(view: TextView) {
        view.disableFallbackLineSpacing()
        doNotAddPadding(view)
    }

    @JvmStatic
    fun doNotAddPadding(view: TextView) {
        view.includeFontPadding = false
    }
}
