package com.lorrenia.quasato.feature.publish

import com.lorrenia.quasato.shared.album.bean.MediumBean

/**
 * Which picked media a post takes: images up to 20 MB, videos up to 150 MB and from 5 seconds to 15 minutes, of the
 * types the composer posts (PublishConfig.allMimeTypes).
 */
object MediumFilter {
    fun isTooLarge(medium: MediumBean): Boolean = medium.size > 20 * 1024 * 1024

    fun isUnsupported(medium: MediumBean): Boolean = medium.mimeType !in PublishConfig.allMimeTypes

    fun isVideoTooLarge(medium: MediumBean): Boolean = medium.size > 150 * 1024 * 1024

    fun isVideoTooShort(medium: MediumBean): Boolean = medium.duration < 5_000

    fun isVideoTooLong(medium: MediumBean): Boolean = medium.duration > 15 * 60_000
}
