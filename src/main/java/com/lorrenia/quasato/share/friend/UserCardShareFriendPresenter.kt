/*
 * Shares a UserModel card read from the intent to the selected friends and groups through
 * ShareDialogHelper. It checks that the device is online first, then logs an analytics event and
 * reports success to the view.
 */
package com.lorrenia.quasato.share.friend

import android.content.Intent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.user.model.UserModel
import analytics.AnalyticsTracker

class UserCardShareFriendPresenter : FriendShareBase() {
    private var userModel: UserModel? = null

    override fun setIntent(intent: Intent) {
        super.setIntent(intent)
        userModel = intent.getParcelableExtra("key_share_chat_share_user_bean")
    }


    override fun onShare() {
        // Selecting only groups is enough to proceed.
        if (selectedFriendIds.isEmpty() && selectedGroupIds.isEmpty()) return
        shareUserCardToFriends()
    }

    private fun shareUserCardToFriends() {
        if (!NetworkUtils.isNetworkAvailable(App.INSTANCE)) {
            showShortRes(R.string.no_network_toast)
            return
        }
        // If no user card came with the intent, the elvis after this block shows a network error
        // toast.
        userModel?.let {
            if (!selectedFriendIds.isNullOrEmpty()) {
                ShareDialogHelper.sendUserToFriends(it, recentFriends.filter { friend ->
                    selectedFriendIds.contains(friend.id)
                })
            }
            if (!selectedGroupIds.isNullOrEmpty()) {
                ShareDialogHelper.sendUserToGroups(it, selectedGroupIds.toTypedArray())
            }
            // Logged once per share, after the sends are started, whether friends, groups or both
            // were selected.
            AnalyticsTracker.getInstance().logEvent(
                "share_to_friend",
                "user_card_share",
                "personal_card",
                null
            )
            view?.showToast(ResourceUtils.getString(R.string.share_to_friend_success_default))
            view?.onShareSuccess()
        } ?: view?.showToast(ResourceUtils.getString(R.string.network_error))
    }

}
