package textscale

import android.util.TypedValue
import android.widget.TextView

/**
 * The text keeps the size its layout gives in pixels at the screen's density, whatever the user's font scale (the room
 * chat's rows keep their lines in their bubbles so). No file of the first commit holds it: written from its callers.
 */
fun TextView.unscaledDenstiyMode() {
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize / resources.displayMetrics.density)
}
