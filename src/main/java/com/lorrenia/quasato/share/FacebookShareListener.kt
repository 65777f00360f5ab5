/*
 * Shares the final link to Facebook with the optional hash tag and callback, then logs the hash
 * tag and the Facebook share type. The share call is skipped when the link is empty, but both
 * logging steps still run.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import android.text.TextUtils
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType
import social.FacebookCallbackProvider as AlbumImageLoadUtil
import java.util.regex.Pattern

/**
 * FaceBook渠道
 */

class FacebookShareListener(
    private val shareParams: ShareParams,
    private val activity: Activity,
    private val shareCallback: AlbumImageLoadUtil?
) : ShareItemProvider.ShareItemFactory.ShareResultCallback {

    override fun onResult(resultShareLink: String) {
        shareParams.link = resultShareLink
        if (!TextUtils.isEmpty(shareParams.link)) {
            ShareLinks.shareLinkToFacebook(activity, shareParams.link!!, shareParams.hashTag, shareCallback)
        }
        if (!TextUtils.isEmpty(shareParams.hashTag)) {
            if (shareParams.hashTag!!.contains(" ")) {
                // 含空格时只记录第一个空格之后的部分
                val l = shareParams.hashTag!!.split(Pattern.compile(" "), 2)
                if (l.size >= 2) {
                    ShareItemProvider.logHashTag(l[1])
                }
            } else {
                ShareItemProvider.logHashTag(shareParams.hashTag!!)
            }
        }
        ShareItemProvider.logShareType(ShareType.TYPE_FACEBOOK.type)
    }

}
