/*
 * Shares to the selected friends only, ignoring groups, through ShareItemProvider. isSelectable
 * blocks a second request until the first one finishes.
 */
package com.lorrenia.quasato.share.friend

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.share.ShareItemProvider
import com.lorrenia.quasato.share.ShareTracker
import network.ResponseCallback
import response.ContestResponse

class ShareSongsFriendPresenter : FriendShareBase() {

    override fun onShare() {
        if (selectedFriendIds.isEmpty()) return
        val ids = selectedFriendIds.toTypedArray()
        // The flag is set here and cleared in onFinish, so taps during an in-flight request are
        // dropped.
        if (isSelectable) {
            return
        }
        isSelectable = true
        val call = object : ResponseCallback<ContestResponse>() {
            override fun onError(code: Int, message: String) {
                // Server-side errors show the message the server returned, while transport
                // failures show a generic network error.
                view?.showToast(message)
            }

            override fun onFinish() {
                isSelectable = false
            }

            override fun onFailure(tr: Throwable) {
                view?.showToast(ResourceUtils.getString(R.string.network_error))
            }

            override fun onSuccess(model: ContestResponse) {
                view?.showToast(ResourceUtils.getString(R.string.share_to_friend_success_default))
                view?.onShareSuccess()
            }
        }
        ShareItemProvider.shareToFriends(ids).subscribe(call)
        addDisposable2(call.disposable())
        // Tracked right after subscribing, with the number of selected friends, whatever the
        // outcome of the request.
        ShareTracker.trackShareToFriends(ids.size)
    }
}
