/*
 * Drives the element's own view animator; each show and dismiss cancels whatever is running first,
 * so when calls overlap the view ends in the state of the later one.
 */
package com.lorrenia.ktvlib.element

import android.view.View

/** Fades the element in and out; an element that asks for no animation is shown and hidden at once. */
class DefaultElementAnim(private val view: BaseElementView) : ElementAnim {

    override fun show(callback: (() -> Unit)?) {
        // A cancelled animation skips its end action, so the callback of an interrupted show never
        // runs.
        view.animate().cancel()
        view.visibility = View.VISIBLE
        if (!view.shouldAnimate()) {
            view.alpha = 1f
            callback?.invoke()
            return
        }
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(DURATION).withEndAction { callback?.invoke() }.start()
    }

    override fun dismiss() {
        view.animate().cancel()
        if (!view.shouldAnimate() || view.visibility != View.VISIBLE) {
            view.visibility = View.INVISIBLE
            return
        }
        view.animate().alpha(0f).setDuration(DURATION).withEndAction {
            view.visibility = View.INVISIBLE
            // Alpha goes back to 1 so that the hidden view isn't left transparent.
            view.alpha = 1f
        }.start()
    }

    private companion object {
        const val DURATION = 200L
    }
}
