package upload

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.core.Recording
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.share.ui.ShareItemModel

/**
 * Stand-in for the video platforms' upload SDKs (TikTok, Facebook Reels), which can't be had: the
 * share page's other targets are shared directly (a link); an upload target starts no upload here
 * and is reported to the page as given up, so nothing waits on it.
 */
class RecordingUploadShareHelper(
    private val anchor: View?,
    private val container: ViewGroup?,
    private val recording: Recording,
    private val pageName: String?
) {
    private var callback: UploadHelper.Callback? = null

    fun setCallback(callback: UploadHelper.Callback?) {
        this.callback = callback
    }

    /** Every target but an upload to a video platform's account is shared as a link, at once. */
    fun shouldShareDirectly(item: ShareItemModel): Boolean = item.typeId !in UPLOAD_TYPES

    fun handleShareItem(item: ShareItemModel, activity: Activity) {
        callback?.onUploadDismissed()
    }

    fun handleDismiss(activity: Activity) {
    }

    fun release() {
        callback = null
    }

    private companion object {
        val UPLOAD_TYPES = setOf(ShareType.TYPE_TIKTOK.typeId, ShareType.TYPE_FACEBOOK_REELS.typeId)
    }
}
