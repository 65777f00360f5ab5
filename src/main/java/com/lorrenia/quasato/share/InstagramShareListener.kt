package com.lorrenia.quasato.share

import android.app.Activity
import android.text.TextUtils
import app.image.ImageUrlUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType

/**
 * Instagram渠道
 */
class InstagramShareListener(
    private val shareParams: ShareParams,
    private val activity: Activity
) : ShareItemProvider.ShareItemFactory.ShareResultCallback {

    override fun onResult(resultShareLink: String) {
        shareParams.link = resultShareLink
        // With no video or audio, only the image goes out, to Instagram at width 1000. With
        // no image either, nothing is shared, but the type is still logged.
        if (TextUtils.isEmpty(shareParams.videoUrl) && TextUtils.isEmpty(shareParams.audioUrl)) {
            if (!TextUtils.isEmpty(shareParams.imageUrl)) {
                ShareLinks.shareImageUrlToInstagram(activity, ImageUrlUtils.resize(shareParams.imageUrl!!, 1000))
                // The hashtag is stored under keyShare on both paths.
                if (!shareParams.hashTag.isNullOrEmpty()) {
                    ResourceUtils.putString(ShareConstants.keyShare, shareParams.hashTag)
                }
            }
        } else {
            ShareLinks.shareToInstagram(activity, shareParams)
            if (!shareParams.hashTag.isNullOrEmpty()) {
                ResourceUtils.putString(ShareConstants.keyShare, shareParams.hashTag)
            }
        }
        ShareItemProvider.logShareType(ShareType.TYPE_INSTAGRAM.type)
    }

}
