/*
 * Describes one rich-text piece of a welcome message: an icon link, its text, and text placed
 * before it, all nullable.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import he.c_2

@Keep
data class CommunityWelcomeRichText(
    // 图标链接
    @c_2("icon")
    val icon: String? = null,
    // 文本
    @c_2("text")
    val text: String? = null,
    // 前面的文本
    @c_2("pre_text")
    val preText: String? = null
)
