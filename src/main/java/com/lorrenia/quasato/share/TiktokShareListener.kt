/*
 * Shares to TikTok: with a video or audio URL, the full parameters go to ShareLinks.shareToTikTok;
 * otherwise only an image is handled. In both paths a non-empty hash tag is stored under
 * ShareConstants.keyShare. The TikTok share type is logged even when nothing was shared.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import android.text.TextUtils
import app.image.ImageUrlUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType

class TiktokShareListener(
    private val shareParams: ShareParams,
    private val activity: Activity
) : ShareItemProvider.ShareItemFactory.ShareResultCallback {

    override fun onResult(resultShareLink: String) {
        shareParams.link = resultShareLink
        if (TextUtils.isEmpty(shareParams.videoUrl) && TextUtils.isEmpty(shareParams.audioUrl)) {
            // For an image-only share, the image URL is passed through ImageUrlUtils.resize with
            // 1000 and then to ShareLinks.logImageUrl. With no image either, nothing is handed on
            // and no hash tag is stored.
            if (!TextUtils.isEmpty(shareParams.imageUrl)) {
                ShareLinks.logImageUrl(activity, ImageUrlUtils.resize(shareParams.imageUrl!!, 1000))
                if (!shareParams.hashTag.isNullOrEmpty()) {
                    ResourceUtils.putString(ShareConstants.keyShare, shareParams.hashTag)
                }
            }
        } else {
            ShareLinks.shareToTikTok(activity, shareParams)
            if (!shareParams.hashTag.isNullOrEmpty()) {
                ResourceUtils.putString(ShareConstants.keyShare, shareParams.hashTag)
            }
        }
        ShareItemProvider.logShareType(ShareType.TYPE_TIKTOK.type)
    }

}
