/*
 * Declares what the blocked-user screen renders: loading state, load errors, the mixed item list,
 * unblock confirmation and toasts.
 */
package com.lorrenia.quasato.profile.blocklist

import com.lorrenia.quasato.core.mvp.MvpView

interface BlockedUserView : MvpView {
    fun showLoading()
    fun hideLoading()
    fun showLoadError()
    fun showBlockedUsers(users: List<Any>)
    fun showUnblockConfirm(stageName: String?)
    fun showToast(strRes: Int?)
}
