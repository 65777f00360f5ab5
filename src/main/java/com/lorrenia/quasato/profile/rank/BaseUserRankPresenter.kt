/*
 * Base presenter that binds to UserRankView and leaves the first rank load and paging to
 * subclasses.
 */
package com.lorrenia.quasato.profile.rank

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class BaseUserRankPresenter : BasePresenter<UserRankView>() {
    override fun getViewClass(): Class<*> {
        return UserRankView::class.java
    }

    abstract fun fetchRankData()

    abstract fun loadMore()
}
