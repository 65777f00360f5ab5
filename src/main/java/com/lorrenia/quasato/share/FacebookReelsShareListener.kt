/*
 * Shares a video to Facebook Reels once the final link is set in the share parameters.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import android.text.TextUtils
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType

class FacebookReelsShareListener(
    private val shareParams: ShareParams,
    private val activity: Activity
) : ShareItemProvider.ShareItemFactory.ShareResultCallback {

    override fun onResult(resultShareLink: String) {
        shareParams.link = resultShareLink
        // Without a video URL nothing is shared and no share type is logged, unlike the YouTube
        // listener, which logs even without a video.
        if (!TextUtils.isEmpty(shareParams.videoUrl)) {
            ShareLinks.shareToFacebookReels(activity, shareParams)
            ShareItemProvider.logShareType(ShareType.TYPE_FACEBOOK_REELS.type)
        }
    }

}
