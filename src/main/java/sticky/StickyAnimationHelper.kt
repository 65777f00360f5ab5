/*
 * A builder sets the axis and the listener, with the horizontal axis and no listener as defaults,
 * and build creates and attaches the animation.
 */
package sticky

import android.view.View

/** Makes a view draggable with [StickyAnimation]: `attach(view)?.direction(...)?.listener(...)?.build()`. */
object StickyAnimationHelper {

    class Builder<T : View>(private val view: T) {
        private var direction = StickyAnimation.Direction.STICKY_X
        private var listener: StickyAnimationListener? = null

        fun direction(direction: StickyAnimation.Direction): Builder<T> = apply { this.direction = direction }

        fun listener(listener: StickyAnimationListener?): Builder<T> = apply { this.listener = listener }

        /**
         * Attaching sets the view's touch listener at once and replaces any touch listener the
         * view already had.
         */
        fun build(): StickyAnimation<T> = StickyAnimation(view, direction, listener).also { it.attach() }
    }

    /**
     * A null view gives null, so the rest of the ?. chain is skipped and nothing is attached.
     */
    fun <T : View> attach(view: T?): Builder<T>? = view?.let { Builder(it) }
}
