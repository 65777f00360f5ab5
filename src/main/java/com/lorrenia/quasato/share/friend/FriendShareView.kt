/*
 * Callbacks the friend share presenters use to show the friend and search lists, loading state,
 * errors, toasts, share success and the share button label.
 */
package com.lorrenia.quasato.share.friend

import com.lorrenia.quasato.core.mvp.MvpView

interface FriendShareView : MvpView {

    /**
     * 显示最近好友分享联系人列表
     */
    fun showFriendList(list: List<Any>, hasMore: Boolean)

    /**
     * 显示搜索列表
     */
    fun showSearchResults(list: List<Any>)

    fun hideLoading()

    fun showLoading()

    fun showError(message: String?)

    fun showSuccessMessage(msg: String)

    fun showToast(message: String?)

    fun showItem(item: Any)

    /**
     * 分享成功
     */
    fun onShareSuccess()

    fun setShareButtonText(text: String?)
}
