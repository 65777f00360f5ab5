/*
 * Stores the ready share link on the params, then launches the Facebook video share and records a
 * share of that type.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import android.text.TextUtils
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType

class FacebookVideoShareCallback internal constructor(
    private val params: ShareParams,
    private val activity: Activity
) : ShareItemProvider.ShareItemFactory.ShareLinkCallback {
    override fun onLinkReady(resultShareLink: String) {
        params.link = resultShareLink
        // With a null or empty video URL the link is still stored, but nothing is shared or
        // recorded.
        if (!TextUtils.isEmpty(params.videoUrl)) {
            ShareLinks.shareToFacebookVideo(activity, params)
            ShareItemProvider.recordShare(ShareType.TYPE_FACEBOOK_VIDEO.type)
        }
    }
}
