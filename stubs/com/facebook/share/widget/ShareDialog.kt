// Stand-in for the Facebook Android SDK's ShareDialog (the SDK is not on Maven Central here).
package com.facebook.share.widget

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.share.Sharer
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareVideoContent

/**
 * Posts a link or a video. With no Facebook app or SDK here, the content goes out through the
 * system's share sheet (the link and its hash tag as text, a video as a stream); the registered
 * callback hears that the sheet was opened.
 */
class ShareDialog(private val activity: Activity) {

    enum class Mode { AUTOMATIC, NATIVE, WEB, FEED }

    private var callback: FacebookCallback<Sharer.Result>? = null

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<Sharer.Result>) {
        this.callback = callback
    }

    @JvmOverloads
    fun show(content: ShareContent, mode: Mode = Mode.AUTOMATIC) {
        val intent = Intent(Intent.ACTION_SEND)
        if (content is ShareVideoContent) {
            intent.type = "video/*"
            intent.putExtra(Intent.EXTRA_STREAM, content.video?.localUrl)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, listOfNotNull(content.contentUrl?.toString(), content.shareHashtag?.hashtag).joinToString(" "))
        }
        activity.startActivity(Intent.createChooser(intent, null))
        callback?.onSuccess(Sharer.Result(null))
    }

    companion object {
        /** The system share sheet takes any content. */
        @JvmStatic
        fun canShow(contentType: Class<out ShareContent>): Boolean = true

        @JvmStatic
        fun show(activity: Activity, content: ShareContent) = ShareDialog(activity).show(content)
    }
}
