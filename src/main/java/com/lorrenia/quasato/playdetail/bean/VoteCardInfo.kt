/*
 * Holds one vote card's image, text and link, each a nullable string tagged with a c_2 key.
 */
package com.lorrenia.quasato.playdetail.bean

import he.c_2

class VoteCardInfo {

    @JvmField
    @c_2("img")
    var imageUrl: String? = null //卡片图片

    @JvmField
    @c_2("text")
    var cardDesc: String? = null //卡片文案

    @JvmField
    @c_2("url")
    var actionUrl: String? = null //卡片跳转链接
}
