package com.lorrenia.chatlib.entity

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * 二级代理协议
 */
@Parcelize
data class InviteSecondaryAgentAgreement(
    @c_2("title")
    val title: String? = null,
    @c_2("url")
    val url: String? = null,
    @c_2("text")
    val text: String? = null
): Parcelable {
}
