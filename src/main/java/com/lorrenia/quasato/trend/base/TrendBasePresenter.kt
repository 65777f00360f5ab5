package com.lorrenia.quasato.trend.base

import com.lorrenia.quasato.core.mvp.BasePresenter
import app.family2.FollowingFeedFragment
import logging.LogParams

/**
 * Base presenter for trend pages. The five per-item methods below throw
 * UnsupportedOperationException unless a subclass overrides them.
 */
abstract class TrendBasePresenter : BasePresenter<TrendView>(), LogParams {

    abstract fun getItems(): List<Any>

    abstract override fun getPageName(): String

    /** A second page name some logs carry (none unless a page names one). */
    open val extraPageName: String? get() = null

    /**
     * Overrides keep the default refresh = true, because Kotlin does not allow an override to
     * declare its own default.
     */
    abstract fun notifyModelChanged(refresh: Boolean = true)

    abstract fun reload()

    abstract fun setRefreshing(refreshing: Boolean)

    abstract fun hasContent(): Boolean

    /**
     * Call these per-item methods only on a presenter that overrides them. On any other presenter,
     * every call throws.
     */
    open fun updateItemState(tweetId: Long, state: Int) {
        throw UnsupportedOperationException("only " + FollowingFeedFragment::class.java.simpleName + " can call this method")
    }

    open fun updateItemCount(tweetId: Long, videoCount: Int) {
        throw UnsupportedOperationException("only " + FollowingFeedFragment::class.java.simpleName + " can call this method")
    }

    open fun refreshItem(tweetId: Long) {
        throw UnsupportedOperationException("only " + FollowingFeedFragment::class.java.simpleName + " can call this method")
    }

    open fun scrollToPosition(position: Int) {
        throw UnsupportedOperationException("only " + FollowingFeedFragment::class.java.simpleName + " can call this method")
    }

    open fun removeItem(userId: Long) {
        throw UnsupportedOperationException("only " + FollowingFeedFragment::class.java.simpleName + " can call this method")
    }
}
