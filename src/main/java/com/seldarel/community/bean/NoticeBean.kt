/*
 * Holds a notice's nullable title, content and button text for display.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import he.c_2

@Keep
data class NoticeBean(
    @c_2("title")
    val title: String?,
    @c_2("content")
    val content: String?,
    @c_2("button")
    val buttonText: String?
)
