package deeplink

import com.lorrenia.quasato.core.toolkit.UrlParamUtils

/**
 * Tags a deep link with the page it is opened from: the link with source=<page> added, so the
 * opened page can tell where the user came from. A null link gives "".
 */
object DeeplinkBuilder {
    @JvmStatic
    fun appendSource(deeplink: String?, source: String?): String = UrlParamUtils.appendParam(deeplink, "source", source)

    @JvmStatic
    fun build(deeplink: String?, source: String?): String = appendSource(deeplink, source)

    /** The link with the recommendation's tracking info (r_info) added, as the feeds' events carry it. */
    @JvmStatic
    fun appendRecommendInfo(deeplink: String?, rInfo: String?): String = UrlParamUtils.appendParam(deeplink, "r_info", rInfo)

    @JvmStatic
    fun resolve(deeplink: String?, source: String?): String = appendSource(deeplink, source)

    @JvmStatic
    fun withSource(deeplink: String?, source: String?): String = appendSource(deeplink, source)

    @JvmStatic
    fun withPage(deeplink: String?, page: String?): String = appendSource(deeplink, page)
}
