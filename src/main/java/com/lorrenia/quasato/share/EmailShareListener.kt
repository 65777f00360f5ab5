/*
 * Sends the share by email: it joins title, content and the final link into one text, passes it to
 * ShareLinks.shareByEmail, then logs the email share type.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType

/**
 * Email 分享渠道回调
 */

class EmailShareListener(
    private val shareParams: ShareParams,
    private val activity: Activity
) : ShareItemProvider.ShareItemFactory.ShareResultCallback {

    override fun onResult(resultShareLink: String) {
        shareParams.link = resultShareLink

        // Title and content are each followed by a newline and skipped when null, while the link
        // comes last with none, so title "T", content "C" and link "L" give "T\nC\nL".
        val text = StringBuilder()
        shareParams.title?.let {
            text.append(it)
            text.append("\n")
        }
        shareParams.content?.let {
            text.append(it)
            text.append("\n")
        }
        shareParams.link?.let {
            text.append(it)
        }

        ShareLinks.shareByEmail(activity, text.toString())
        ShareItemProvider.logShareType(ShareType.TYPE_EMAIL.type)
    }
}
