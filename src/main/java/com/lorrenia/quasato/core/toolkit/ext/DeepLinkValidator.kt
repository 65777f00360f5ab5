package com.lorrenia.quasato.core.toolkit.ext

import android.net.Uri

/** Whether a link that a server message carries can be opened: it has a scheme and a target. */
object DeepLinkValidator {
    @JvmStatic
    fun isValid(link: String?): Boolean {
        if (link.isNullOrBlank()) return false
        val uri = Uri.parse(link.trim())
        return !uri.scheme.isNullOrEmpty() && (!uri.host.isNullOrEmpty() || !uri.schemeSpecificPart.isNullOrEmpty())
    }

    @JvmStatic
    fun isValidDeepLink(link: String?): Boolean = isValid(link)
}
