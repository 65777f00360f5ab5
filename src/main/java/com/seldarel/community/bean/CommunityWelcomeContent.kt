/*
 * Describes a welcome message as an optional opening, an optional closing and a list of rich-text
 * pieces, each defaulting to null.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import he.c_2

@Keep
data class CommunityWelcomeContent(
    // 欢迎语开头
    @c_2("pre_content")
    val preContent: String? = null,
    // 欢迎语结尾
    @c_2("footer_content")
    val footerContent: String? = null,
    // 欢迎语富文本
    @c_2("content")
    val content: List<CommunityWelcomeRichText>? = null
)
