package com.lorrenia.livelib.rank

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * The rank presenters' base (LiveRankPresenter): the first page and the next one, and the ranking's tips.
 * The rank page asks for them as refresh and loadMore.
 */
abstract class BaseLivePresenter<V : LiveRankView> : BasePresenter<V>() {
    abstract fun loadRankList()
    abstract fun loadMoreRank()
    abstract fun getTipsText(): String

    fun refresh() = loadRankList()
    fun loadMore() = loadMoreRank()

    override fun getViewClass(): Class<*> = LiveRankView::class.java
}
