/*
 * Finishes a chat or friend share once the final link is known. It stores the link in the share
 * parameters. When the extras hold a chat share bean, it swaps in an in-station link that carries
 * the invite code. It then hands off to ShareLinks, choosing the call by the AppPrefs.isShowRedDot
 * flag, and always resets that flag to false afterwards.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.StringUtils2
import com.lorrenia.quasato.share.model.FriendModel
import com.lorrenia.quasato.share.model.ShareParams
import tuple.PairFactory
import app.prefs.AppPrefs

class ChatShareListener(
    private val shareParams: ShareParams,
    private val inviteCode: String,
    private val friendOrChat: Boolean,
    private val activity: Activity
) : ShareItemProvider.ShareItemFactory.ShareResultCallback {

    override fun onResult(resultShareLink: String) {
        shareParams.link = resultShareLink
        shareParams.extra?.let {
            val chatShareBean = it.getParcelable<ChatShareBean>(ShareConstants.KEY_CHAT_SHARE_BEAN)
            if (chatShareBean != null) {
                // The rewritten link replaces both shareParams.link and the bean's action link, so
                // the later ShareLinks call sees the in-station version. With no bean, or an empty
                // in-station link, the result link stays as given.
                if (!shareParams.inStationShareLink.isNullOrEmpty()) {
                    val inStationShareLink = StringUtils2.addQueryParams(shareParams.inStationShareLink, mapOf(PairFactory.create("invite_code", inviteCode)))
                    shareParams.link = inStationShareLink
                    chatShareBean.shareActionLink = inStationShareLink
                }
            }
        }
        // AppPrefs.category is parsed as a JSON list of FriendModel, and a null parse result
        // becomes an empty list.
        val friendJson = GsonUtils.fromJsonList(AppPrefs.category, FriendModel::class.java) ?: ArrayList()
        if (AppPrefs.isShowRedDot) {
            ShareLinks.shareToUsers(friendOrChat, activity, shareParams, friendJson)
            // targetUsers is cleared only on this branch, after the share to users has been
            // started.
            AppPrefs.targetUsers = ""
        } else {
            ShareLinks.shareToFriendOrChat(friendOrChat, activity, shareParams)
        }
        AppPrefs.isShowRedDot = false
    }
}
