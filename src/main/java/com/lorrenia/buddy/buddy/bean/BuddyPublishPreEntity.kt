/*
 * Pairs the chosen images with message text; @Keep stops code shrinking from removing it.
 */
package com.lorrenia.buddy.buddy.bean

import androidx.annotation.Keep

@Keep
data class BuddyPublishPreEntity(val imgList: List<BuddyImageItem>,
        val msg: String)
