/*
 * Lists the callbacks a SendPostPresenter uses to drive the post list; showItems just forwards to
 * showPosts.
 */
package com.lorrenia.quasato.chat.post

import com.lorrenia.quasato.core.mvp.MvpView

interface SendPostView : MvpView {
    fun showLoadError()
    fun showPosts(list: List<Any>)
    fun showContent()
    fun showEmptyState()
    fun showNoNetwork()

    /** The presenter's name for [showPosts]. */
    fun showItems(list: List<Any>) = showPosts(list)
}
