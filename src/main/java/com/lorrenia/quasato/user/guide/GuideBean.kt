/*
 * Holds a guide's title, body text, settings text and image, each null until set.
 */
package com.lorrenia.quasato.user.guide

import androidx.annotation.Keep
import he.c_2

@Keep
class GuideBean {

    @c_2("title")
    @JvmField
    var title: String? = null

    @c_2("text")
    @JvmField
    var text: String? = null

    @c_2("text_setting")
    @JvmField
    var textSetting: String? = null

    @c_2("img")
    @JvmField
    var img: String? = null

}
