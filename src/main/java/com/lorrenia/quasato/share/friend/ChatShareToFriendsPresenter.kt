/*
 * Sends a ChatShareBean read from the intent to the selected friends and group chats through
 * ShareDialogHelper. onShare skips an empty selection, and shareToFriends checks the network
 * before sending anything.
 */
package com.lorrenia.quasato.share.friend

import android.content.Intent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.share.ShareDialogHelper

class ChatShareToFriendsPresenter : FriendShareBase() {

    private var chatShareBean: ChatShareBean? = null

    override fun setIntent(intent: Intent) {
        super.setIntent(intent)
        chatShareBean = intent.getParcelableExtra("key_share_chat_share_bean")
    }

    override fun onShare() {
        if (selectedFriendIds.isEmpty() && selectedGroupIds.isEmpty()) return
        shareToFriends()
    }

    private fun shareToFriends() {
        // When offline, the share stops with a no-network toast and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(App.INSTANCE)) {
            showShortRes(R.string.no_network_toast)
            return
        }
        // If chatShareBean is null, the elvis after this block shows a network error toast. The
        // elvis also runs when view is null, because the block then yields null, but the safe call
        // then does nothing.
        chatShareBean?.let {
            if (!selectedFriendIds.isNullOrEmpty()) {
                // Only entries in recentFriends whose id is selected are sent; a selected id with
                // no entry in recentFriends is dropped.
                ShareDialogHelper.sendChatShareToContacts(it, recentFriends.filter { friend ->
                    selectedFriendIds.contains(friend.id)
                })
            }
            if (!selectedGroupIds.isNullOrEmpty()) {
                ShareDialogHelper.sendChatShareToGroupChats(it, selectedGroupIds.toTypedArray())
            }
            view?.showSuccessMessage(ResourceUtils.getString(R.string.share_to_friend_dialog_success_v2))
        } ?: view?.showToast(ResourceUtils.getString(R.string.network_error))
    }

}
