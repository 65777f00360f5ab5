/*
 * Keeps a list of lifecycle listeners and sends pause, resume and visibility events to each of
 * them in turn. Listeners are added and removed through the observer list, and each notify call
 * walks that list from the start.
 */
package app.binder

import com.lorrenia.quasato.core.toolkit.ObserverList

open class LifecycleListenerHub {
    private val listeners =
        ObserverList<LifecycleListener>()

    fun addListener(listener: LifecycleListener) {
        listeners.addObserver(listener)
    }

    fun notifyPause() {
        val iterator = listeners.observerIterator()
        // The loop treats a null from next() as the end of the list, so it only calls listeners
        // that are not null.
        var listener = iterator.next()
        while (listener != null) {
            listener.onPause()
            listener = iterator.next()
        }
    }

    fun notifyResume() {
        val iterator = listeners.observerIterator()
        var listener = iterator.next()
        while (listener != null) {
            listener.onResume()
            listener = iterator.next()
        }
    }

    fun notifyVisibility(visibility: Boolean) {
        val iterator = listeners.observerIterator()
        var listener = iterator.next()
        while (listener != null) {
            listener.onVisibilityChanged(visibility)
            listener = iterator.next()
        }
    }

    fun removeListener(listener: LifecycleListener) {
        listeners.removeObserver(listener)
    }

    interface LifecycleListener {
        fun onPause()
        fun onResume()
        fun onVisibilityChanged(visible: Boolean)
    }
}
