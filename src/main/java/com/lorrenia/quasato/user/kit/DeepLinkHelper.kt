/*
 * Builds the request for a deep link from device data (screen size, density, install source, OS
 * version) and returns the network call. appendFromParam marks a URL as having come from a deep
 * link.
 */
package com.lorrenia.quasato.user.kit

import android.content.Context
import android.os.Build
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.user.model.DeepLink
import http.HttpClient
import rx.RxSchedulers
import services.GoogleServices
import vl0.o_2

object DeepLinkHelper {

    private fun resolveSource(context: Context): String? {
        // A null or blank source falls back to GoogleServices.getDefaultSource().
        return GoogleServices.getSource(context)
            ?.takeIf {
                it.isNotBlank()
            } ?: GoogleServices.getDefaultSource()
    }

    private fun getScreenSize(): String {
        // Width and height joined by '*', e.g. "1080*2340".
        return "${ScreenUtils.getScreenWidth()}*${ScreenUtils.getScreenHeight()}"
    }

    fun appendFromParam(url: String?): String? {
        return url?.let {
            StringBuilder(url).apply {
                // "a?b=1" becomes "a?b=1&from=deeplink", "a" becomes "a?from=deeplink", and a null
                // URL stays null.
                if (url.contains("?")) {
                    append("&")
                } else {
                    append("?")
                }
                append("from=deeplink")
            }.toString()
        }
    }

    fun fetchDeepLink(context: Context): o_2<DeepLink> {
        val source = resolveSource(context)
        val screenSize = getScreenSize()
        // The third argument is always null and the platform is fixed to "android".
        return HttpClient.API.getDeepLink(
            screenSize,
            ResourceUtils.getScreenDensity(),
            null,
            source,
            "android",
            Build.VERSION.RELEASE
        ).p(RxSchedulers.applyNetworkSchedulers())
    }
}
