/*
 * Callbacks the member presenter drives: list and search results, empty and error states, and two
 * loading styles. isRefresh separates first-load indicators from paging ones, and hasMore tells
 * whether another page exists.
 */
package com.lorrenia.chatlib.chat.presenter

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.user.component.FollowStates

interface FamilyMemberView : MvpView {

    fun showTransferResult(isSuccess: Boolean, errorMsg: String)

    fun showContent()

    fun showError(errorMsg: String, showRetry: Boolean)

    fun showEmptyMessage(empty: String)

    fun showMembers(members: List<FollowStates.FollowState>, hasMore: Boolean)

    fun showSearchResult(members: MutableList<FollowStates.FollowState>)

    fun showSearchError(msg: String)

    fun showLoading()

    fun hideLoading()

    fun showLoadingIndicator(isRefresh: Boolean)

    fun hideLoadingIndicator(isRefresh: Boolean)
}
