/*
 * Shares to Zalo with text built from title, content and the final link, attaching the image URL
 * when one is set, then logs the Zalo share type.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import android.text.TextUtils
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType

/**
 * Zalo渠道
 */

class ZaloShareListener(
    private val shareParams: ShareParams,
    private val activity: Activity
) : ShareItemProvider.ShareItemFactory.ShareResultCallback {

    override fun onResult(resultShareLink: String) {
        shareParams.link = resultShareLink

        // Title and content are each followed by a newline when present and skipped when null. The
        // link comes last, so title "T" and link "L" with no content give "T\nL".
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

        // An empty image URL falls back to a text-only share.
        if (!TextUtils.isEmpty(shareParams.imageUrl)) {
            ShareLinks.shareImageWithTextToZalo(activity, text.toString(), shareParams.imageUrl!!)
        } else {
            ShareLinks.shareTextToZalo(activity, text.toString())
        }
        ShareItemProvider.logShareType(ShareType.TYPE_ZALO.type)
    }
}
