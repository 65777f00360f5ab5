package com.lorrenia.quasato.feature.publish

import com.lorrenia.quasato.shared.album.bean.MediumBean

/** Which picked media a post takes: up to 20 MB, of the types the composer posts (PublishConfig.allMimeTypes). */
object MediumFilter {
    fun isTooLarge(medium: MediumBean): Boolean = medium.size > 20 * 1024 * 1024

    fun isUnsupported(medium: MediumBean): Boolean = medium.mimeType !in PublishConfig.allMimeTypes
}
