/*
 * Screen callbacks for a member list: items, empty, loading, refreshing, error and no-more states,
 * and closing.
 */
package com.lorrenia.chatlib.group.edit

import com.lorrenia.quasato.core.mvp.MvpView

interface GroupMembersView : MvpView {
    fun showItem(it: Any)
    fun showMembers(list: List<Any>)
    fun showEmpty()
    fun showLoading()
    fun setRefreshing(refreshing: Boolean)
    fun showError()
    fun hideLoading()
    fun showNoMore()
    fun close()
}
