package taillights

import android.content.Context
import android.view.View

/** One tail light (a badge after a user's name): it makes the view that shows it. */
interface LiveStatusRenderer {
    fun createView(context: Context): View

    /** The light's kind: a common light's type from the server, else the kind's own negative number (TailLights.kt). */
    fun tailLightType(): Int = 0

    /** Has [block] run on this light's view each time a row makes it (a screen's own handling, such as no click). */
    fun onBindView(block: (View) -> Unit) {
        viewBinders[this] = block
    }

    /** The light's view as a row shows it: made, then given the screen's handling. */
    fun bindView(context: Context): View = createView(context).also { viewBinders[this]?.invoke(it) }

    companion object {
        private val viewBinders = java.util.WeakHashMap<LiveStatusRenderer, (View) -> Unit>()
    }
}
