/*
 * Nullable key and unread count; @Keep stops shrinkers renaming it.
 */
package com.lorrenia.quasato.profile.bean

import androidx.annotation.Keep
import he.c_2

@Keep
data class ProfileEntryUnreadChange(
    @c_2("key")
    val key: String?,
    @c_2("unread_num")
    val unreadNum: Int?,
)
