/*
 * Stores the final share link in the parameters and hands them to ShareLinks.shareToServers, with
 * no channel-specific handling or type logging.
 */
package com.lorrenia.quasato.share

import com.lorrenia.quasato.share.model.ShareParams

class ShareLinkListener(
    private val shareParams: ShareParams
) : ShareItemProvider.ShareItemFactory.ShareResultCallback {

    override fun onResult(resultShareLink: String) {
        shareParams.link = resultShareLink
        ShareLinks.shareToServers(shareParams)
    }
}
