package drag

import android.view.View

/** Told when a view that [DragHelper] moves has been dropped. */
interface DragListener {
    fun onDrag(view: View)
}
