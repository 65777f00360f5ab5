/*
 * startShare first picks a result callback for the channel id. It then passes the link through
 * ShareItemProvider.shortenLink, and ShortLinkCallback hands the result to that callback. Four
 * channels take a ShareLinkCallback, which linkResult adapts to the ShareResultCallback the launch
 * needs. An id that matches no branch returns before any request is made.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import com.lorrenia.quasato.share.ShareItemProvider.ShareItemFactory
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType
import kotlin.jvm.internal.Ref
import sharing.ShareCallback
import social.FacebookCallbackProvider

/**
 * Shares the params to one channel (ShareType.typeId): the link is shortened by the API (the long
 * one is kept when that fails), then the channel's listener shares it. needSelect lets a share to
 * friends pick them first.
 */
fun ShareItemFactory.startShare(
    needSelect: Boolean,
    activity: Activity,
    shareType: Int,
    shareParams: ShareParams,
    shareCallback: ShareCallback? = null
) {
    // Facebook takes its callback provider from shareCallback when that is one, else from the
    // activity, and gets null when neither is.
    val callback: ShareItemFactory.ShareResultCallback = when (shareType) {
        ShareType.TYPE_FACEBOOK.typeId -> FacebookShareListener(
            shareParams, activity, (shareCallback as? FacebookCallbackProvider) ?: (activity as? FacebookCallbackProvider)
        )
        ShareType.TYPE_WHATSAPP.typeId -> WhatsappShareListener(shareParams, activity)
        ShareType.TYPE_INSTAGRAM.typeId -> InstagramShareListener(shareParams, activity)
        ShareType.TYPE_TWITTER.typeId -> linkResult(TwitterShareCallback(shareParams, activity))
        ShareType.TYPE_MESSENGER.typeId -> linkResult(MessengerShareCallback(shareParams, activity))
        ShareType.TYPE_MESSAGE.typeId -> linkResult(MessageShareCallback(shareParams, activity))
        ShareType.TYPE_EMAIL.typeId -> EmailShareListener(shareParams, activity)
        ShareType.TYPE_COPY_LINK.typeId -> CopyLinkListener(shareParams)
        ShareType.TYPE_MORE.typeId -> ShareCardListener(shareParams, activity)
        ShareType.TYPE_YOUTUBE.typeId -> YoutubeShareListener(shareParams, activity)
        // Only the friends channel uses needSelect.
        ShareType.TYPE_FRIEND.typeId -> ChatShareListener(shareParams, "", needSelect, activity)
        ShareType.TYPE_FACEBOOK_VIDEO.typeId -> linkResult(FacebookVideoShareCallback(shareParams, activity))
        ShareType.TYPE_TIKTOK.typeId -> TiktokShareListener(shareParams, activity)
        ShareType.TYPE_FACEBOOK_REELS.typeId -> FacebookReelsShareListener(shareParams, activity)
        ShareType.TYPE_IN_APP.typeId -> ShareLinkListener(shareParams)
        ShareType.TYPE_ZALO.typeId -> ZaloShareListener(shareParams, activity)
        else -> return
    }
    // A null link counts as empty; an empty link goes straight to the callback as "" and makes no
    // request.
    val link = shareParams.link ?: ""
    if (link.isEmpty()) {
        callback.onResult(link)
        return
    }
    // Holds the long link so ShortLinkCallback has it to pass on if shortening fails.
    val fallback = Ref.ObjectRef<String>().apply { element = link }
    ShareItemProvider.shortenLink(link).subscribe(ShortLinkCallback(callback, fallback))
}

/**
 * Forwards the finished link unchanged to onLinkReady.
 */
private fun linkResult(callback: ShareItemFactory.ShareLinkCallback) = object : ShareItemFactory.ShareResultCallback {
    override fun onResult(resultShareLink: String) = callback.onLinkReady(resultShareLink)
}
