/*
 * Abstract presenter for the friend share screen. It binds to FriendShareView through getViewClass
 * and declares the selection, search, paging, filter, refresh and share handlers that subclasses
 * implement.
 */
package com.lorrenia.quasato.share.friend

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class FriendSharePresenter : BasePresenter<FriendShareView>() {

    override fun getViewClass(): Class<*> {
        return FriendShareView::class.java
    }

    /**
     * 选择好友
     */
    abstract fun onFriendSelected(id: String, isGroup: Boolean, isSelected: Boolean)

    abstract fun onSearch()

    abstract fun onLoadMore()

    abstract fun onSearchQuery(query: String)

    abstract fun onFilterChanged(filter: String)

    abstract fun onRefresh()

    /**
     * 点击分享处理好友或群
     */
    abstract fun onShare()
}
