package com.lorrenia.quasato.general.comment

/**
 * Counts the comments sent from a page of one source type (a room's input posts a refresh after
 * each one) and tells its listener the new count.
 */
class CommentManager(val sourceType: Int, private var listener: Listener?) {

    interface Listener {
        fun onCountChanged(count: Int)
    }

    var count = 0
        private set

    fun refresh() {
        count++
        listener?.onCountChanged(count)
    }

    fun release() {
        listener = null
    }
}
