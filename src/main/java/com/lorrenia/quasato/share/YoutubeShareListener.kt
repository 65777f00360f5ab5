/*
 * Shares to YouTube only when the parameters carry a video URL, after storing the final link. The
 * YouTube share type is logged even when no share call is made.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import android.text.TextUtils
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType

/**
 * YouTube渠道
 */
class YoutubeShareListener(
    private val shareParams: ShareParams,
    private val activity: Activity
) : ShareItemProvider.ShareItemFactory.ShareResultCallback {

    override fun onResult(resultShareLink: String) {
        shareParams.link = resultShareLink
        if (!TextUtils.isEmpty(shareParams.videoUrl)) {
            ShareLinks.shareToYouTube(activity, shareParams)
        }

        ShareItemProvider.logShareType(ShareType.TYPE_YOUTUBE.type)
    }
}
