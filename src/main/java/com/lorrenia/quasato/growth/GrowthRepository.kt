package com.lorrenia.quasato.growth

import android.net.Uri

/**
 * What the install's deferred deep link told about the user's way in: its "scene" parameter is the
 * scene id of the floating card meant for that user.
 */
object GrowthRepository {
    @JvmStatic
    fun getGrowthCount(): Long? {
        val path = DeepLinkStore.getDeepLinkPath().ifEmpty { return null }
        return Uri.parse(path).getQueryParameter("scene")?.toLongOrNull()
    }
}
