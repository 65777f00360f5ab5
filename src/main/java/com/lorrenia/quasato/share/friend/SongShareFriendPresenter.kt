/*
 * Sends a recording invite to the selected recent friends and records the outcome with
 * ShareTracker. setIntent stores the song id, which is used only for tracking. onShare maps the
 * selected ids to FriendModel entries from recentFriends and calls shareSongToFriends. That call
 * needs the inherited recordingId and uses isSelectable as an in-flight guard, which onFinish
 * clears.
 */
package com.lorrenia.quasato.share.friend

import android.content.Intent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.share.ShareConstants
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ShareTracker
import com.lorrenia.quasato.share.model.FriendModel
import network.ResponseCallback
import response.ContestResponse

class SongShareFriendPresenter : FriendShareBase() {

    /*歌曲ID*/
    var songId: String? = null
        private set

    override fun setIntent(intent: Intent) {
        super.setIntent(intent)
        songId = intent.getStringExtra("key_song_id")
    }


    override fun onShare() {
        if (selectedFriendIds.isEmpty()) return
        if (isSelectable) {
            return
        }
        isSelectable = true
        // Any selected id with no matching entry in recentFriends is dropped here.
        val friends = recentFriends.filter { selectedFriendIds.contains(it.id) }
        shareSongToFriends(friends)
    }

    private fun shareSongToFriends(ids: List<FriendModel>) {
        // Without a recording id no invite can be created, so only a toast is shown.
        if (recordingId.isNullOrEmpty()) {
            view?.showToast(ResourceUtils.getString(R.string.network_error))
            return
        }
        val call = object : ResponseCallback<ContestResponse>() {
            override fun onError(code: Int, message: String) {
                // Every outcome is tracked with the same recording and song ids; only the success
                // flag differs.
                ShareTracker.trackSongShare(recordingId, this@SongShareFriendPresenter.songId, false)
                view?.showToast(message)
            }

            override fun onFinish() {
                isSelectable = false
            }

            override fun onFailure(tr: Throwable) {
                ShareTracker.trackSongShare(recordingId, songId, false)
                view?.showToast(ResourceUtils.getString(R.string.network_error))
            }

            override fun onSuccess(model: ContestResponse) {
                ShareTracker.trackSongShare(recordingId, songId, true)
                view?.showToast(ResourceUtils.getString(R.string.share_to_friend_success_default))
                view?.onShareSuccess()
            }
        }
        // createRecordingInvite may return null; in that case nothing is subscribed and no
        // callback runs.
        ShareDialogHelper.createRecordingInvite(recordingId!!, ShareConstants.CODE_ONE, ids)
                ?.subscribe(call)
        addDisposable2(call.disposable())
    }

}
