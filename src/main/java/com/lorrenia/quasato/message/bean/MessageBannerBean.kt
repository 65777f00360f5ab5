/*
 * Holds a banner's image, text and action URL, each nullable and empty by default.
 */
package com.lorrenia.quasato.message.bean

import androidx.annotation.Keep
import he.c_2

@Keep
class MessageBannerBean {
    @c_2("img")
    var image: String? = ""
    @c_2("content")
    var content: String? = ""
    @c_2("action")
    var actionUrl: String? = ""
}
