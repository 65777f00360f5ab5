/*
 * Shares a chat recording with the selected friends and groups. setIntent reads an optional
 * ChatRecordingBean and picks the share button label from it. onShare gathers the selected ids,
 * ignores repeat taps using isSelectable, and calls shareRecording. If the bean is already
 * present, shareRecording sends it straight through ShareDialogHelper. Otherwise it fetches the
 * recording by recordingId, builds a bean from the response, and runs again on the send path.
 */
package com.lorrenia.quasato.share.friend

import android.content.Intent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.model.ShareType
import network.ResponseCallback

class ChatRecordingShareFriendPresenter : FriendShareBase() {

    /**
     * Null until setIntent supplies it or the fetch in shareRecording builds it; whether it is
     * null decides which branch shareRecording takes.
     */
    var chatRecordingBean: ChatRecordingBean? = null

    override fun setIntent(intent: Intent) {
        super.setIntent(intent)
        // If the intent carries no bean, the type check below is false, so the invite label is
        // shown.
        chatRecordingBean = intent.getParcelableExtra("key_share_chat_recording_bean")
        // recordingType 1 is a regular recording, anything else is an invite
        if (chatRecordingBean?.recordingType == 1) {
            view?.setShareButtonText(ResourceUtils.getString(R.string.SHARE))
        } else {
            view?.setShareButtonText(ResourceUtils.getString(R.string.share_to_friend_share_button_invite))
        }
    }

    override fun onShare() {
        // With nothing selected in either list there is nothing to send.
        if (selectedFriendIds.isEmpty() && selectedGroupIds.isEmpty()) return
        val ids =
            (selectedFriendIds.toList() + selectedGroupIds.toList()).toTypedArray()
        // isSelectable works as an in-flight flag here, so a second tap while it is true is
        // ignored.
        if (isSelectable) {
            return
        }
        isSelectable = true
        shareRecording(ids)
    }

    private fun shareRecording(ids: Array<String>) {
        if (chatRecordingBean != null) {
            isSelectable = false
            // Friends are resolved to entries from recentFriends, and distinctBy keeps the first
            // entry per id. For example, if recentFriends holds id "a" twice and "a" is selected,
            // only one send goes to "a".
            if (!selectedFriendIds.isNullOrEmpty()) {
                ShareDialogHelper.sendRecordingToFriends(
                    chatRecordingBean!!,
                    recentFriends.distinctBy { it.id }.filter { selectedFriendIds.contains(it.id) }
                )
            }
            // Group ids are sent as raw strings after duplicates are removed.
            if (!selectedGroupIds.isNullOrEmpty()) {
                ShareDialogHelper.sendRecordingToGroups(
                    chatRecordingBean!!,
                    selectedGroupIds.distinct().toTypedArray()
                )
            }
            view?.showSuccessMessage(ResourceUtils.getString(R.string.share_to_friend_dialog_success))
            return
        }
        // With no bean yet, the recording is fetched by the inherited recordingId and the bean is
        // rebuilt from the response.
        view?.showLoading()
        val call = object : ResponseCallback<Recordings>() {
            override fun onError(code: Int, message: String) {
                view?.showToast(
                    ResourceUtils.getFormattedString(
                        R.string.share_fail,
                        ShareType.TYPE_FRIEND.type
                    )
                )
            }

            override fun onFinish() {
                view?.hideLoading()
            }

            override fun onFailure(tr: Throwable) {
                view?.showToast(ResourceUtils.getString(R.string.no_network_toast))
            }

            override fun onSuccess(model: Recordings) {
                // User, recording and song are all required; if any is null the share is reported
                // as failed instead of building a partial bean.
                if (model.user != null && model.recording != null && model.song != null) {
                    chatRecordingBean = ChatRecordingBean()
                    chatRecordingBean?.userId = model.user?.userID
                    chatRecordingBean?.avatar = model.user?.avatar
                    chatRecordingBean?.stageName = model.user?.stageName
                    chatRecordingBean?.isVerified = model.user?.isBlueVerify ?: false
                    chatRecordingBean?.verifiedInfoModel = model.user?.verifiedInfo
                    chatRecordingBean?.coverUrl = model.recording?.cover_image
                    chatRecordingBean?.songName = model.song?.title
                    chatRecordingBean?.shareDesc = model.recording?.recording_desc
                    chatRecordingBean?.recordingId = model.recording?.id
                    // 2 marks a collab invite, 1 a regular recording
                    chatRecordingBean?.recordingType =
                        if (model.recording?.isCollabInvite == true) {
                            2
                        } else {
                            1
                        }

                    // On this second call the bean is non-null, so the direct send path above is
                    // taken.
                    shareRecording(ids)
                } else {
                    view?.showToast(
                        ResourceUtils.getFormattedString(
                            R.string.share_fail,
                            ShareType.TYPE_FRIEND.type
                        )
                    )
                }

            }
        }
        shareService.getRecordingRx(recordingId).subscribe(call)
        // Registers the subscription's disposable with the presenter.
        addDisposable2(call.disposable())
    }

}
