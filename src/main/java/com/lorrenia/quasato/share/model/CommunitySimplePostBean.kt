/*
 * Post summary with an optional id, title and icon, and a required show count.
 */
package com.lorrenia.quasato.share.model

import androidx.annotation.Keep

import he.c_2

@Keep
data class CommunitySimplePostBean(
    @c_2("post_id") val postId: Long? = null,
    @c_2("title") val postTitle: String?,
    @c_2("show_num") val showNum: Long,
    @c_2("icon") val icon: String?
)
