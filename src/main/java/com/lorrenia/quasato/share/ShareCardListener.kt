/*
 * Once the final link is set, passes title, content, link and image URL to
 * ShareLinks.shareTitledText for the given activity; this channel logs no share type.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import com.lorrenia.quasato.share.model.ShareParams

class ShareCardListener(
    private val shareParams: ShareParams,
    private val activity: Activity
) : ShareItemProvider.ShareItemFactory.ShareResultCallback {

    override fun onResult(resultShareLink: String) {
        shareParams.link = resultShareLink
        ShareLinks.shareTitledText(activity, shareParams.title, shareParams.content, shareParams.link, shareParams.imageUrl)
    }
}
