package taillights

import android.content.Context
import android.view.View

/** One tail light (a badge after a user's name): it makes the view that shows it. */
interface LiveStatusRenderer {
    fun createView(context: Context): View

    /** The light's kind: a common light's type from the server, else the kind's own negative number (TailLights.kt). */
    fun tailLightType(): Int = 0
}
