/*
 * Stores the ready link and passes the title and content text, the link and the image URL to the
 * Twitter share. It then tracks a non-empty hashtag and records a Twitter share.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import android.text.TextUtils
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType

class TwitterShareCallback internal constructor(
    private val params: ShareParams,
    private val activity: Activity
) : ShareItemProvider.ShareItemFactory.ShareLinkCallback {
    override fun onLinkReady(resultShareLink: String) {
        params.link = resultShareLink
        val builder = StringBuilder()
        // Unlike the SMS text, the link is not appended here because shareToTwitter takes it as
        // its own argument.
        builder.run {
            params.title?.let { l ->
                append(l)
                append("\n")
            }
            params.content?.let { l ->
                append(l)
                append("\n")
            }
        }
        ShareLinks.shareToTwitter(activity, builder.toString(), params.link, params.imageUrl)
        if (!TextUtils.isEmpty(params.hashTag)) {
            ShareItemProvider.trackHashTag(params.hashTag!!)
        }
        ShareItemProvider.recordShare(ShareType.TYPE_TWITTER.type)
    }
}
