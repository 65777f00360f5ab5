/*
 * Declares the blocked-user presenter's operations: loading the first page or the next page, and
 * requesting or confirming an unblock.
 */
package com.lorrenia.quasato.profile.blocklist

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class BlockedUserPresenter : BasePresenter<BlockedUserView>() {
    abstract fun loadFirstPage()
    abstract fun loadMore()
    abstract fun requestUnblock(model: BlockedUserAdapter.Model)
    abstract fun confirmUnblock()
}
