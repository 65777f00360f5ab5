package com.lorrenia.quasato.contentclassify.topic.detail

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** The topic feed's calls on its page's pull-to-refresh: [show] and [reset] its indicator, and whether it shows. */
internal fun SwipeRefreshLayout.show() {
    isRefreshing = true
}

internal fun SwipeRefreshLayout.reset() {
    isRefreshing = false
}

internal val SwipeRefreshLayout.isVisibleState: Boolean
    get() = isRefreshing
