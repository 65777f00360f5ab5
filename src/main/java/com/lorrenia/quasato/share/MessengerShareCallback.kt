/*
 * Stores the ready link, opens the Facebook share dialog with it and the optional hashtag, tracks
 * a non-empty hashtag, and records a Messenger share.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import android.text.TextUtils
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType

class MessengerShareCallback internal constructor(
    private val params: ShareParams,
    private val activity: Activity
) : ShareItemProvider.ShareItemFactory.ShareLinkCallback {
    override fun onLinkReady(resultShareLink: String) {
        params.link = resultShareLink
        if (!TextUtils.isEmpty(params.link)) {
            val link = params.link!!
            ShareLinks.shareLinkViaFacebookDialog(activity, link, params.hashTag)
            if (!TextUtils.isEmpty(params.hashTag)) {
                ShareItemProvider.trackHashTag(params.hashTag!!)
            }
        }
        // This is recorded even when the link is empty and no dialog was opened.
        ShareItemProvider.recordShare(ShareType.TYPE_MESSENGER.type)
    }
}
