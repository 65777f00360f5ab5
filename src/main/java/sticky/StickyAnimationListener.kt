package sticky

import android.view.View

/** Told when a dragged view, let go, starts moving to its edge. */
interface StickyAnimationListener {
    fun onStickyStart(view: View)
}
