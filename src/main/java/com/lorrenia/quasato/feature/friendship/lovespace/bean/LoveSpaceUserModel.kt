/*
 * Holds a user's id, name and avatar, each defaulting to an empty string when absent.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.bean

import androidx.annotation.Keep
import he.c_2

@Keep
data class LoveSpaceUserModel(
    @c_2("id")
    val id: String = "",
    @c_2("name")
    val name: String = "",
    @c_2("profile_image")
    val avatar: String = ""
)
