/*
 * Sends a ChatShareBean taken from the launching Intent to the friends and groups picked through
 * FriendShareBase, then reports success to the view.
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

/**
 * 分享到聊天：把 ChatShareBean 发给选中的好友和群
 */
class ChatFriendShare : FriendShareBase() {

    private var chatShareBean: ChatShareBean? = null

    override fun setIntent(intent: Intent) {
        super.setIntent(intent)
        chatShareBean =
            intent.getParcelableExtra<ChatShareBean>("key_share_chat_share_bean")
    }

    override fun onShare() {
        // When nothing is selected there is nothing to send, so the call returns without any
        // toast.
        if (selectedFriendIds.isNullOrEmpty() && selectedGroupIds.isNullOrEmpty()) return
        shareToChat()
    }

    private fun shareToChat() {
        if (!NetworkUtils.isNetworkAvailable(App)) {
            showShortRes(R.string.no_network_toast)
            return
        }
        chatShareBean?.let { shareBean ->
            if (selectedFriendIds.isNotEmpty()) {
                // Friends are passed as FriendModel objects looked up in recentFriends by id, so a
                // selected id with no model in that list is not sent.
                ShareDialogHelper.sendChatShareToFriends(
                    shareBean,
                    recentFriends.filter { selectedFriendIds.contains(it.id) })
            }
            if (selectedGroupIds.isNotEmpty()) {
                ShareDialogHelper.sendChatShareToGroups(
                    shareBean,
                    selectedGroupIds.toTypedArray()
                )
            }
            // The success toast follows directly after the send calls. A missing bean instead
            // shows the network error toast.
            view?.showToast(ResourceUtils.getString(R.string.share_to_friend_success_default))
            view?.onShareSuccess()
        } ?: view?.showToast(ResourceUtils.getString(R.string.network_error))
    }
}
