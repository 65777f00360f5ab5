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

    /** Whether the list may ask for its next page; a page may hold it back until its first load. */
    open var isLoadEnabled: Boolean = true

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

    /** The page's tab: its name and the key its requests and logs name it by (the page's name unless a tab says otherwise). */
    open fun getTabName(): String = getPageName()

    open fun getTabKey(): String = getPageName()

    /** The list the page shows, which a feed page's rows change in place ([updateModels] shows it again). */
    open fun getModels(): MutableList<Any> = getItems().toMutableList()

    /** Shows [getModels] on the page again. */
    open fun updateModels() {
        view?.showModels(getModels(), false)
    }

    /** Loads the first page again; [showRefreshing] shows the pull indicator meanwhile. */
    open fun refresh(showRefreshing: Boolean = true) {
        setRefreshing(showRefreshing)
        reload()
    }

    /** Loads the next page after the last. */
    open fun loadMore() {}

    /** A row was taken out of the list ([deleted]: by the user); a page with nothing left shows its empty state. */
    open fun onModelDeleted(deleted: Boolean) {
        if (!hasContent()) view?.showEmpty()
    }

    /** The feed's filter changed to [filter]: the list loads again for it. */
    open fun changeFilter(filter: Int) {
        refresh(true)
    }

    /*
     * A publishing post ([draftId], [jobId]) or an uploading recording that the page's bar acts
     * on; the pages that show such bars handle them.
     */
    open fun retryPublish(draftId: Any?, jobId: Int) {}

    open fun cancelPublish(draftId: Any?, jobId: Int) {}

    open fun handleRecordingAction(recordingId: Long) {}

    open fun handleRecordingSecondaryAction(recordingId: Long) {}
}
