package com.lorrenia.quasato.core.toolkit.ext

import android.net.Uri

/** Whether a link that a server message carries can be opened: it has a scheme and a target. */
object DeepLinkValidator {
    /** The text made safe to stand inside a chat line's markup: its <, >, & and " escaped. */
    @JvmStatic
    fun sanitize(text: String?): CharSequence? =
        text?.replace("&", "&amp;")?.replace("<", "&lt;")?.replace(">", "&gt;")?.replace("\"", "&quot;")

    @JvmStatic
    fun isValid(link: String?): Boolean {
        if (link.isNullOrBlank()) return false
        val uri = Uri.parse(link.trim())
        return !uri.scheme.isNullOrEmpty() && (!uri.host.isNullOrEmpty() || !uri.schemeSpecificPart.isNullOrEmpty())
    }

    @JvmStatic
    fun isValidDeepLink(link: String?): Boolean = isValid(link)

    /** A uid as a link or message carries it, as a number; 0 when it is none. */
    @JvmStatic
    fun parseLong(text: String?): Long = text.toLongSafe()

    /** The length of a typed text as its counters show it: each character once, an emoji or other surrogate pair too. */
    @JvmStatic
    fun getTextLength(text: String?): Int = text?.let { it.codePointCount(0, it.length) } ?: 0

    /** A web link (http or https), which the live room opens in its half web page; other links go to the router. */
    @JvmStatic
    fun isEventDeeplink(link: String?): Boolean {
        val scheme = link?.trim()?.let { Uri.parse(it).scheme }?.lowercase()
        return scheme == "http" || scheme == "https"
    }

    @JvmStatic
    fun parseUri(link: String?): Uri? = link?.let { Uri.parse(it) }

    /** A link or a file's address as a Uri (a view's image from a server icon). */
    @JvmStatic
    fun toUri(link: String): Uri = Uri.parse(link)

    @JvmStatic
    fun getQueryParameter(uri: Uri?, key: String): String? = uri?.getQueryParameter(key)
}

/** [DeepLinkValidator.isValid] in the form the recharge page calls on its channel's link. */
fun String?.isValidUrl(): Boolean = DeepLinkValidator.isValid(this)

/** Whether the link is one of the app's own (its scheme "sm"), which the live room hands to the room itself. */
fun String?.isAppDeeplink(): Boolean = this?.trim()?.let { Uri.parse(it).scheme } == "sm"
