/*
 * Sing bubble guide text and action, with an exposure flag and a version that default to false and
 * 0.
 */
package com.lorrenia.quasato.bean

import he.c_2

class SingBubbleGuideBean {
    @c_2("text")
    var content: String? = null

    @c_2("action")
    var deeplink: String? = null

    @c_2("is_exposure")
    var isExposure = false

    @c_2("sing_bubble_version")
    var singBubbleVersion: Int = 0
}
