package share

import android.app.Activity
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType

/** The share channels a web page may name (`share_channel`), and a page's share. */
object IntentFactory {
    /** True when [channel] is a share type's tag or name. */
    @JvmStatic
    fun isValidChannel(channel: String?): Boolean = ShareType.getShareTypeByTagOrType(channel) != null

    /**
     * A page's share, as the web bridge's `share` does it: to the channel [typeName] names, else the share
     * sheet with the chat card ([isVip] is passed on to a direct share).
     */
    @JvmStatic
    fun share(
        activity: Activity, typeName: String?, title: String?, content: String?, img: String?, link: String?,
        source: String?, hidden: String?, linkInApp: String?, isVip: Boolean
    ) {
        val shareParams = ShareParams()
        shareParams.title = title
        shareParams.content = content
        shareParams.imageUrl = img
        shareParams.link = link
        shareParams.shareSource = source
        shareParams.hidden = hidden
        shareParams.inStationShareLink = linkInApp
        val type = ShareType.getShareTypeByTagOrType(typeName)
        if (type != null) {
            ShareDialogHelper.shareDirect(isVip, activity, type.typeId, shareParams)
        } else {
            ShareDialogHelper.shareRecordingToChat(title, content, img, link, true, source, hidden, true, linkInApp)
        }
    }
}
