/*
 * Describes one bundle file by url and md5, with a download priority and a downloaded flag that
 * both stay mutable.
 */
package com.lorrenia.quasato.feature.hippy.cache.bean

import he.c_2

data class BundleFileModel(
    @c_2("url")
    val url: String?,
    @c_2("md5")
    val md5: String?,
    @c_2("downloadPriority")
    var downloadPriority: Int = DOWNLOAD_PRIORITY_LOW,
    @c_2("downloaded")
    var downloaded: Boolean = false
) {
    /**
     * Priority values rank HIGH 10 above NORMAL 5 above LOW 3, and a new model defaults to LOW.
     */
    companion object {
        const val DOWNLOAD_PRIORITY_HIGH = 10
        const val DOWNLOAD_PRIORITY_NORMAL = 5
        const val DOWNLOAD_PRIORITY_LOW = 3
    }
}
