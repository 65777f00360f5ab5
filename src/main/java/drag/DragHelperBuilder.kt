/*
 * Collects an optional mode and drop listener for one view, then hands them to DragHelper, which
 * attaches itself on construction.
 */
package drag

import android.view.View

/** Sets up a [DragHelper] for a view: `DragHelperBuilder.attach(view).mode(...).listener(...).build()`. */
class DragHelperBuilder<V : View> private constructor(private val view: V) {
    private var mode: DragHelper.Mode? = null
    private var listener: DragListener? = null

    fun mode(mode: DragHelper.Mode) = apply { this.mode = mode }

    fun listener(listener: DragListener) = apply { this.listener = listener }

    /**
     * Each call makes a new DragHelper that sets itself as the view's touch listener, so only the
     * last one built stays attached.
     */
    fun build(): DragHelper<V> = DragHelper(view, mode, listener)

    companion object {
        @JvmStatic
        fun <V : View> attach(view: V) = DragHelperBuilder(view)
    }
}
