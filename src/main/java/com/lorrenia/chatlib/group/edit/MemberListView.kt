/*
 * Lists the display callbacks the member-list presenter drives: paged rows with a hasMore flag,
 * empty and content states, loading and refreshing flags, and errors that carry the current rows.
 */
package com.lorrenia.chatlib.group.edit

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.user.component.FollowStates

interface MemberListView : MvpView {
    /**
     * refresh is true when the failing load was the first page.
     */
    fun showLoadError(members: List<FollowStates.FollowState>, message: String, refresh: Boolean)
    fun setRefreshing2(refreshing: Boolean)
    fun showMembers(members: List<FollowStates.FollowState>, hasMore: Boolean)
    fun showEmptyState()
    fun showContent()
    fun showLoading(loading: Boolean)
}
