/*
 * Builds one SMS text from the params' title, content and the newly received link, sends it
 * through the SMS share and records a message share.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType

class MessageShareCallback internal constructor(
    private val params: ShareParams,
    private val activity: Activity
) : ShareItemProvider.ShareItemFactory.ShareLinkCallback {
    override fun onLinkReady(resultShareLink: String) {
        params.link = resultShareLink
        val builder = StringBuilder()
        // Null parts are skipped, and every part but the link ends in a newline, so title "Hi"
        // with null content gives "Hi", a newline, then the link.
        builder.run {
            params.title?.let { l ->
                append(l)
                append("\n")
            }
            params.content?.let { l ->
                append(l)
                append("\n")
            }
            params.link?.let { l ->
                append(l)
            }
        }
        ShareLinks.shareBySms(activity, builder.toString())
        ShareItemProvider.recordShare(ShareType.TYPE_MESSAGE.type)
    }
}
