/*
 * Adapts a short-link API response to a ShareResultCallback so the wrapped callback gets a link in
 * each outcome. On success it receives the short link; on an API error, a network error or an
 * empty short link it receives the fallback link.
 */
package com.lorrenia.quasato.share

import com.lorrenia.quasato.share.model.ShareShortLink
import kotlin.jvm.internal.Ref
import apicallback.ResponseCallback

class ShortLinkCallback(
    private val callback: ShareItemProvider.ShareItemFactory.ShareResultCallback,
    private val fallbackLink: Ref.ObjectRef<String>,
) : ResponseCallback<ShareShortLink>() {

    override fun onApiError(code: Int, message: String?) {
        callback.onResult(fallbackLink.element)
    }

    override fun onNetError(tr: Throwable) {
        callback.onResult(fallbackLink.element)
    }

    override fun onSuccess(model: ShareShortLink) {
        if (model.shareShortLink.isNullOrEmpty()) {
            callback.onResult(fallbackLink.element)
        } else {
            model.shareShortLink?.let { callback.onResult(it) }
        }
    }

    override fun onFinish() {

    }
}
