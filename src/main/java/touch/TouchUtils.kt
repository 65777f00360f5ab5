package touch

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/** Whether [ev] falls outside [view] on screen; with no view, every touch is outside. */
fun isTouchOutsideView(view: View?, ev: MotionEvent): Boolean {
    view ?: return true
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    val bounds = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    return !bounds.contains(ev.rawX.toInt(), ev.rawY.toInt())
}
