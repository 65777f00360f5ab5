package com.lorrenia.chatlib.entity

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * 二级代理授权Gold
 */
@Parcelize
data class InviteSecondaryAgentAuthorizeGold(
    @c_2("title")
    val title: String? = null,
    @c_2("text")
    val text: String? = null,
    @c_2("icon")
    val icon: String? = null
): Parcelable {
}
