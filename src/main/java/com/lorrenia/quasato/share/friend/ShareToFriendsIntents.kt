/*
 * Builds the intents that open ShareToFriendsActivity in each share mode, and supplies EMPTY, a
 * FriendShareView that ignores nearly every callback. Each builder sets the matching
 * "share_to_friend_type" value and any payload extras, and the activity's createPresenter reads
 * that value.
 */
package com.lorrenia.quasato.share.friend

import android.content.Context
import android.content.Intent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort

object ShareToFriendsIntents {
    /**
     * Only the success message and toasts have an effect. A success shows the default string and
     * then calls onShareSuccess, which does nothing here.
     */
    val EMPTY: FriendShareView = object : FriendShareView {
        override fun showSuccessMessage(dialogContent: String) {
            showShort(ResourceUtils.getString(R.string.share_to_friend_success_default))
            onShareSuccess()
        }

        override fun showToast(toast: String?) {
            showShort(toast)
        }

        override fun setShareButtonText(text: String?) {}

        override fun showSearchResults(models: List<Any>) {}

        override fun showItem(model: Any) {}

        override fun onShareSuccess() {}

        override fun showLoading() = Unit

        override fun showError(toast: String?) = Unit

        override fun showFriendList(models: List<Any>, loadMoreEnable: Boolean) {}

        override fun hideLoading() = Unit
    }

    /**
     * Type 1 picks SongShareFriendPresenter. JvmStatic lets Java callers use it as a static
     * method.
     */
    @JvmStatic
    fun createRecordingIntent(context: Context, vid: String?, sid: String?): Intent {
        return Intent(context, ShareToFriendsActivity::class.java).apply {
            putExtra("key_song_id", sid)
            putExtra("key_recording_id", vid)
            putExtra("share_to_friend_type", 1)
        }
    }

    /**
     * Type 3 carries no payload, and the activity changes its title and button text to the VIP
     * wording.
     */
    @JvmStatic
    fun createVipIntent(context: Context): Intent {
        return Intent(context, ShareToFriendsActivity::class.java).apply {
            putExtra("share_to_friend_type", 3)
        }
    }
    /**
     * Type 4 uses ChatFriendShare. createChatShareOnlyIntent carries the same bean but with type
     * 5.
     */
    fun createChatShareIntent(context: Context, sample: ChatShareBean?): Intent {
        return Intent(context, ShareToFriendsActivity::class.java).apply {
            putExtra("key_share_chat_share_bean", sample)
            putExtra("share_to_friend_type", 4)
        }
    }

    /**
     * Matches the activity's launchRecordingShare but sets no share source, so finish() does not
     * go on to MainActivity.
     */
    fun createChatRecordingIntent(context: Context,
                                  vid: String?,
                                  sid: String?,
                                  chatRecordingBean: ChatRecordingBean?): Intent {
        return Intent(context, ShareToFriendsActivity::class.java).apply {
            putExtra("key_recording_id", vid)
            putExtra("key_song_id", sid)
            putExtra("key_share_chat_recording_bean", chatRecordingBean)
            putExtra("share_to_friend_type", 2)
        }
    }
    /**
     * Type 5 maps to ChatShareToFriendsPresenter, the same mode that launchChatShare starts.
     */
    fun createChatShareOnlyIntent(context: Context, sample: ChatShareBean?): Intent {
        return Intent(context, ShareToFriendsActivity::class.java).apply {
            putExtra("key_share_chat_share_bean", sample)
            putExtra("share_to_friend_type", 5)
        }
    }
}
